package app.editor.listeners2;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import callbacks.CallbackListener;

/**
 * This class only keeps the MainCategory and overrides no callback method.
 */
public final class CategoryHolderListener implements CallbackListener {
    public final MainCategory category;

    public CategoryHolderListener(MainCategory category) {
        this.category = category;
    }
}
