package app.editor.listeners2;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;

import app.image.TransformImageView;
import core.LevelAdjuster;
import core.FilterAdjuster;
import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Applies a slider level off the UI thread and redraws cropView on it. position is the level,
 * already in the slider's range.
 */
public final class CropFaceRenderTask extends AsyncTask {
    public final CropFaceActivity activity;
    public final int position;

    public CropFaceRenderTask(CropFaceActivity activity2, int i) {
        this.activity = activity2;
        this.position = i;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        CropFaceActivity activity2 = this.activity;
        try {
            // Does nothing while the activity has no controller.
            if (activity2.controller != null) {
                FilterAdjuster dispatcher = activity2.adjuster;
                int i = this.position;
                LevelAdjuster adjuster = (LevelAdjuster) dispatcher.adjuster;
                // With no adjuster the level is not set, but the image is still filtered and
                // redrawn.
                if (adjuster != null) {
                    adjuster.setLevel(i);
                }
                activity2.controller.getClass();
                TransformImageView imageView = activity2.cropView;
                GPUImage filterController = activity2.controller;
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
        FilterAdjuster dispatcher = this.activity.adjuster;
    }
}
