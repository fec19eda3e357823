package app.editor.listeners2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;

import com.ramotion.fluidslider.FluidSlider;
import app.editor.listeners.MediaTask;
import app.image.FilterType;
import app.image.TransformImageView;
import androidx.core.content.ContextCompat;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class CropFaceClickListener implements View.OnClickListener {
    public final int action;
    public final CropFaceActivity activity;

    public CropFaceClickListener(CropFaceActivity cropFaceActivity, int action) {
        this.action = action;
        this.activity = cropFaceActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                new MediaTask(this.activity).execute(new Void[0]);
                return;
            case 1:
                // Each opening creates a new FluidSlider and adds it to hiddenPanel.
                CropFaceActivity cropFaceActivity = this.activity;
                cropFaceActivity.valueSlider = new FluidSlider(cropFaceActivity);
                // Slider width is 65% of the screen with height WRAP_CONTENT (-2), centred
                // (gravity 17) and raised 3%. On a 1080×2340 screen that gives 702 px wide with
                // topMargin -70.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams.gravity = 17;
                layoutParams.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                cropFaceActivity.valueSlider.setLayoutParams(layoutParams);
                cropFaceActivity.hiddenPanel.addView(cropFaceActivity.valueSlider);
                cropFaceActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                cropFaceActivity.hiddenPanel.setVisibility(View.VISIBLE);
                cropFaceActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Hue range is 0..360. rangeEnd sets the end label and valueScale is the
                // multiplier in CropFaceValueListener. The knob starts at 0, so sliderValue starts at
                // 0.
                cropFaceActivity.rangeEnd = 360;
                cropFaceActivity.valueScale = 360;
                cropFaceActivity.sliderValue = 0;
                // Bar text is white (-1) and bubble text is black (-16777216), as ARGB ints.
                cropFaceActivity.valueSlider.setColorBarText(-1);
                cropFaceActivity.valueSlider.setColorBar(ContextCompat.getColor(cropFaceActivity, 2131034150));
                cropFaceActivity.valueSlider.setColorBubble(ContextCompat.getColor(cropFaceActivity, 2131034149));
                cropFaceActivity.valueSlider.setColorBubbleText(-16777216);
                cropFaceActivity.valueSlider.setStartText(String.valueOf(0));
                cropFaceActivity.valueSlider.setEndText(String.valueOf(cropFaceActivity.rangeEnd));
                cropFaceActivity.valueSlider.setPosition(0.0f);
                cropFaceActivity.valueSlider.setBubbleText("0");
                cropFaceActivity.toolType = FilterType.HUE;
                // The index given to these listeners does not change what they do; all their
                // branches match.
                cropFaceActivity.valueSlider.setPositionListener(new CropFaceValueListener(this, 0));
                cropFaceActivity.valueSlider.setEndTrackingListener(new CropFaceEndTrackingListener(this, 0));
                new MediaTask(cropFaceActivity, cropFaceActivity.toolType).execute(new Void[0]);
                return;
            case 2:
                CropFaceActivity contrastActivity = this.activity;
                contrastActivity.valueSlider = new FluidSlider(contrastActivity);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams2.gravity = 17;
                layoutParams2.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                contrastActivity.valueSlider.setLayoutParams(layoutParams2);
                contrastActivity.hiddenPanel.addView(contrastActivity.valueSlider);
                contrastActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                contrastActivity.hiddenPanel.setVisibility(View.VISIBLE);
                contrastActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Contrast range is 0..100 with the knob at half, so the bubble "50" and sliderValue
                // 50 match 100 × 0.5.
                contrastActivity.rangeEnd = 100;
                contrastActivity.valueScale = 100;
                contrastActivity.sliderValue = 50;
                contrastActivity.valueSlider.setColorBarText(-1);
                contrastActivity.valueSlider.setColorBar(ContextCompat.getColor(contrastActivity, 2131034150));
                contrastActivity.valueSlider.setColorBubble(ContextCompat.getColor(contrastActivity, 2131034149));
                contrastActivity.valueSlider.setColorBubbleText(-16777216);
                contrastActivity.valueSlider.setStartText(String.valueOf(0));
                contrastActivity.valueSlider.setEndText(String.valueOf(contrastActivity.rangeEnd));
                contrastActivity.valueSlider.setPosition(0.5f);
                contrastActivity.valueSlider.setBubbleText("50");
                contrastActivity.toolType = FilterType.CONTRAST;
                contrastActivity.valueSlider.setPositionListener(new CropFaceValueListener(this, 1));
                contrastActivity.valueSlider.setEndTrackingListener(new CropFaceEndTrackingListener(this, 1));
                new MediaTask(contrastActivity, contrastActivity.toolType).execute(new Void[0]);
                return;
            case 3:
                CropFaceActivity doneActivity = this.activity;
                // Done: the panel is hidden and the filtered bitmap becomes the controller's new
                // base bitmap, so later adjustments build on it.
                doneActivity.cancelDoneBar.setVisibility(View.INVISIBLE);
                doneActivity.hiddenPanel.setVisibility(View.INVISIBLE);
                doneActivity.menuContainer.setVisibility(View.VISIBLE);
                GPUImage filterController = doneActivity.controller;
                Bitmap bitmap = filterController.getBitmapWithFilterApplied();
                // If the filter returns null, nothing is handed to the controller.
                if (bitmap != null) {
                    filterController.setImage(bitmap);
                    return;
                }
                return;
            case 4:
                CropFaceActivity cancelActivity = this.activity;
                // Cancel: a pass-through shader (position and texture copied unchanged) is set as
                // the active tool, then cropView is redrawn from the controller's stored bitmap.
                cancelActivity.cancelDoneBar.setVisibility(View.INVISIBLE);
                cancelActivity.hiddenPanel.setVisibility(View.INVISIBLE);
                cancelActivity.menuContainer.setVisibility(View.VISIBLE);
                CropFaceActivity.setActiveTool(cancelActivity, new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"));
                cancelActivity.controller.getClass();
                TransformImageView transformImageView = cancelActivity.cropView;
                GPUImage filterController2 = cancelActivity.controller;
                Bitmap bitmap2 = filterController2.getBitmapWithFilterApplied();
                transformImageView.bitmap = bitmap2;
                transformImageView.bitmapWidth = bitmap2.getWidth();
                transformImageView.bitmapHeight = bitmap2.getHeight();
                transformImageView.invalidate();
                return;
            default:
                CropFaceActivity brightnessActivity = this.activity;
                brightnessActivity.valueSlider = new FluidSlider(brightnessActivity);
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams3.gravity = 17;
                layoutParams3.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                brightnessActivity.valueSlider.setLayoutParams(layoutParams3);
                brightnessActivity.hiddenPanel.addView(brightnessActivity.valueSlider);
                brightnessActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                brightnessActivity.hiddenPanel.setVisibility(View.VISIBLE);
                brightnessActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Brightness uses the same 0..100 range and midpoint as contrast.
                brightnessActivity.rangeEnd = 100;
                brightnessActivity.valueScale = 100;
                brightnessActivity.sliderValue = 50;
                brightnessActivity.valueSlider.setStartText(String.valueOf(0));
                brightnessActivity.valueSlider.setColorBarText(-1);
                brightnessActivity.valueSlider.setColorBar(ContextCompat.getColor(brightnessActivity, 2131034150));
                brightnessActivity.valueSlider.setColorBubble(ContextCompat.getColor(brightnessActivity, 2131034149));
                brightnessActivity.valueSlider.setColorBubbleText(-16777216);
                brightnessActivity.valueSlider.setEndText(String.valueOf(brightnessActivity.rangeEnd));
                brightnessActivity.valueSlider.setPosition(0.5f);
                brightnessActivity.valueSlider.setBubbleText("50");
                brightnessActivity.toolType = FilterType.BRIGHTNESS;
                brightnessActivity.valueSlider.setPositionListener(new CropFaceValueListener(this, 2));
                brightnessActivity.valueSlider.setEndTrackingListener(new CropFaceEndTrackingListener(this, 2));
                new MediaTask(brightnessActivity, brightnessActivity.toolType).execute(new Void[0]);
                return;
        }
    }
}
