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
                // Each opening creates a new FluidSlider and adds it to hiddenPanel.
                CropFaceActivity cropFaceActivity = this.activity;
                cropFaceActivity.cropHandler = new FluidSlider(cropFaceActivity);
                // Slider width is 65% of the screen with height WRAP_CONTENT (-2), centred
                // (gravity 17) and raised 3%. On a 1080×2340 screen that gives 702 px wide with
                // topMargin -70.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams.gravity = 17;
                layoutParams.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                cropFaceActivity.cropHandler.setLayoutParams(layoutParams);
                cropFaceActivity.hiddenPanel.addView(cropFaceActivity.cropHandler);
                cropFaceActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                cropFaceActivity.hiddenPanel.setVisibility(View.VISIBLE);
                cropFaceActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Hue range is 0..360. pickRequestCode sets the end label and selectedIndex is the
                // multiplier in CropFaceValueListener. The knob starts at 0, so cropMode starts at
                // 0.
                cropFaceActivity.pickRequestCode = 360;
                cropFaceActivity.selectedIndex = 360;
                cropFaceActivity.cropMode = 0;
                // Bar text is white (-1) and bubble text is black (-16777216), as ARGB ints.
                cropFaceActivity.cropHandler.setColorBarText(-1);
                cropFaceActivity.cropHandler.setColorBar(ContextCompat.getColor(cropFaceActivity, 2131034150));
                cropFaceActivity.cropHandler.setColorBubble(ContextCompat.getColor(cropFaceActivity, 2131034149));
                cropFaceActivity.cropHandler.setColorBubbleText(-16777216);
                cropFaceActivity.cropHandler.setStartText(String.valueOf(0));
                cropFaceActivity.cropHandler.setEndText(String.valueOf(cropFaceActivity.pickRequestCode));
                cropFaceActivity.cropHandler.setPosition(0.0f);
                cropFaceActivity.cropHandler.setBubbleText("0");
                cropFaceActivity.processor = FilterType.HUE;
                // The index given to these listeners does not change what they do; all their
                // branches match.
                cropFaceActivity.cropHandler.setPositionListener(new CropFaceValueListener((CropFaceClickListener) this, 0));
                cropFaceActivity.cropHandler.setEndTrackingListener(new CropFaceEndTrackingListener((CropFaceClickListener) this, 0));
                new MediaTask(cropFaceActivity, cropFaceActivity.processor).execute(new Void[0]);
                return;
            case 2:
                CropFaceActivity cropFaceActivity2 = this.activity;
                cropFaceActivity2.cropHandler = new FluidSlider(cropFaceActivity2);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams2.gravity = 17;
                layoutParams2.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                cropFaceActivity2.cropHandler.setLayoutParams(layoutParams2);
                cropFaceActivity2.hiddenPanel.addView(cropFaceActivity2.cropHandler);
                cropFaceActivity2.cancelDoneBar.setVisibility(View.VISIBLE);
                cropFaceActivity2.hiddenPanel.setVisibility(View.VISIBLE);
                cropFaceActivity2.menuContainer.setVisibility(View.INVISIBLE);
                // Contrast range is 0..100 with the knob at half, so the bubble "50" and cropMode
                // 50 match 100 × 0.5.
                cropFaceActivity2.pickRequestCode = 100;
                cropFaceActivity2.selectedIndex = 100;
                cropFaceActivity2.cropMode = 50;
                cropFaceActivity2.cropHandler.setColorBarText(-1);
                cropFaceActivity2.cropHandler.setColorBar(ContextCompat.getColor(cropFaceActivity2, 2131034150));
                cropFaceActivity2.cropHandler.setColorBubble(ContextCompat.getColor(cropFaceActivity2, 2131034149));
                cropFaceActivity2.cropHandler.setColorBubbleText(-16777216);
                cropFaceActivity2.cropHandler.setStartText(String.valueOf(0));
                cropFaceActivity2.cropHandler.setEndText(String.valueOf(cropFaceActivity2.pickRequestCode));
                cropFaceActivity2.cropHandler.setPosition(0.5f);
                cropFaceActivity2.cropHandler.setBubbleText("50");
                cropFaceActivity2.processor = FilterType.CONTRAST;
                cropFaceActivity2.cropHandler.setPositionListener(new CropFaceValueListener((CropFaceClickListener) this, 1));
                cropFaceActivity2.cropHandler.setEndTrackingListener(new CropFaceEndTrackingListener((CropFaceClickListener) this, 1));
                new MediaTask(cropFaceActivity2, cropFaceActivity2.processor).execute(new Void[0]);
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
                cropFaceActivity5.cropHandler = new FluidSlider(cropFaceActivity5);
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams3.gravity = 17;
                layoutParams3.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                cropFaceActivity5.cropHandler.setLayoutParams(layoutParams3);
                cropFaceActivity5.hiddenPanel.addView(cropFaceActivity5.cropHandler);
                cropFaceActivity5.cancelDoneBar.setVisibility(View.VISIBLE);
                cropFaceActivity5.hiddenPanel.setVisibility(View.VISIBLE);
                cropFaceActivity5.menuContainer.setVisibility(View.INVISIBLE);
                // Brightness uses the same 0..100 range and midpoint as contrast.
                cropFaceActivity5.pickRequestCode = 100;
                cropFaceActivity5.selectedIndex = 100;
                cropFaceActivity5.cropMode = 50;
                cropFaceActivity5.cropHandler.setStartText(String.valueOf(0));
                cropFaceActivity5.cropHandler.setColorBarText(-1);
                cropFaceActivity5.cropHandler.setColorBar(ContextCompat.getColor(cropFaceActivity5, 2131034150));
                cropFaceActivity5.cropHandler.setColorBubble(ContextCompat.getColor(cropFaceActivity5, 2131034149));
                cropFaceActivity5.cropHandler.setColorBubbleText(-16777216);
                cropFaceActivity5.cropHandler.setEndText(String.valueOf(cropFaceActivity5.pickRequestCode));
                cropFaceActivity5.cropHandler.setPosition(0.5f);
                cropFaceActivity5.cropHandler.setBubbleText("50");
                cropFaceActivity5.processor = FilterType.BRIGHTNESS;
                cropFaceActivity5.cropHandler.setPositionListener(new CropFaceValueListener((CropFaceClickListener) this, 2));
                cropFaceActivity5.cropHandler.setEndTrackingListener(new CropFaceEndTrackingListener((CropFaceClickListener) this, 2));
                new MediaTask(cropFaceActivity5, cropFaceActivity5.processor).execute(new Void[0]);
                return;
        }
    }
}
