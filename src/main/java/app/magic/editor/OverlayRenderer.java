package app.magic.editor;

import android.app.Activity;
import android.view.Surface;

import app.image.VideoFrameRenderer;

/**
 * The renderer of VideoTranscoder mode 0 (the SaveActivityMediaEncoder export): the same
 * layers as VideoFrameRenderer, called through awaitFrame and drawFrame.
 */
public final class OverlayRenderer extends VideoFrameRenderer {

    public OverlayRenderer(Activity activity, Surface surface) {
        super(activity, surface);
    }

    /** Waits for and latches the decoder's next frame. */
    public void awaitFrame() {
        awaitNewImage();
    }

    /** Draws the latched frame and the layers. */
    public void drawFrame() {
        drawImage();
    }
}
