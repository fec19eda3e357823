/*
 * Pairs a background-removal activity with a bitmap in one immutable holder; both fields are final
 * and set only by the constructor.
 */
package app.editor.listeners;

import android.graphics.Bitmap;

import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

public final class ActivityBitmapHolder {

    public final RJD_RemoveBackgroundActivity activity;
    public final Bitmap bitmap;
    public ActivityBitmapHolder(RJD_RemoveBackgroundActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }
}
