/*
 * Handles the buttons of the crop-face editor, with the index given at construction choosing what
 * a click does. Index 1 opens a hue slider, index 2 a contrast slider, and any index outside 0–4 a
 * brightness slider. Each of these builds a new FluidSlider in hiddenPanel, sets the activity's
 * rangeEnd, valueScale, sliderValue and toolType, hooks CropFaceValueListener and
 * CropFaceEndTrackingListener to it, and starts a MediaTask for that FilterType. While the knob is
 * dragged, the value listener keeps sliderValue current; on release, the end-tracking listener
 * renders that value with CropFaceRenderTask. Index 3 accepts the result by making the filtered
 * bitmap the controller's image, and index 4 cancels by installing a pass-through filter and
 * redrawing cropView.
 */
package app.editor.listeners2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import com.ramotion.fluidslider.FluidSlider;
import app.editor.listeners.MediaTask;
import app.image.FilterType;
import app.image.TransformImageView;
import androidx.core.content.ContextCompat;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class CropFaceClickListener implements View.OnClickListener {
    public final int action;
    /**
     * The slider listeners created below get this object rather than the activity, and cast it
     * back to CropFaceClickListener to read this field, so every adjustment state lives in
     * CropFaceActivity.
     */
    public final CropFaceActivity activity;

    public CropFaceClickListener(CropFaceActivity cropFaceActivity, int action) {
        this.action = action;
        this.activity = cropFaceActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Index 0 builds MediaTask from the activity alone, while the slider branches also
                // pass the chosen FilterType as a second argument.
                new MediaTask(this.activity).execute(new Void[0]);
                return;
            case 1:
                // Each opening creates a new FluidSlider and adds it to hiddenPanel.
                CropFaceActivity cropFaceActivity = this.activity;
                cropFaceActivity.valueSlider = new FluidSlider(cropFaceActivity);
                // The slider is 65% of the screen width and wraps its height (-2 is WRAP_CONTENT);
                // with a screenWidth of 1080 it is (int)(1080 × 0.65) = 702 px wide.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams.gravity = Gravity.CENTER;
                // A negative top margin of 3% of the screen height lifts the slider above the
                // panel's center; a screenHeight of 1920 gives -(int)57.6 = -57 px.
                layoutParams.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                cropFaceActivity.valueSlider.setLayoutParams(layoutParams);
                cropFaceActivity.hiddenPanel.addView(cropFaceActivity.valueSlider);
                // The cancel/done bar and the panel appear, and the menu turns INVISIBLE so it
                // keeps its space in the layout; indices 3 and 4 reverse these same three
                // settings.
                cropFaceActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                cropFaceActivity.hiddenPanel.setVisibility(View.VISIBLE);
                cropFaceActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Hue range is 0..360. rangeEnd sets the end label and valueScale is the
                // multiplier in CropFaceValueListener. The knob starts at 0, so sliderValue starts at
                // 0.
                cropFaceActivity.rangeEnd = 360;
                cropFaceActivity.valueScale = 360;
                cropFaceActivity.sliderValue = 0;
                cropFaceActivity.valueSlider.setColorBarText(Color.WHITE);
                cropFaceActivity.valueSlider.setColorBar(ContextCompat.getColor(cropFaceActivity, R.color.bottom_bar));
                cropFaceActivity.valueSlider.setColorBubble(ContextCompat.getColor(cropFaceActivity, R.color.header_background));
                cropFaceActivity.valueSlider.setColorBubbleText(Color.BLACK);
                cropFaceActivity.valueSlider.setStartText(String.valueOf(0));
                cropFaceActivity.valueSlider.setEndText(String.valueOf(cropFaceActivity.rangeEnd));
                cropFaceActivity.valueSlider.setPosition(0.0f);
                cropFaceActivity.valueSlider.setBubbleText("0");
                // toolType is set before the MediaTask is built because the task receives it as
                // its second argument.
                cropFaceActivity.toolType = FilterType.HUE;
                // Both listeners get index 0 here, contrast uses 1 and brightness 2; each listener
                // uses the index only to choose its switch branch, and all branches read the same
                // activity fields.
                cropFaceActivity.valueSlider.setPositionListener(new CropFaceValueListener(this, 0));
                cropFaceActivity.valueSlider.setEndTrackingListener(new CropFaceEndTrackingListener(this, 0));
                new MediaTask(cropFaceActivity, cropFaceActivity.toolType).execute(new Void[0]);
                return;
            case 2:
                CropFaceActivity contrastActivity = this.activity;
                contrastActivity.valueSlider = new FluidSlider(contrastActivity);
                FrameLayout.LayoutParams contrastParams = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                contrastParams.gravity = Gravity.CENTER;
                contrastParams.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                contrastActivity.valueSlider.setLayoutParams(contrastParams);
                contrastActivity.hiddenPanel.addView(contrastActivity.valueSlider);
                contrastActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                contrastActivity.hiddenPanel.setVisibility(View.VISIBLE);
                contrastActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Contrast range is 0..100 with the knob at half, so the bubble "50" and sliderValue
                // 50 match 100 × 0.5.
                contrastActivity.rangeEnd = 100;
                contrastActivity.valueScale = 100;
                contrastActivity.sliderValue = 50;
                contrastActivity.valueSlider.setColorBarText(Color.WHITE);
                contrastActivity.valueSlider.setColorBar(ContextCompat.getColor(contrastActivity, R.color.bottom_bar));
                contrastActivity.valueSlider.setColorBubble(ContextCompat.getColor(contrastActivity, R.color.header_background));
                contrastActivity.valueSlider.setColorBubbleText(Color.BLACK);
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
                // Done closes the panel and brings the menu back, keeping the adjusted image.
                doneActivity.cancelDoneBar.setVisibility(View.INVISIBLE);
                doneActivity.hiddenPanel.setVisibility(View.INVISIBLE);
                doneActivity.menuContainer.setVisibility(View.VISIBLE);
                GPUImage filterController = doneActivity.controller;
                // The image is rendered once through the controller's current filter. Passing that
                // bitmap back to setImage makes it the controller's new source, so the next tool
                // starts from the adjusted result.
                Bitmap bitmap = filterController.getBitmapWithFilterApplied();
                // If the filter returns null, nothing is handed to the controller.
                if (bitmap != null) {
                    filterController.setImage(bitmap);
                    return;
                }
                return;
            case 4:
                CropFaceActivity cancelActivity = this.activity;
                cancelActivity.cancelDoneBar.setVisibility(View.INVISIBLE);
                cancelActivity.hiddenPanel.setVisibility(View.INVISIBLE);
                cancelActivity.menuContainer.setVisibility(View.VISIBLE);
                // Cancel hands setActiveTool a GPUImageFilter whose vertex shader passes position
                // and texture coordinate through unchanged and whose fragment shader samples the
                // texture as is, so this filter leaves pixels unaltered.
                CropFaceActivity.setActiveTool(cancelActivity, new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"));
                cancelActivity.controller.getClass();
                TransformImageView transformImageView = cancelActivity.cropView;
                GPUImage filterController2 = cancelActivity.controller;
                // The controller's output is read back and stored on cropView together with its
                // width and height, which the view keeps as separate fields; invalidate then
                // schedules a redraw with the new bitmap.
                Bitmap restoredBitmap = filterController2.getBitmapWithFilterApplied();
                transformImageView.bitmap = restoredBitmap;
                transformImageView.bitmapWidth = restoredBitmap.getWidth();
                transformImageView.bitmapHeight = restoredBitmap.getHeight();
                transformImageView.invalidate();
                return;
            // Brightness branch, taken for every index not matched above; its slider is built and
            // laid out exactly like the contrast slider.
            default:
                CropFaceActivity brightnessActivity = this.activity;
                brightnessActivity.valueSlider = new FluidSlider(brightnessActivity);
                FrameLayout.LayoutParams brightnessParams = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                brightnessParams.gravity = Gravity.CENTER;
                brightnessParams.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                brightnessActivity.valueSlider.setLayoutParams(brightnessParams);
                brightnessActivity.hiddenPanel.addView(brightnessActivity.valueSlider);
                brightnessActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                brightnessActivity.hiddenPanel.setVisibility(View.VISIBLE);
                brightnessActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Range 0..100 with the knob at half, so the bubble "50" and sliderValue 50 match
                // 100 × 0.5; a later drag to 0.25 would store (int)25.0 = 25.
                brightnessActivity.rangeEnd = 100;
                brightnessActivity.valueScale = 100;
                brightnessActivity.sliderValue = 50;
                brightnessActivity.valueSlider.setStartText(String.valueOf(0));
                brightnessActivity.valueSlider.setColorBarText(Color.WHITE);
                brightnessActivity.valueSlider.setColorBar(ContextCompat.getColor(brightnessActivity, R.color.bottom_bar));
                brightnessActivity.valueSlider.setColorBubble(ContextCompat.getColor(brightnessActivity, R.color.header_background));
                brightnessActivity.valueSlider.setColorBubbleText(Color.BLACK);
                brightnessActivity.valueSlider.setEndText(String.valueOf(brightnessActivity.rangeEnd));
                brightnessActivity.valueSlider.setPosition(0.5f);
                brightnessActivity.valueSlider.setBubbleText("50");
                brightnessActivity.toolType = FilterType.BRIGHTNESS;
                // Index 2 selects the brightness branch in both listeners.
                brightnessActivity.valueSlider.setPositionListener(new CropFaceValueListener(this, 2));
                brightnessActivity.valueSlider.setEndTrackingListener(new CropFaceEndTrackingListener(this, 2));
                new MediaTask(brightnessActivity, brightnessActivity.toolType).execute(new Void[0]);
                return;
        }
    }
}
