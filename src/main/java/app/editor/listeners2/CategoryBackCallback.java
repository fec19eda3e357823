package app.editor.listeners2;

import android.content.Intent;

import androidx.activity.OnBackPressedCallback;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.LauncherMainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

/**
 * Back on the category screen: the launcher finished itself when it opened this screen, so open
 * it again and finish.
 */
public final class CategoryBackCallback extends OnBackPressedCallback {
    public final MainCategory category;

    public CategoryBackCallback(MainCategory category) {
        super(true);
        this.category = category;
    }

    @Override
    public void handleOnBackPressed() {
        this.category.startActivity(new Intent(this.category, LauncherMainActivity.class));
        this.category.finish();
    }
}
