package app.editor.listeners2;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Turns the slider fraction into the whole value shown in the bubble and keeps it in sliderValue. All
 * three action indices do the same thing.
 */
public final class CropFaceValueListener implements Function1 {
    public final int action;
    public final View.OnClickListener listener;

    public CropFaceValueListener(View.OnClickListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                // The listener must be a CropFaceClickListener, or the cast throws.
                CropFaceActivity cropFaceActivity = ((CropFaceClickListener) this.listener).activity;
                // value = (int)(valueScale × fraction), truncated toward zero. For example 360
                // × 0.5 gives 180 and 100 × 0.337 gives 33. The text is parsed back, so bubble and
                // sliderValue always agree.
                String hueText = String.valueOf((int) (cropFaceActivity.valueScale * ((Float) obj).floatValue()));
                cropFaceActivity.valueSlider.setBubbleText(hueText);
                cropFaceActivity.sliderValue = Integer.parseInt(hueText);
                return Unit.INSTANCE;
            case 1:
                CropFaceActivity contrastActivity = ((CropFaceClickListener) this.listener).activity;
                String contrastText = String.valueOf((int) (contrastActivity.valueScale * ((Float) obj).floatValue()));
                contrastActivity.valueSlider.setBubbleText(contrastText);
                contrastActivity.sliderValue = Integer.parseInt(contrastText);
                return Unit.INSTANCE;
            default:
                CropFaceActivity brightnessActivity = ((CropFaceClickListener) this.listener).activity;
                String brightnessText = String.valueOf((int) (brightnessActivity.valueScale * ((Float) obj).floatValue()));
                brightnessActivity.valueSlider.setBubbleText(brightnessText);
                brightnessActivity.sliderValue = Integer.parseInt(brightnessText);
                return Unit.INSTANCE;
        }
    }
}
