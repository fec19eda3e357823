package app.editor.listeners2;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;

import kotlin.jvm.functions.Function0;

/**
 * When the user lets go of the slider, renders once with the last value in cropMode instead of on
 * every move. All action indices do the same.
 */
public final class CropFaceEndTrackingListener implements Function0 {
    public final int action;
    public final View.OnClickListener listener;

    public CropFaceEndTrackingListener(View.OnClickListener onClickListener2, int i) {
        this.action = i;
        this.listener = onClickListener2;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                CropFaceActivity cropFaceActivity = ((CropFaceClickListener) this.listener).activity;
                // cropMode is read when the drag ends, so the task gets the final slider value.
                new CropFaceRenderTask(cropFaceActivity, cropFaceActivity.cropMode).execute(new Void[0]);
                return null;
            case 1:
                CropFaceActivity cropFaceActivity2 = ((CropFaceClickListener) this.listener).activity;
                new CropFaceRenderTask(cropFaceActivity2, cropFaceActivity2.cropMode).execute(new Void[0]);
                return null;
            default:
                CropFaceActivity cropFaceActivity3 = ((CropFaceClickListener) this.listener).activity;
                new CropFaceRenderTask(cropFaceActivity3, cropFaceActivity3.cropMode).execute(new Void[0]);
                return null;
        }
    }
}
