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
                // Each opening creates a new RectView and adds it to hiddenPanel.
                CropFaceActivity cropFaceActivity = this.activity;
                cropFaceActivity.cropHandler = new RectView(cropFaceActivity);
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
                cropFaceActivity.cropHandler.setPositionListener(new CropFaceValueListener(this, 0));
                cropFaceActivity.cropHandler.setEndTrackingListener(new CropFaceEndTrackingListener(this, 0));
                new MediaTask(cropFaceActivity, cropFaceActivity.processor).execute(new Void[0]);
                return;
            case 2:
                CropFaceActivity contrastActivity = this.activity;
                contrastActivity.cropHandler = new RectView(contrastActivity);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams2.gravity = 17;
                layoutParams2.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                contrastActivity.cropHandler.setLayoutParams(layoutParams2);
                contrastActivity.hiddenPanel.addView(contrastActivity.cropHandler);
                contrastActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                contrastActivity.hiddenPanel.setVisibility(View.VISIBLE);
                contrastActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Contrast range is 0..100 with the knob at half, so the bubble "50" and cropMode
                // 50 match 100 × 0.5.
                contrastActivity.pickRequestCode = 100;
                contrastActivity.selectedIndex = 100;
                contrastActivity.cropMode = 50;
                contrastActivity.cropHandler.setColorBarText(-1);
                contrastActivity.cropHandler.setColorBar(ContextCompat.getColor(contrastActivity, 2131034150));
                contrastActivity.cropHandler.setColorBubble(ContextCompat.getColor(contrastActivity, 2131034149));
                contrastActivity.cropHandler.setColorBubbleText(-16777216);
                contrastActivity.cropHandler.setStartText(String.valueOf(0));
                contrastActivity.cropHandler.setEndText(String.valueOf(contrastActivity.pickRequestCode));
                contrastActivity.cropHandler.setPosition(0.5f);
                contrastActivity.cropHandler.setBubbleText("50");
                contrastActivity.processor = FilterType.CONTRAST;
                contrastActivity.cropHandler.setPositionListener(new CropFaceValueListener(this, 1));
                contrastActivity.cropHandler.setEndTrackingListener(new CropFaceEndTrackingListener(this, 1));
                new MediaTask(contrastActivity, contrastActivity.processor).execute(new Void[0]);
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
                brightnessActivity.cropHandler = new RectView(brightnessActivity);
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (CropFaceActivity.screenWidth * 0.65), -2);
                layoutParams3.gravity = 17;
                layoutParams3.topMargin = -((int) (CropFaceActivity.screenHeight * 0.03));
                brightnessActivity.cropHandler.setLayoutParams(layoutParams3);
                brightnessActivity.hiddenPanel.addView(brightnessActivity.cropHandler);
                brightnessActivity.cancelDoneBar.setVisibility(View.VISIBLE);
                brightnessActivity.hiddenPanel.setVisibility(View.VISIBLE);
                brightnessActivity.menuContainer.setVisibility(View.INVISIBLE);
                // Brightness uses the same 0..100 range and midpoint as contrast.
                brightnessActivity.pickRequestCode = 100;
                brightnessActivity.selectedIndex = 100;
                brightnessActivity.cropMode = 50;
                brightnessActivity.cropHandler.setStartText(String.valueOf(0));
                brightnessActivity.cropHandler.setColorBarText(-1);
                brightnessActivity.cropHandler.setColorBar(ContextCompat.getColor(brightnessActivity, 2131034150));
                brightnessActivity.cropHandler.setColorBubble(ContextCompat.getColor(brightnessActivity, 2131034149));
                brightnessActivity.cropHandler.setColorBubbleText(-16777216);
                brightnessActivity.cropHandler.setEndText(String.valueOf(brightnessActivity.pickRequestCode));
                brightnessActivity.cropHandler.setPosition(0.5f);
                brightnessActivity.cropHandler.setBubbleText("50");
                brightnessActivity.processor = FilterType.BRIGHTNESS;
                brightnessActivity.cropHandler.setPositionListener(new CropFaceValueListener(this, 2));
                brightnessActivity.cropHandler.setEndTrackingListener(new CropFaceEndTrackingListener(this, 2));
                new MediaTask(brightnessActivity, brightnessActivity.processor).execute(new Void[0]);
                return;
        }
    }
}
