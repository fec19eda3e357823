package app.editor.listeners2;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;

import app.image.TransformImageView;
import core.LevelAdjuster;
import core.FilterAdjuster;
import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Applies a slider level off the UI thread and redraws cropView on it. The level is
 * already in the slider's range.
 */
public final class CropFaceRenderTask extends AsyncTask {
    public final CropFaceActivity activity;
    public final int level;

    public CropFaceRenderTask(CropFaceActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        CropFaceActivity activity = this.activity;
        try {
            // Does nothing while the activity has no controller.
            if (activity.controller != null) {
                FilterAdjuster filterAdjuster = activity.adjuster;
                int level = this.level;
                LevelAdjuster adjuster = (LevelAdjuster) filterAdjuster.adjuster;
                // With no adjuster the level is not set, but the image is still filtered and
                // redrawn.
                if (adjuster != null) {
                    adjuster.setLevel(level);
                }
                activity.controller.getClass();
                TransformImageView imageView = activity.cropView;
                GPUImage filterController = activity.controller;
                Bitmap bitmap = filterController.getBitmapWithFilterApplied();
                // The width and height are taken from the new bitmap, so cropView always measures
                // the image it draws. The view is changed on the UI thread, where it draws.
                imageView.post(() -> {
                    imageView.bitmap = bitmap;
                    imageView.bitmapWidth = bitmap.getWidth();
                    imageView.bitmapHeight = imageView.bitmap.getHeight();
                    imageView.invalidate();
                });
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Void voidR = (Void) obj;
        super.onPostExecute(voidR);
        FilterAdjuster filterAdjuster = this.activity.adjuster;
    }
}
