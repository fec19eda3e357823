/*
 * Builds a full-screen editor where the first bitmap in MagicState.photoBitmaps is shown in a
 * TransformImageView, layered between images from the current template's folder. The picture area
 * is sized from the image size in the template's infor.txt, with 640x640 as the fallback, and
 * fitted to the top 90% of the screen. The stacking order comes from the first "layer_position"
 * line in the same file. A white bottom bar holds check, close and flip icons, which route to
 * ZoomBodyCutOutClickListener with the modes 0, 1 and 2. An ActivityTask is started on a new
 * thread before any of the views are built.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import paths.PathUtils;

import app.magic.editor.MagicState;

import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import app.editor.listeners2.ZoomBodyCutOutClickListener;

import app.image.TransformImageView;

import tasks.ActivityTask;

import utils.FileUtils;

public class ZoomBodyCutOutActivity extends Activity {

  /**
   * mainLayer is the top 90% of the screen; bgLayout, cutoutLayout and the overlay are all sized
   * to the same fitted picture rectangle.
   */
  public FrameLayout rootLayout, mainLayer, bgLayout, cutoutLayout;
  public TransformImageView cutOutView;
  public ImageView topOverlay;
  public int screenWidth, screenHeight;

  @Override
  public final void onCreate(Bundle bundle) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(bundle);
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    Display display = getWindowManager().getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    setContentView(R.layout.activity_zoom_body_cutout);
    // The task runs on its own thread at the same time as the view building below, not on the main
    // thread.
    new Thread(new ActivityTask(this, 14)).start();
    rootLayout = findViewById(R.id.zoom_body_layout);
    // ----------------- Main Layer --------------;
    mainLayer = FileUtils.createFrame(this, 0, screenWidth, (int) (screenHeight * 0.9));
    rootLayout.addView(mainLayer);

    // Both dimensions are read from the template's infor.txt file with the index 1.
    int widthImage =
        app.template.TemplateInfo.getImageWidth(
            1, PathUtils.templateDir(this, MagicState.templateName) + "/" + "infor.txt");
    int heightImage =
        app.template.TemplateInfo.getImageHeight(
            1, PathUtils.templateDir(this, MagicState.templateName) + "/" + "infor.txt");
    // A zero in either dimension falls back to a 640x640 square, which also keeps the float ratio
    // from becoming infinite or NaN.
    if (widthImage == 0 || heightImage == 0) {
      widthImage = 640;
      heightImage = 640;
    }
    // The ratio decides whether the picture fills the width or the 90% height.
    float aspectRatio = ((float) widthImage / heightImage);

    int imageWidth = screenWidth;
    int imageHeight = (int) (screenHeight * 0.9);

    if (aspectRatio >= 1f) {
      // Wide or square image: fit to the screen width;
      imageHeight = (int) (imageWidth / aspectRatio);
      bgLayout =
          FileUtils.createBackgroundFrame(this, 0, imageWidth, imageHeight);
    } else {
      // Tall image: the height stays at 90% of the screen and the width shrinks. For example,
      // 720x1280 on a 1080x2000 screen gives a height of 1800 and a width of 1012; 1280x720 would
      // take the other branch and give 1080x607.
      imageWidth = (int) ((imageHeight) * aspectRatio);
      bgLayout =
          FileUtils.createBackgroundFrame(this, 0, imageWidth, imageHeight);
    }

    // bg_merge_1.jpg is loaded only if it exists; otherwise the view stays empty but can still be
    // added to the stack.
    ImageView mergeImage =
        FileUtils.createImageView(this, imageWidth, imageHeight);
    if (FileUtils.fileExists(
        PathUtils.templateDir(this, MagicState.templateName)
            + "/"
            + "bg_merge_1.jpg")) {
      Glide.with(getApplicationContext())
          .load(
              PathUtils.templateDir(this, MagicState.templateName)
                  + "/"
                  + "bg_merge_1.jpg")
          .into(mergeImage);
    }
    // The PNG is preferred, and the JPG is tried only when no PNG exists.
    ImageView imageFix =
        FileUtils.createImageView(this, imageWidth, imageHeight);
    if (FileUtils.fileExists(
        PathUtils.templateDir(this, MagicState.templateName)
            + "/"
            + "bg_fix_user.png")) {
      Glide.with(getApplicationContext())
          .load(
              PathUtils.templateDir(this, MagicState.templateName)
                  + "/"
                  + "bg_fix_user.png")
          .into(imageFix);
    } else if (FileUtils.fileExists(
        PathUtils.templateDir(this, MagicState.templateName)
            + "/"
            + "bg_fix_user.jpg")) {
      Glide.with(getApplicationContext())
          .load(
              PathUtils.templateDir(this, MagicState.templateName)
                  + "/"
                  + "bg_fix_user.jpg")
          .into(imageFix);
    }
    // imageFix lives inside bgLayout, so it moves wherever bgLayout sits in the stacking order.
    bgLayout.addView(imageFix);

    // CutOut View;
    cutoutLayout = FileUtils.createBackgroundFrame(this, 0, imageWidth, imageHeight);

    // photoBitmaps must already hold at least one bitmap, or get(0) throws.
    cutOutView = new TransformImageView(this, (Bitmap) MagicState.photoBitmaps.get(0));
    cutoutLayout.addView(cutOutView);

    topOverlay = FileUtils.createImageView(this, imageWidth, imageHeight);
    // Defaults to 0 when the file is missing, has no "layer_position" line, or cannot be parsed,
    // because every error is caught.
    int layerPositionTop = 0;
    try {
      String[] lineArray =
          FileUtils.readTextFile(
                  PathUtils.templateDir(this, MagicState.templateName) + "/" + "infor.txt")
              .split("\n");
      for (int i = 0; i < lineArray.length; i++) {
        if (lineArray[i].contains("layer_position")) {
          // Takes the token after the first space and keeps the part before "x"; for example,
          // "layer_position 1x0" yields 1. Only the first matching line counts.
          String result = lineArray[i].split(" ")[1].split("x")[0];
          layerPositionTop = Integer.parseInt(result);
          break;
        }
      }
    } catch (Exception e) {

    }

    if (FileUtils.fileExists(
        PathUtils.templateDir(this, MagicState.templateName)
            + "/"
            + "bg_fix_user_top.png")) {
      Glide.with(getApplicationContext())
          .load(
              PathUtils.templateDir(this, MagicState.templateName)
                  + "/"
                  + "bg_fix_user_top.png")
          .into(topOverlay);
    }
    // In a FrameLayout, children added later draw on top. Mode 0 stacks the merge image, then the
    // cut-out, then the background over it, then the top overlay.
    if (layerPositionTop == 0) {
      mainLayer.addView(mergeImage);
      mainLayer.addView(cutoutLayout);
      mainLayer.addView(bgLayout);
      mainLayer.addView(topOverlay);
    }
    // Mode 1 puts the background beneath the cut-out and does not add the merge image. Any value
    // other than 0 or 1 adds none of these layers.
    if (layerPositionTop == 1) {
      mainLayer.addView(bgLayout);
      mainLayer.addView(cutoutLayout);
      mainLayer.addView(topOverlay);
    }
    // ---------------- Botton Layer --------------;
    FrameLayout bottomLayer =
        FileUtils.createPanelLayout(this, 0, screenWidth, (int) (screenHeight * 0.1));
    rootLayout.addView(bottomLayer);
    bottomLayer.setBackgroundColor(getColor(R.color.c_White));

    ImageView checkImage =
        FileUtils.createRightImage(
            this,
            (int) (screenWidth * 0.04),
            (int) (screenHeight * 0.0325),
            (int) (screenHeight * 0.035),
            (int) (screenHeight * 0.035));
    Glide.with(getApplicationContext())
        .load(Uri.parse("file:///android_asset/icon/checked.png"))
        .into(checkImage);
    bottomLayer.addView(checkImage);

    // The close icon is a square 3.5% of the screen height, inset 2% of the width from the left
    // edge and centered vertically.
    ImageView closeImage = new ImageView(this);
    FrameLayout.LayoutParams closeParams =
        new FrameLayout.LayoutParams(
            (int) (screenHeight * 0.035), (int) (screenHeight * 0.035));
    closeParams.leftMargin = (int) (screenWidth * 0.02);
    closeParams.topMargin = 0;
    closeParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    closeImage.setLayoutParams(closeParams);
    Glide.with(getApplicationContext())
        .load(Uri.parse("file:///android_asset/icon/icon_close.png"))
        .into(closeImage);
    bottomLayer.addView(closeImage);

    // The flip icon is a square 5% of the screen height, with zero offsets from
    // createPositionedImageView.
    ImageView imageFlip =
        FileUtils.createPositionedImageView(
            this,
            (int) (screenWidth * 0.0),
            0,
            (int) (screenHeight * 0.05),
            (int) (screenHeight * 0.05));
    Glide.with(getApplicationContext())
        .load(Uri.parse("file:///android_asset/icon/flip.png"))
        .into(imageFlip);
    bottomLayer.addView(imageFlip);

    // One listener class serves all three icons; the mode argument picks check (0), close (1) or
    // flip (2).
    checkImage.setOnClickListener(new ZoomBodyCutOutClickListener(this, 0));

    closeImage.setOnClickListener(new ZoomBodyCutOutClickListener(this, 1));
    imageFlip.setOnClickListener(new ZoomBodyCutOutClickListener(this, 2));
  }

}
