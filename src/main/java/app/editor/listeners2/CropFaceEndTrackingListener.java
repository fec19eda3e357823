package app.editor.listeners2;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;

import kotlin.jvm.functions.Function0;

/**
 * When the user lets go of the slider, renders once with the last value in sliderValue instead of on
 * every move. All action indices do the same.
 */
public final class CropFaceEndTrackingListener implements Function0 {
    public final int action;
    public final View.OnClickListener listener;

    public CropFaceEndTrackingListener(View.OnClickListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                CropFaceActivity cropFaceActivity = ((CropFaceClickListener) this.listener).activity;
                // sliderValue is read when the drag ends, so the task gets the final slider value.
                new CropFaceRenderTask(cropFaceActivity, cropFaceActivity.sliderValue).execute(new Void[0]);
                return null;
            case 1:
                CropFaceActivity contrastActivity = ((CropFaceClickListener) this.listener).activity;
                new CropFaceRenderTask(contrastActivity, contrastActivity.sliderValue).execute(new Void[0]);
                return null;
            default:
                CropFaceActivity brightnessActivity = ((CropFaceClickListener) this.listener).activity;
                new CropFaceRenderTask(brightnessActivity, brightnessActivity.sliderValue).execute(new Void[0]);
                return null;
        }
    }
}
