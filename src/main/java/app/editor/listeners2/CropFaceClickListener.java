package app.editor.listeners2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;

import app.anim.RectView;
import app.editor.listeners.MediaTask;
import app.image.FilterType;
import app.image.TransformImageView;
import androidx.core.content.ContextCompat;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class CropFaceClickListener implements View.OnClickListener {
    public final int action;
    public final CropFaceActivity activity;

    public CropFaceClickListener(CropFaceActivity cropFaceActivity, int i) {
        this.action = i;
        this.activity = cropFaceActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                new MediaTask(this.activity).execute(new Void[0]);
                return;
            case 1:
                // Each opening creates a new RectView and adds it to hiddenPanel.
                CropFaceActivity cropFaceActivity = this.activity;
                cropFaceActivity.valueSlider = new RectView(cropFaceActivity);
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
                cropFaceActivity.valueSlider.setPositionListener(new CropFaceValueListener((CropFaceClickListener) this, 0));
                cropFaceActivity.valueSlider.setEndTrackingListener(new CropFaceEndTrackingListener((CropFaceClickListener) this, 0));
                new MediaTask(cropFaceActivity, cropFaceActivity.toolType).execute(new Void[0]);
                return;
            case 2:
                CropFaceActivity cropFaceActivity2 = this.activity;
                cropFaceActivity2.valueSlider = new RectView(cropFaceActivity2);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams2.gravity = 17;
                layoutParams2.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                cropFaceActivity2.valueSlider.setLayoutParams(layoutParams2);
                cropFaceActivity2.hiddenPanel.addView(cropFaceActivity2.valueSlider);
                cropFaceActivity2.cancelDoneBar.setVisibility(View.VISIBLE);
                cropFaceActivity2.hiddenPanel.setVisibility(View.VISIBLE);
                cropFaceActivity2.menuContainer.setVisibility(View.INVISIBLE);
                // Contrast range is 0..100 with the knob at half, so the bubble "50" and sliderValue
                // 50 match 100 × 0.5.
                cropFaceActivity2.rangeEnd = 100;
                cropFaceActivity2.valueScale = 100;
                cropFaceActivity2.sliderValue = 50;
                cropFaceActivity2.valueSlider.setColorBarText(-1);
                cropFaceActivity2.valueSlider.setColorBar(ContextCompat.getColor(cropFaceActivity2, 2131034150));
                cropFaceActivity2.valueSlider.setColorBubble(ContextCompat.getColor(cropFaceActivity2, 2131034149));
                cropFaceActivity2.valueSlider.setColorBubbleText(-16777216);
                cropFaceActivity2.valueSlider.setStartText(String.valueOf(0));
                cropFaceActivity2.valueSlider.setEndText(String.valueOf(cropFaceActivity2.rangeEnd));
                cropFaceActivity2.valueSlider.setPosition(0.5f);
                cropFaceActivity2.valueSlider.setBubbleText("50");
                cropFaceActivity2.toolType = FilterType.CONTRAST;
                cropFaceActivity2.valueSlider.setPositionListener(new CropFaceValueListener((CropFaceClickListener) this, 1));
                cropFaceActivity2.valueSlider.setEndTrackingListener(new CropFaceEndTrackingListener((CropFaceClickListener) this, 1));
                new MediaTask(cropFaceActivity2, cropFaceActivity2.toolType).execute(new Void[0]);
                return;
            case 3:
                CropFaceActivity cropFaceActivity3 = this.activity;
                // Done: the panel is hidden and the filtered bitmap becomes the controller's new
                // base bitmap, so later adjustments build on it.
                cropFaceActivity3.cancelDoneBar.setVisibility(View.INVISIBLE);
                cropFaceActivity3.hiddenPanel.setVisibility(View.INVISIBLE);
                cropFaceActivity3.menuContainer.setVisibility(View.VISIBLE);
                GPUImage filterController = cropFaceActivity3.controller;
                Bitmap bitmap = filterController.getBitmapWithFilterApplied();
                // If the filter returns null, nothing is handed to the controller.
                if (bitmap != null) {
                    filterController.setImage(bitmap);
                    return;
                }
                return;
            case 4:
                CropFaceActivity cropFaceActivity4 = this.activity;
                // Cancel: a pass-through shader (position and texture copied unchanged) is set as
                // the active tool, then cropView is redrawn from the controller's stored bitmap.
                cropFaceActivity4.cancelDoneBar.setVisibility(View.INVISIBLE);
                cropFaceActivity4.hiddenPanel.setVisibility(View.INVISIBLE);
                cropFaceActivity4.menuContainer.setVisibility(View.VISIBLE);
                CropFaceActivity.setActiveTool(cropFaceActivity4, new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"));
                cropFaceActivity4.controller.getClass();
                TransformImageView transformImageView = cropFaceActivity4.cropView;
                GPUImage filterController2 = cropFaceActivity4.controller;
                Bitmap bitmap2 = filterController2.getBitmapWithFilterApplied();
                transformImageView.bitmap = bitmap2;
                transformImageView.bitmapWidth = bitmap2.getWidth();
                transformImageView.bitmapHeight = bitmap2.getHeight();
                transformImageView.invalidate();
                return;
            default:
                CropFaceActivity cropFaceActivity5 = this.activity;
                cropFaceActivity5.valueSlider = new RectView(cropFaceActivity5);
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams3.gravity = 17;
                layoutParams3.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                cropFaceActivity5.valueSlider.setLayoutParams(layoutParams3);
                cropFaceActivity5.hiddenPanel.addView(cropFaceActivity5.valueSlider);
                cropFaceActivity5.cancelDoneBar.setVisibility(View.VISIBLE);
                cropFaceActivity5.hiddenPanel.setVisibility(View.VISIBLE);
                cropFaceActivity5.menuContainer.setVisibility(View.INVISIBLE);
                // Brightness uses the same 0..100 range and midpoint as contrast.
                cropFaceActivity5.rangeEnd = 100;
                cropFaceActivity5.valueScale = 100;
                cropFaceActivity5.sliderValue = 50;
                cropFaceActivity5.valueSlider.setStartText(String.valueOf(0));
                cropFaceActivity5.valueSlider.setColorBarText(-1);
                cropFaceActivity5.valueSlider.setColorBar(ContextCompat.getColor(cropFaceActivity5, 2131034150));
                cropFaceActivity5.valueSlider.setColorBubble(ContextCompat.getColor(cropFaceActivity5, 2131034149));
                cropFaceActivity5.valueSlider.setColorBubbleText(-16777216);
                cropFaceActivity5.valueSlider.setEndText(String.valueOf(cropFaceActivity5.rangeEnd));
                cropFaceActivity5.valueSlider.setPosition(0.5f);
                cropFaceActivity5.valueSlider.setBubbleText("50");
                cropFaceActivity5.toolType = FilterType.BRIGHTNESS;
                cropFaceActivity5.valueSlider.setPositionListener(new CropFaceValueListener((CropFaceClickListener) this, 2));
                cropFaceActivity5.valueSlider.setEndTrackingListener(new CropFaceEndTrackingListener((CropFaceClickListener) this, 2));
                new MediaTask(cropFaceActivity5, cropFaceActivity5.toolType).execute(new Void[0]);
                return;
        }
    }
}
