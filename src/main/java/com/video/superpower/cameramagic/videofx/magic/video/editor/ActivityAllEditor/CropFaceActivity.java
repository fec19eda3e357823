/*
 * Builds a full-screen editing screen for one gallery photo. onCreate decodes the file at the
 * key_photo index of GalleryActivityFace.galleryItems into a downsampled bitmap, shows it in a
 * TransformImageView and hands it to a GPUImage, then stacks a translucent mask, an optional
 * template overlay, a confirm icon and a bottom panel with brightness, contrast and hue icons and
 * a hidden Cancel/Done bar. setActiveTool swaps the GPUImage filter and pairs it with a matching
 * FilterLevelAdjuster. onActivityResult sends a picked image through a square crop, writes the
 * cropped path back into the gallery list and relaunches this screen on the same index, so
 * onCreate, the gallery list and photoIndex must agree.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import core.LevelAdjuster;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

import com.ramotion.fluidslider.FluidSlider;
import app.editor.listeners2.CropFaceClickListener;
import app.image.FilterType;
import app.image.TransformImageView;

import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import paths.PathUtils;

import core.FilterAdjuster;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import androidx.core.content.ContextCompat;

import app.magic.editor.MagicState;

import utils.FileUtils;

import app.image.FilterLevelAdjuster;

public class CropFaceActivity extends Activity {
    /**
     * Display size read in onCreate; being static, every instance and any other class see the
     * values from the most recent onCreate, and all layout sizes below are derived from them.
     */
    public static int screenHeight;
    public static int screenWidth;
    public Object editTools;
    public int valueScale;
    public LinearLayout menuLayout;
    public FrameLayout bottomLayout;
    public FrameLayout imageLayout;
    public FrameLayout menuContainer;
    public FrameLayout maskLayout;
    public FrameLayout mainLayout;
    public FrameLayout cancelDoneBar;
    public FrameLayout hiddenPanel;
    public FrameLayout editorLayout;
    /**
     * Filter last applied by setActiveTool; null until the first switch.
     */
    public GPUImageFilter currentMode;
    /**
     * Pairs the current filter with its level adjuster; rebuilt on every filter switch.
     */
    public FilterAdjuster adjuster;
    /**
     * Holds the decoded photo and applies the current filter to it.
     */
    public GPUImage controller;
    public TextView titleView;
    /**
     * Shows the photo inside imageLayout; stays null when no photo was loaded.
     */
    public TransformImageView cropView;
    public Object previewState;
    public int filterIndex;
    /**
     * Index into GalleryActivityFace.galleryItems taken from the key_photo extra; -1 means no
     * photo.
     */
    public int photoIndex = -1;
    /**
     * The end label of the open slider: 360 for hue, 100 for brightness and contrast.
     */
    public int rangeEnd = 100;
    /**
     * The slider of the open brightness, contrast or hue tool.
     */
    public FluidSlider valueSlider;
    /**
     * The slider's current whole value, applied when the finger is lifted.
     */
    public int sliderValue;
    /**
     * The filter type of the open tool.
     */
    public FilterType toolType;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_single_crop_face);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sizes are captured before building any view, since every view size below comes from
        // them.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_cropLayout);
        this.mainLayout = frameLayout;
        frameLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        this.controller = new GPUImage(this);
        // editorTop is 0 times the screen height, so the editor starts at the top edge.
        double screenH = screenHeight;
        double editorTop = 0.0d * screenH;
        // The editor box is 540:720, width by height: a 1080-pixel-wide screen gives 1080 * 720 /
        // 540 = 1440 pixels; multiplying before dividing keeps the integer result exact for widths
        // that are multiples of 3.
        this.editorLayout = FileUtils.createLayout(this, (int) editorTop, screenWidth, screenWidth * 720 / 540);
        this.mainLayout.addView(this.editorLayout);
        this.imageLayout = FileUtils.createLayout(this, (int) editorTop, screenWidth, screenWidth * 720 / 540);
        // The mask layer spans the whole screen and is added after imageLayout, so the FrameLayout
        // draws it over the photo.
        this.maskLayout = FileUtils.createLayout(this, (int) (screenH * 0.0d), screenWidth, screenHeight);
        this.editorLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        this.editorLayout.addView(this.imageLayout);
        this.editorLayout.addView(this.maskLayout);
        // Without the extra, or with an index past the end of the gallery list, no bitmap is
        // decoded and cropView stays null.
        int photoExtra = getIntent().getIntExtra("key_photo", -1);
        this.photoIndex = photoExtra;
        if (photoExtra != -1) {
            ArrayList list = GalleryActivityFace.galleryItems;
            if (photoExtra < list.size()) {
                File file = new File((String) list.get(this.photoIndex));
                int minSide = screenWidth;
                Bitmap photo = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image's dimensions into options; no pixels are
                    // decoded.
                    options.inJustDecodeBounds = true;
                    FileInputStream fileInputStream = new FileInputStream(file);
                    BitmapFactory.decodeStream(fileInputStream, null, options);
                    fileInputStream.close();
                    // If the bounds pass cannot decode the file, outWidth and outHeight are -1,
                    // the loop stops at once and sampleSize stays 1.
                    int sampledWidth = options.outWidth;
                    int sampledHeight = options.outHeight;
                    // Worked example for a 4000x3000 photo on a 1080-wide screen: halving once
                    // gives 2000x1500, both at least 1080, so sampleSize becomes 2; halving again
                    // would give 1500x1000, and 1000 is below 1080, so the loop stops. A photo
                    // smaller than the screen keeps sampleSize 1, and since it only doubles it
                    // stays a power of two.
                    int sampleSize = 1;
                    // Downsample while both halved sides still cover the screen width
                    while (true) {
                        if (sampledWidth / 2 < minSide || sampledHeight / 2 < minSide) {
                            break;
                        }
                        sampledWidth /= 2;
                        sampledHeight /= 2;
                        sampleSize *= 2;
                    }
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = sampleSize;
                    // The stream is opened again because the first pass has already read through
                    // it.
                    FileInputStream fileInputStream2 = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream2, null, options2);
                    fileInputStream2.close();
                    photo = bitmap;
                } catch (FileNotFoundException e) {
                    e.getMessage();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                this.cropView = new TransformImageView(this, photo);
                this.imageLayout.addView(this.cropView);
                GPUImage processor = this.controller;
                // GPUImage gets the same bitmap so a filter chosen later is applied to this photo.
                processor.setImage(photo);
            }
        }
        ImageView imageView = new ImageView(this);
        int maskWidth = screenWidth;
        // The mask uses the same 540:720 box as the editor so it lines up with the photo.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maskWidth, maskWidth * 720 / 540);
        layoutParams.gravity = Gravity.TOP;
        imageView.setLayoutParams(layoutParams);
        // Partly see-through, so the photo shows under the mask.
        imageView.setAlpha(0.85f);
        RequestOptions maskOptions = new RequestOptions();
        // Skipping the memory cache and using DATA keeps only the source data cached on disk.
        maskOptions.skipMemoryCache(true);
        DiskCacheStrategy maskCache = DiskCacheStrategy.DATA;
        maskOptions.diskCacheStrategy(maskCache);
        Glide.with(getApplicationContext()).load("file:///android_asset/mask/top_mask3.png").apply(maskOptions).into(imageView);
        this.maskLayout.addView(imageView);
        // A per-photo template overlay is added only when its file exists; the name is one-based,
        // so photoIndex 0 looks for sub1.png and the default -1 for sub0.png. It is added after
        // the mask, so it draws on top of it.
        if (FileUtils.fileExists(PathUtils.templateDir(this, MagicState.templateName) + "/data/sub" + (this.photoIndex + 1) + ".png")) {
            ImageView subImage = new ImageView(this);
            int subWidth = screenWidth;
            FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(subWidth, subWidth * 720 / 540);
            subParams.gravity = Gravity.TOP;
            subImage.setLayoutParams(subParams);
            RequestOptions subOptions = new RequestOptions();
            subOptions.skipMemoryCache(true);
            subOptions.diskCacheStrategy(maskCache);
            Glide.with(getApplicationContext()).load(PathUtils.templateDir(this, MagicState.templateName) + "/data/sub" + (this.photoIndex + 1) + ".png").apply(subOptions).into(subImage);
            this.maskLayout.addView(subImage);
        }
        // The bottom panel's height is the screen height minus width * 720 / 650: on a 1080x2340
        // screen, 777600 / 650 truncates to 1196, leaving 1144 pixels.
        this.bottomLayout = FileUtils.createPanelLayout(this, 0, screenWidth, screenHeight - screenWidth * 720 / 650);
        this.mainLayout.addView(this.bottomLayout);
        ImageView confirmIcon = new ImageView(this);
        Glide.with(getApplicationContext()).load("file:///android_asset/icon/icon_cofirm.png").into(confirmIcon);
        // The confirm icon is 0.04 * 400 / 150 of the screen height wide, about 10.7%, and 6%
        // high: on a 2340-pixel screen that is 249 by 140 pixels, with a 46-pixel top margin.
        FrameLayout.LayoutParams confirmParams = new FrameLayout.LayoutParams((int) (screenH * 0.04d * 400.0d / 150.0d),
                (int) (screenH * 0.06d));
        confirmParams.gravity = Gravity.RIGHT;
        confirmParams.topMargin = (int) (screenH * 0.02d);
        confirmIcon.setLayoutParams(confirmParams);
        this.mainLayout.addView(confirmIcon);
        // Every click handler on this screen is a CropFaceClickListener told apart only by the int
        // it is given: 0 here, then 5, 2 and 1 for the three menu icons, 3 for Done and 4 for
        // Cancel.
        confirmIcon.setOnClickListener(new CropFaceClickListener(this, 0));
        Context applicationContext = getApplicationContext();
        int titleTop = (int) (screenH * 0.001d);
        System.out.println("iiiiiii->0,i2->" + titleTop + ",i3->-2,i4->-2");
        TextView textView = new TextView(applicationContext);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = 0;
        titleParams.topMargin = titleTop;
        // The title is centred horizontally at the top of the bottom panel.
        titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(titleParams);
        this.titleView = textView;
        textView.setTextAppearance(android.R.style.TextAppearance_Medium);
        this.titleView.setTextColor(Color.WHITE);
        this.titleView.setText("Adjust Crop Face");
        this.titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        this.bottomLayout.addView(this.titleView);
        // The menu area is the height left under the 540:720 editor box: 2340 - 1440 = 900 pixels
        // on a 1080x2340 screen.
        this.menuContainer = FileUtils.createSectionLayout(this, (int) (screenH * 0.0d), screenWidth, screenHeight - screenWidth * 720 / 540);
        this.bottomLayout.addView(this.menuContainer);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        this.menuLayout = new LinearLayout(this);
        // The icon row is 80% of the screen width and 15% of its height, centred.
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.8d), (int) (screenH * 0.15d));
        menuParams.gravity = Gravity.CENTER;
        this.menuLayout.setLayoutParams(menuParams);
        horizontalScrollView.addView(this.menuLayout);
        // The scrollable row sits inside menuContainer, which sits inside bottomLayout.
        this.menuContainer.addView(horizontalScrollView);
        int brightItemSize = (int) (screenH * 0.13d);
        // Each menu item is a square 13% of the screen height on a side, holding an 8% icon; on a
        // 2340-pixel screen that is 304 and 187 pixels.
        ViewGroup brightItem = FileUtils.createItemLayout(this, 0, brightItemSize, brightItemSize);
        int brightIconSize = (int) (screenH * 0.08d);
        ImageView brightIcon = FileUtils.createImageView(this, 0, 0, brightIconSize, brightIconSize);
        brightItem.addView(brightIcon);
        RequestOptions brightOptions = new RequestOptions();
        // The three menu icons share this cache setting and HIGH priority. The mask images use
        // DiskCacheStrategy.DATA instead.
        DiskCacheStrategy iconCache = DiskCacheStrategy.NONE;
        brightOptions.diskCacheStrategy(iconCache);
        Priority iconPriority = Priority.HIGH;
        brightOptions.priority(iconPriority);
        brightOptions.dontAnimate();
        // The icons keep memory caching, unlike the mask images, but are not written to the disk
        // cache.
        brightOptions.skipMemoryCache(false);
        Glide.with(getApplicationContext()).load("file:///android_asset/icon_menu/icon_bright.png").apply(brightOptions)
                .into(brightIcon);
        this.menuLayout.addView(brightItem);
        brightIcon.setOnClickListener(new CropFaceClickListener(this, 5));
        int contrastItemSize = (int) (screenH * 0.13d);
        ViewGroup contrastItem = FileUtils.createItemLayout(this, 0, contrastItemSize, contrastItemSize);
        int contrastIconSize = (int) (screenH * 0.08d);
        ImageView contrastIcon = FileUtils.createImageView(this, 0, 0, contrastIconSize, contrastIconSize);
        contrastItem.addView(contrastIcon);
        RequestOptions contrastOptions = new RequestOptions();
        contrastOptions.diskCacheStrategy(iconCache);
        contrastOptions.priority(iconPriority);
        contrastOptions.dontAnimate();
        contrastOptions.skipMemoryCache(false);
        Glide.with(getApplicationContext()).load("file:///android_asset/icon_menu/icon_contrast.png")
                .apply(contrastOptions).into(contrastIcon);
        this.menuLayout.addView(contrastItem);
        contrastIcon.setOnClickListener(new CropFaceClickListener(this, 2));
        int hueItemSize = (int) (screenH * 0.13d);
        ViewGroup hueItem = FileUtils.createItemLayout(this, 0, hueItemSize, hueItemSize);
        int hueIconSize = (int) (screenH * 0.08d);
        ImageView hueIcon = FileUtils.createImageView(this, 0, 0, hueIconSize, hueIconSize);
        hueItem.addView(hueIcon);
        RequestOptions hueOptions = new RequestOptions();
        hueOptions.diskCacheStrategy(iconCache);
        hueOptions.priority(iconPriority);
        hueOptions.dontAnimate();
        hueOptions.skipMemoryCache(false);
        Glide.with(getApplicationContext()).load("file:///android_asset/icon_menu/icon_hue.png").apply(hueOptions)
                .into(hueIcon);
        this.menuLayout.addView(hueItem);
        hueIcon.setOnClickListener(new CropFaceClickListener(this, 1));
        // The Cancel/Done bar is 10% of the screen height.
        this.cancelDoneBar = FileUtils.createSectionLayout(this, (int) (screenH * 0.0d), screenWidth, (int) (screenH * 0.1d));
        this.bottomLayout.addView(this.cancelDoneBar);
        TextView cancelText = FileUtils.createTextView(getApplicationContext(), (int) (screenWidth * 0.05d), 0);
        cancelText.setTextAppearance(android.R.style.TextAppearance_Small);
        cancelText.setTextColor(ContextCompat.getColor(this, R.color.white));
        cancelText.setText("Cancel");
        cancelText.setTypeface(cancelText.getTypeface(), Typeface.BOLD);
        this.cancelDoneBar.addView(cancelText);
        Context doneContext = getApplicationContext();
        int doneRight = (int) (screenWidth * 0.02d);
        TextView doneText = new TextView(doneContext);
        FrameLayout.LayoutParams doneParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        doneParams.rightMargin = doneRight;
        doneParams.topMargin = 0;
        // Done sits at the right, centred vertically, with a right margin of 2% of
        // the screen width.
        doneParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        doneText.setLayoutParams(doneParams);
        doneText.setTextAppearance(android.R.style.TextAppearance_Small);
        doneText.setTextColor(ContextCompat.getColor(this, R.color.white));
        doneText.setText("Done");
        doneText.setTypeface(cancelText.getTypeface(), Typeface.BOLD);
        this.cancelDoneBar.addView(doneText);
        // INVISIBLE rather than GONE, so the bar still keeps its space in the layout.
        this.cancelDoneBar.setVisibility(View.INVISIBLE);
        doneText.setOnClickListener(new CropFaceClickListener(this, 3));
        cancelText.setOnClickListener(new CropFaceClickListener(this, 4));
        // hiddenPanel's height is the screen height minus width * 720 / 600: 2340 - 1296 = 1044 on
        // a 1080x2340 screen; it also starts invisible.
        this.hiddenPanel = FileUtils.createItemLayout(this, (int) (screenH * 0.0d), screenWidth, screenHeight - screenWidth * 720 / 600);
        this.bottomLayout.addView(this.hiddenPanel);
        this.hiddenPanel.setVisibility(View.INVISIBLE);
    }

    // Switches to the given filter and picks the adjuster that matches its type
    public static void setActiveTool(CropFaceActivity cropFaceActivity, GPUImageFilter filter) {
        // Nothing changes when a mode is already set and the new filter is null or of the exact
        // same class; classes are compared exactly, so a subclass counts as a new mode. While
        // currentMode is null, any argument goes through, null included.
        GPUImageFilter current = cropFaceActivity.currentMode;
        if (current != null && (filter == null || current.getClass().equals(filter.getClass()))) {
            return;
        }
        cropFaceActivity.currentMode = filter;
        GPUImage processor = cropFaceActivity.controller;
        // The filter is handed to GPUImage, which applies it to the loaded photo.
        processor.setFilter(filter);
        GPUImageFilter mode = cropFaceActivity.currentMode;
        // Every switch builds a new FilterAdjuster, whose adjuster stays null unless the mode's
        // class matches a branch below.
        FilterAdjuster filterAdjuster = new FilterAdjuster();
        filterAdjuster.adjuster = null;
        // Each known mode class maps to its own adjuster code, which wraps the mode. The first
        // matching instanceof wins, so a subclass must come before its parent here.
        if (mode instanceof GPUImageSharpenFilter) {
            // The int given to FilterLevelAdjuster differs per branch, and the mode itself is
            // stored on the adjuster as the filter it changes.
            LevelAdjuster levelAdjuster = new FilterLevelAdjuster(14);
            levelAdjuster.filter = mode;
            filterAdjuster.adjuster = levelAdjuster;
        } else if (mode instanceof GPUImageSepiaToneFilter) {
            LevelAdjuster levelAdjuster = new FilterLevelAdjuster(1);
            levelAdjuster.filter = mode;
            filterAdjuster.adjuster = levelAdjuster;
        } else if (mode instanceof GPUImageContrastFilter) {
            LevelAdjuster levelAdjuster = new FilterLevelAdjuster(5);
            levelAdjuster.filter = mode;
            filterAdjuster.adjuster = levelAdjuster;
        } else if (mode instanceof GPUImageGammaFilter) {
            LevelAdjuster levelAdjuster = new FilterLevelAdjuster(0);
            levelAdjuster.filter = mode;
            filterAdjuster.adjuster = levelAdjuster;
        } else if (!(mode instanceof GPUImageSobelEdgeDetectionFilter)) {
            if (mode instanceof GPUImageBrightnessFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(4);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageEmbossFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(2);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImage3x3TextureSamplingFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(7);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageHueFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(11);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImagePosterizeFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(10);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImagePixelationFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(13);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageSaturationFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(3);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageExposureFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(6);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageHighlightShadowFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(8);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageMonochromeFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(9);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageOpacityFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(12);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageRGBFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(16);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else if (mode instanceof GPUImageWhiteBalanceFilter) {
                LevelAdjuster levelAdjuster = new FilterLevelAdjuster(15);
                levelAdjuster.filter = mode;
                filterAdjuster.adjuster = levelAdjuster;
            } else {
                // Any other class, such as a plain GPUImageFilter, gets no adjuster.
                filterAdjuster.adjuster = null;
            }
        }
        // The new FilterAdjuster replaces the old one even when its adjuster is null, so code
        // reading adjuster.adjuster must handle null.
        cropFaceActivity.adjuster = filterAdjuster;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked image is sent to the cropper, and an empty intent is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            // The picked Uri is cropped to a fixed 1:1 square with guidelines shown.
            Uri data = intent.getData();
            CropImageOptions cropOptions = new CropImageOptions();
            cropOptions.guidelines = CropImageView.Guidelines.ON;
            cropOptions.aspectRatioX = 1;
            cropOptions.aspectRatioY = 1;
            cropOptions.fixAspectRatio = true;
            cropOptions.validate();
            cropOptions.validate();
            Intent cropIntent = new Intent();
            cropIntent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            // The extras are packed under the same keys the cropper library's CropImageActivity
            // reads, inside one bundle.
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", data);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(cropIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
        // This check is separate from the one above, not an else branch, and handles the cropper's
        // own result.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read from the returned intent before resultCode is checked.
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                String path = cropResult.getUri().getPath();
                // With a cropped file path, the gallery entry is replaced and this screen starts
                // again on the same index; for photoIndex 2, galleryItems[2] becomes the crop and
                // the new instance also looks for sub3.png.
                if (path != null) {
                    Intent relaunchIntent = new Intent(this, CropFaceActivity.class);
                    // NEW_TASK with CLEAR_TASK finishes every activity in the task, this one
                    // included, so the relaunched screen starts alone.
                    relaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // onCreate reads key_photo as an index: the cropped file takes that photo's place.
                    GalleryActivityFace.galleryItems.set(this.photoIndex, path);
                    relaunchIntent.putExtra("key_photo", this.photoIndex);
                    startActivity(relaunchIntent);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
