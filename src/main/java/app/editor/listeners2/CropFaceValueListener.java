package app.editor.listeners2;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Turns the slider fraction into the whole value shown in the bubble and keeps it in cropMode. All
 * three action indices do the same thing.
 */
public final class CropFaceValueListener implements Function1 {
    public final int action;
    public final View.OnClickListener listener;

    public CropFaceValueListener(View.OnClickListener onClickListener2, int i) {
        this.action = i;
        this.listener = onClickListener2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                // The listener must be a CropFaceClickListener, or the cast throws.
                CropFaceActivity cropFaceActivity = ((CropFaceClickListener) this.listener).activity;
                // value = (int)(selectedIndex × fraction), truncated toward zero. For example 360
                // × 0.5 gives 180 and 100 × 0.337 gives 33. The text is parsed back, so bubble and
                // cropMode always agree.
                String valueOf = String.valueOf((int) ((((float) cropFaceActivity.selectedIndex) * ((Float) obj).floatValue()) + ((float) 0)));
                cropFaceActivity.cropHandler.setBubbleText(valueOf);
                cropFaceActivity.cropMode = Integer.parseInt(valueOf);
                return Unit.INSTANCE;
            case 1:
                CropFaceActivity cropFaceActivity2 = ((CropFaceClickListener) this.listener).activity;
                String valueOf2 = String.valueOf((int) ((((float) cropFaceActivity2.selectedIndex) * ((Float) obj).floatValue()) + ((float) 0)));
                cropFaceActivity2.cropHandler.setBubbleText(valueOf2);
                cropFaceActivity2.cropMode = Integer.parseInt(valueOf2);
                return Unit.INSTANCE;
            default:
                CropFaceActivity cropFaceActivity3 = ((CropFaceClickListener) this.listener).activity;
                String valueOf3 = String.valueOf((int) ((((float) cropFaceActivity3.selectedIndex) * ((Float) obj).floatValue()) + ((float) 0)));
                cropFaceActivity3.cropHandler.setBubbleText(valueOf3);
                cropFaceActivity3.cropMode = Integer.parseInt(valueOf3);
                return Unit.INSTANCE;
        }
    }
}
