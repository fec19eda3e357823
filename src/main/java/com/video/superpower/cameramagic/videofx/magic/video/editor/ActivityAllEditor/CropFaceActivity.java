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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import app.image.c;

/**
 * Crop-face editor screen. Every view is built in code and sized from the screen dimensions
 * captured in onCreate.
 */
public class CropFaceActivity extends Activity {
    /**
     * Static values, overwritten by each onCreate, so they hold the size seen by the most recently
     * created instance.
     */
    public static int screenHeight;
    public static int screenWidth;
    public Object editTools;
    public int selectedIndex;
    public LinearLayout menuLayout;
    public FrameLayout bottomLayout;
    public FrameLayout imageLayout;
    public FrameLayout menuContainer;
    public FrameLayout maskLayout;
    public FrameLayout mainLayout;
    public FrameLayout cancelDoneBar;
    public FrameLayout hiddenPanel;
    public FrameLayout editorLayout;
    public GPUImageFilter currentMode;
    public FilterAdjuster adjuster;
    public GPUImage controller;
    public TextView titleView;
    public TransformImageView cropView;
    public Object previewState;
    public int filterIndex;
    /**
     * -1 means no gallery photo was selected.
     */
    public int photoIndex = -1;
    /**
     * 100 is the request code that onActivityResult checks before starting the crop screen.
     */
    public int pickRequestCode = 100;
    /**
     * The slider of the open brightness, contrast or hue tool.
     */
    public FluidSlider cropHandler;
    /**
     * The slider's current whole value, applied when the finger is lifted.
     */
    public int cropMode;
    /**
     * The filter type of the open tool.
     */
    public FilterType processor;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.act_single_crop_face);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        setRequestedOrientation(1);
        // Screen size in pixels. All layout sizes below are derived from these two values.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_cropLayout);
        this.mainLayout = frameLayout;
        frameLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        this.controller = new GPUImage(this);
        double d2 = screenHeight;
        double d3 = 0.0d * d2;
        // Editor area uses a 540:720 box. For example, a width of 1080 gives 1080*720/540 = 1440.
        this.editorLayout = FileUtils.createLayout(this, (int) d3, screenWidth, screenWidth * 720 / 540);
        this.mainLayout.addView(this.editorLayout);
        this.imageLayout = FileUtils.createLayout(this, (int) d3, screenWidth, screenWidth * 720 / 540);
        // Added after imageLayout, so the mask layer draws above the photo and covers the full
        // screen.
        this.maskLayout = FileUtils.createLayout(this, (int) (d2 * 0.0d), screenWidth, screenHeight);
        this.editorLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        this.editorLayout.addView(this.imageLayout);
        this.editorLayout.addView(this.maskLayout);
        // key_photo indexes GalleryActivityFace.galleryItems. An index of -1, or one at or beyond
        // the list size, skips loading and no crop view is created.
        int intExtra = getIntent().getIntExtra("key_photo", -1);
        this.photoIndex = intExtra;
        if (intExtra != -1) {
            ArrayList list = GalleryActivityFace.galleryItems;
            if (intExtra < list.size()) {
                File file = new File((String) list.get(this.photoIndex));
                int i = screenWidth;
                Bitmap bitmap2 = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image bounds and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    FileInputStream fileInputStream = new FileInputStream(file);
                    BitmapFactory.decodeStream(fileInputStream, null, options);
                    fileInputStream.close();
                    int i2 = options.outWidth;
                    int i3 = options.outHeight;
                    int i4 = 1;
                    // Downsample while both halved sides still cover the screen width
                    while (true) {
                        // Keeps halving while both halves stay at least screen width. For example,
                        // 4000x3000 on a 1080-wide screen halves once to 2000x1500 (1000 < 1080
                        // stops it), so the sample size is 2.
                        if (i2 / 2 < i || i3 / 2 < i) {
                            break;
                        }
                        i2 /= 2;
                        i3 /= 2;
                        i4 *= 2;
                    }
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = i4;
                    // The stream is reopened because the bounds pass has already consumed the
                    // first one.
                    FileInputStream fileInputStream2 = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream2, null, options2);
                    fileInputStream2.close();
                    bitmap2 = bitmap;
                } catch (FileNotFoundException e) {
                    e.getMessage();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                this.cropView = new TransformImageView(this, bitmap2);
                this.imageLayout.addView(this.cropView);
                GPUImage processor = this.controller;
                processor.setImage(bitmap2);
            }
        }
        ImageView imageView = new ImageView(this);
        int i5 = screenWidth;
        // Mask image uses the same 540:720 box as the editor, pinned to the top (gravity 48).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i5, i5 * 720 / 540);
        layoutParams.gravity = 48;
        imageView.setLayoutParams(layoutParams);
        // 85% opaque so the photo shows through the mask.
        imageView.setAlpha(0.85f);
        RequestOptions maskOptions = new RequestOptions();
        maskOptions.skipMemoryCache(true);
        DiskCacheStrategy maskCache = DiskCacheStrategy.DATA;
        maskOptions.diskCacheStrategy(maskCache);
        Glide.with(getApplicationContext()).load("file:///android_asset/mask/top_mask3.png").apply(maskOptions).into(imageView);
        this.maskLayout.addView(imageView);
        // Optional overlay named by photoIndex+1: index 0 looks for sub1.png, and -1 looks for
        // sub0.png. A missing file just skips the overlay.
        if (FileUtils.fileExists(PathUtils.templateDir(this, MagicState.searchText) + "/data/sub" + (this.photoIndex + 1) + ".png")) {
            ImageView imageView2 = new ImageView(this);
            int i6 = screenWidth;
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(i6, i6 * 720 / 540);
            layoutParams2.gravity = 48;
            imageView2.setLayoutParams(layoutParams2);
            RequestOptions subOptions = new RequestOptions();
            subOptions.skipMemoryCache(true);
            subOptions.diskCacheStrategy(maskCache);
            Glide.with(getApplicationContext()).load(PathUtils.templateDir(this, MagicState.searchText) + "/data/sub" + (this.photoIndex + 1) + ".png").apply(subOptions).into(imageView2);
            this.maskLayout.addView(imageView2);
        }
        // Bottom panel takes what remains below a 650-based box. For example, on 1080x2340:
        // 1080*720/650 = 1196, so the panel is 1144 high.
        this.bottomLayout = FileUtils.createPanelLayout(this, 0, screenWidth, screenHeight - screenWidth * 720 / 650);
        this.mainLayout.addView(this.bottomLayout);
        ImageView imageView3 = new ImageView(this);
        Glide.with(getApplicationContext()).load("file:///android_asset/icon/icon_cofirm.png").into(imageView3);
        // Confirm icon is right-aligned (gravity 5). Its height is 6% and its top margin 2% of
        // screen height, e.g. 140 and 46 on a 2340-high screen.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (d2 * 0.04d * 400.0d / 150.0d),
                (int) (d2 * 0.06d));
        layoutParams3.gravity = 5;
        layoutParams3.topMargin = (int) (d2 * 0.02d);
        imageView3.setLayoutParams(layoutParams3);
        this.mainLayout.addView(imageView3);
        // Each clickable view gets its own listener code: 0 confirm, 5 bright, 2 contrast, 1 hue,
        // 3 Done, 4 Cancel.
        imageView3.setOnClickListener(new CropFaceClickListener(this, 0));
        Context applicationContext = getApplicationContext();
        // Title top margin is 0.1% of screen height, e.g. 2 px on a 2340-high screen.
        int i7 = (int) (d2 * 0.001d);
        System.out.println("iiiiiii->0,i2->" + i7 + ",i3->-2,i4->-2");
        TextView textView = new TextView(applicationContext);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.leftMargin = 0;
        titleParams.topMargin = i7;
        titleParams.gravity = 49;
        textView.setLayoutParams(titleParams);
        this.titleView = textView;
        textView.setTextAppearance(android.R.style.TextAppearance_Medium);
        this.titleView.setTextColor(-1);
        this.titleView.setText("Adjust Crop Face");
        this.titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        this.bottomLayout.addView(this.titleView);
        // Menu area height is the screen height minus the 540:720 editor height.
        this.menuContainer = FileUtils.createSectionLayout(this, (int) (d2 * 0.0d), screenWidth, screenHeight - screenWidth * 720 / 540);
        this.bottomLayout.addView(this.menuContainer);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        this.menuLayout = new LinearLayout(this);
        // Menu row is 80% of the width and 15% of the height, centred (17). Wrapped in a scroll
        // view, items that do not fit scroll sideways.
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) (screenWidth * 0.8d), (int) (d2 * 0.15d));
        layoutParams4.gravity = 17;
        this.menuLayout.setLayoutParams(layoutParams4);
        horizontalScrollView.addView(this.menuLayout);
        this.menuContainer.addView(horizontalScrollView);
        // Each menu cell is a square 13% of the screen height, holding an icon of 8%, e.g. 304 and
        // 187 on 2340.
        int brightItemSize = (int) (d2 * 0.13d);
        ViewGroup brightItem = FileUtils.createItemLayout(this, 0, brightItemSize, brightItemSize);
        int brightIconSize = (int) (d2 * 0.08d);
        ImageView brightIcon = FileUtils.createImageView(this, 0, 0, brightIconSize, brightIconSize);
        brightItem.addView(brightIcon);
        RequestOptions brightOptions = new RequestOptions();
        // The three menu icons share this cache setting and HIGH priority. The mask images use
        // k_2.c instead.
        DiskCacheStrategy iconCache = DiskCacheStrategy.NONE;
        brightOptions.diskCacheStrategy(iconCache);
        Priority iconPriority = Priority.HIGH;
        brightOptions.priority(iconPriority);
        brightOptions.dontAnimate();
        brightOptions.skipMemoryCache(false);
        Glide.with(getApplicationContext()).load("file:///android_asset/icon_menu/icon_bright.png").apply(brightOptions)
                .into(brightIcon);
        this.menuLayout.addView(brightItem);
        brightIcon.setOnClickListener(new CropFaceClickListener(this, 5));
        int contrastItemSize = (int) (d2 * 0.13d);
        ViewGroup contrastItem = FileUtils.createItemLayout(this, 0, contrastItemSize, contrastItemSize);
        int contrastIconSize = (int) (d2 * 0.08d);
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
        int hueItemSize = (int) (d2 * 0.13d);
        ViewGroup hueItem = FileUtils.createItemLayout(this, 0, hueItemSize, hueItemSize);
        int hueIconSize = (int) (d2 * 0.08d);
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
        // Cancel/Done bar is 10% of the screen height. It starts INVISIBLE (4), so it keeps its
        // layout space while hidden.
        this.cancelDoneBar = FileUtils.createSectionLayout(this, (int) (d2 * 0.0d), screenWidth, (int) (d2 * 0.1d));
        this.bottomLayout.addView(this.cancelDoneBar);
        TextView F2 = FileUtils.createTextView(getApplicationContext(), (int) (screenWidth * 0.05d), 0);
        F2.setTextAppearance(android.R.style.TextAppearance_Small);
        F2.setTextColor(ContextCompat.getColor(this, R.color.white));
        F2.setText("Cancel");
        // Style 1 is bold.
        F2.setTypeface(F2.getTypeface(), 1);
        this.cancelDoneBar.addView(F2);
        Context applicationContext2 = getApplicationContext();
        int i8 = (int) (screenWidth * 0.02d);
        TextView F3 = new TextView(applicationContext2);
        FrameLayout.LayoutParams doneParams = new FrameLayout.LayoutParams(-2, -2);
        doneParams.rightMargin = i8;
        doneParams.topMargin = 0;
        // Gravity 21 places Done at the right, centred vertically, with a right margin of 2% of
        // the screen width.
        doneParams.gravity = 21;
        F3.setLayoutParams(doneParams);
        F3.setTextAppearance(android.R.style.TextAppearance_Small);
        F3.setTextColor(ContextCompat.getColor(this, R.color.white));
        F3.setText("Done");
        F3.setTypeface(F2.getTypeface(), 1);
        this.cancelDoneBar.addView(F3);
        this.cancelDoneBar.setVisibility(4);
        F3.setOnClickListener(new CropFaceClickListener(this, 3));
        F2.setOnClickListener(new CropFaceClickListener(this, 4));
        // Also starts INVISIBLE. Its height is the screen height minus width*720/600, e.g. 1080
        // wide gives 1296.
        this.hiddenPanel = FileUtils.createItemLayout(this, (int) (d2 * 0.0d), screenWidth, screenHeight - screenWidth * 720 / 600);
        this.bottomLayout.addView(this.hiddenPanel);
        this.hiddenPanel.setVisibility(4);
    }

    // Switches to the given filter and picks the adjuster that matches its type
    public static void setActiveTool(CropFaceActivity cropFaceActivity, GPUImageFilter v_2Var) {
        // Returns early when a mode is already set and the new one is null or of the same class. A
        // null therefore never clears an active mode, and re-selecting the same type keeps the
        // current adjuster.
        GPUImageFilter v_2Var2 = cropFaceActivity.currentMode;
        if (v_2Var2 != null && (v_2Var == null || v_2Var2.getClass().equals(v_2Var.getClass()))) {
            return;
        }
        // The mode is stored on the activity and the processor and sent to the renderer before the
        // adjuster is rebuilt.
        cropFaceActivity.currentMode = v_2Var;
        GPUImage processor = cropFaceActivity.controller;
        processor.setFilter(v_2Var);
        GPUImageFilter v_2Var3 = cropFaceActivity.currentMode;
        // A new adjuster replaces the old one on every switch. Its b stays null unless the mode's
        // class matches a branch below.
        FilterAdjuster filterAdjuster = new FilterAdjuster();
        filterAdjuster.adjuster = null;
        // Each known mode class maps to its own c code that wraps the mode. The first matching
        // instanceof wins, so a subclass must come before its parent here.
        if (v_2Var3 instanceof GPUImageSharpenFilter) {
            LevelAdjuster r_2Var = new c(14);
            r_2Var.filter = v_2Var3;
            filterAdjuster.adjuster = r_2Var;
        } else if (v_2Var3 instanceof GPUImageSepiaToneFilter) {
            LevelAdjuster r_2Var2 = new c(1);
            r_2Var2.filter = v_2Var3;
            filterAdjuster.adjuster = r_2Var2;
        } else if (v_2Var3 instanceof GPUImageContrastFilter) {
            LevelAdjuster r_2Var3 = new c(5);
            r_2Var3.filter = v_2Var3;
            filterAdjuster.adjuster = r_2Var3;
        } else if (v_2Var3 instanceof GPUImageGammaFilter) {
            LevelAdjuster r_2Var4 = new c(0);
            r_2Var4.filter = v_2Var3;
            filterAdjuster.adjuster = r_2Var4;
        } else if (!(v_2Var3 instanceof GPUImageSobelEdgeDetectionFilter)) {
            if (v_2Var3 instanceof GPUImageBrightnessFilter) {
                LevelAdjuster r_2Var5 = new c(4);
                r_2Var5.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var5;
            } else if (v_2Var3 instanceof GPUImageEmbossFilter) {
                LevelAdjuster r_2Var6 = new c(2);
                r_2Var6.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var6;
            } else if (v_2Var3 instanceof GPUImage3x3TextureSamplingFilter) {
                LevelAdjuster r_2Var7 = new c(7);
                r_2Var7.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var7;
            } else if (v_2Var3 instanceof GPUImageHueFilter) {
                LevelAdjuster r_2Var8 = new c(11);
                r_2Var8.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var8;
            } else if (v_2Var3 instanceof GPUImagePosterizeFilter) {
                LevelAdjuster r_2Var9 = new c(10);
                r_2Var9.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var9;
            } else if (v_2Var3 instanceof GPUImagePixelationFilter) {
                LevelAdjuster r_2Var10 = new c(13);
                r_2Var10.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var10;
            } else if (v_2Var3 instanceof GPUImageSaturationFilter) {
                LevelAdjuster r_2Var11 = new c(3);
                r_2Var11.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var11;
            } else if (v_2Var3 instanceof GPUImageExposureFilter) {
                LevelAdjuster r_2Var12 = new c(6);
                r_2Var12.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var12;
            } else if (v_2Var3 instanceof GPUImageHighlightShadowFilter) {
                LevelAdjuster r_2Var13 = new c(8);
                r_2Var13.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var13;
            } else if (v_2Var3 instanceof GPUImageMonochromeFilter) {
                LevelAdjuster r_2Var14 = new c(9);
                r_2Var14.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var14;
            } else if (v_2Var3 instanceof GPUImageOpacityFilter) {
                LevelAdjuster r_2Var15 = new c(12);
                r_2Var15.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var15;
            } else if (v_2Var3 instanceof GPUImageRGBFilter) {
                LevelAdjuster r_2Var16 = new c(16);
                r_2Var16.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var16;
            } else if (v_2Var3 instanceof GPUImageWhiteBalanceFilter) {
                LevelAdjuster r_2Var17 = new c(15);
                r_2Var17.filter = v_2Var3;
                filterAdjuster.adjuster = r_2Var17;
            } else {
                filterAdjuster.adjuster = null;
            }
        }
        cropFaceActivity.adjuster = filterAdjuster;
    }

    @Override
    public final void onActivityResult(int i, int intExtra, Intent intent) {
        super.onActivityResult(i, intExtra, intent);
        // -1 is RESULT_OK. A picked image is sent to the cropper, and an empty intent is ignored.
        if (i == 100 && intExtra == -1 && intent != null) {
            Uri data = intent.getData();
            CropImageOptions cropOptions = new CropImageOptions();
            cropOptions.guidelines = CropImageView.Guidelines.ON;
            cropOptions.aspectRatioX = 1;
            cropOptions.aspectRatioY = 1;
            cropOptions.fixAspectRatio = true;
            cropOptions.validate();
            cropOptions.validate();
            Intent intent2 = new Intent();
            intent2.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", data);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            intent2.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent2, 203);
        }
        // The crop result is read for any result code, but only RESULT_OK with a non-null path
        // relaunches this screen.
        if (i == 203) {
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(intent);
            if (intExtra == -1) {
                String path = cropResult.getUri().getPath();
                if (path != null) {
                    Intent intent3 = new Intent(this, CropFaceActivity.class);
                    // New task plus clear task, so the relaunched screen replaces the whole
                    // existing back stack.
                    intent3.addFlags(268468224);
                    // onCreate reads key_photo as an index: the cropped file takes that photo's place.
                    GalleryActivityFace.galleryItems.set(this.photoIndex, path);
                    intent3.putExtra("key_photo", this.photoIndex);
                    startActivity(intent3);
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
