package app.editor.listeners;

import android.graphics.Bitmap;

import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

/**
 * Posted to the UI thread by BitmapRotationTask. Case 1 runs once originalBitmap is decoded: it
 * keeps an untouched copy as sourceBitmap (the pixels the restore brush paints back), builds the
 * edit bitmap (which closes the processing dialog) and selects the erase tool. Case 2 runs when
 * the photo could not be decoded and closes the screen.
 */
public final class RotationResultRunnable implements Runnable {
    public final Object task;
    public final int kind;

    public RotationResultRunnable(Object task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                RJD_RemoveBackgroundActivity activity = ((BitmapRotationTask) this.task).activity;
                activity.sourceBitmap = activity.orignalBitmap.copy(Bitmap.Config.ARGB_8888, false);
                activity.setupEditBitmap();
                RJD_RemoveBackgroundActivity.resetTools(activity);
                return;
            case 2:
                // The photo could not be decoded: the processing dialog closes with the screen.
                RJD_RemoveBackgroundActivity failed = ((BitmapRotationTask) this.task).activity;
                failed.processingDialog.dismiss();
                failed.finish();
                return;
            default:
                return;
        }
    }
}
