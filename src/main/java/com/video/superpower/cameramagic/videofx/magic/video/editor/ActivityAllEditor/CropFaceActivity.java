package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import A.r_2;

import D3.b_2;

import E3.B_2;
import E3.H_2;
import E3.K_2;
import E3.M_2;
import E3.N_2;
import E3.O_2;
import E3.Q_2;
import E3.U_2;
import E3.e0_2;
import E3.f0_2;
import E3.k_2;
import E3.n_2;
import E3.q_2;
import E3.s_2;
import E3.v_2;
import E3.x_2;
import E3.z_2;

import app.editor.listeners2.CropFaceClickListener;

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

import com.google.android.gms.internal.ads.Ym;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import graphics.PathUtils;

import h3.f;

import j2.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import l1.a_2;

import app.magic.editor.MagicState;

import u3.g_2;
import u3.i_2;

import utils.FileUtils;

import app.image.c;
import app.image.d_2;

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
    public d_2 editTools;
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
    public v_2 currentMode;
    public f adjuster;
    public e_2 imageProcessor;
    public TextView titleView;
    public z3.e_2 cropView;
    public t3.d_2 previewState;
    public int filterIndex;
    /**
     * -1 means no gallery photo was selected.
     */
    public int photoIndex = -1;
    /**
     * 100 is the request code that onActivityResult checks before starting the crop screen.
     */
    public int pickRequestCode = 100;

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
        frameLayout.setBackgroundColor(B.b_2.a(this, R.color.black));
        this.imageProcessor = new e_2(this);
        double d2 = screenHeight;
        double d3 = 0.0d * d2;
        // Editor area uses a 540:720 box. For example, a width of 1080 gives 1080*720/540 = 1440.
        this.editorLayout = FileUtils.createLayout(this, (int) d3, screenWidth, screenWidth * 720 / 540);
        this.mainLayout.addView(this.editorLayout);
        this.imageLayout = FileUtils.createLayout(this, (int) d3, screenWidth, screenWidth * 720 / 540);
        // Added after imageLayout, so the mask layer draws above the photo and covers the full
        // screen.
        this.maskLayout = FileUtils.createLayout(this, (int) (d2 * 0.0d), screenWidth, screenHeight);
        this.editorLayout.setBackgroundColor(B.b_2.a(this, R.color.black));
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
                this.cropView = new z3.e_2(this, bitmap2);
                this.imageLayout.addView(this.cropView);
                e_2 processor = this.imageProcessor;
                processor.d = bitmap2;
                b_2 renderer = (b_2) processor.b;
                renderer.d(new A.d_2(renderer, bitmap2, 5, false));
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
        l1.g_2 maskOptions = new l1.g_2();
        maskOptions.x(true);
        W0.k_2 maskCache = W0.k_2.c;
        maskOptions.f(maskCache);
        Ym.r("file:///android_asset/mask/top_mask3.png", com.bumptech.glide.b_2.d(getApplicationContext()), maskOptions, imageView);
        this.maskLayout.addView(imageView);
        // Optional overlay named by photoIndex+1: index 0 looks for sub1.png, and -1 looks for
        // sub0.png. A missing file just skips the overlay.
        if (FileUtils.fileExists(PathUtils.getDirectory(this, MagicState.searchText) + "/data/sub" + (this.photoIndex + 1) + ".png")) {
            ImageView imageView2 = new ImageView(this);
            int i6 = screenWidth;
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(i6, i6 * 720 / 540);
            layoutParams2.gravity = 48;
            imageView2.setLayoutParams(layoutParams2);
            a_2 subOptions = new l1.g_2();
            subOptions.x(true);
            subOptions.f(maskCache);
            com.bumptech.glide.b_2.d(getApplicationContext()).m(PathUtils.getDirectory(this, MagicState.searchText) + "/data/sub" + (this.photoIndex + 1) + ".png").a(subOptions).I(imageView2);
            this.maskLayout.addView(imageView2);
        }
        // Bottom panel takes what remains below a 650-based box. For example, on 1080x2340:
        // 1080*720/650 = 1196, so the panel is 1144 high.
        this.bottomLayout = FileUtils.createPanelLayout(this, 0, screenWidth, screenHeight - screenWidth * 720 / 650);
        this.mainLayout.addView(this.bottomLayout);
        ImageView imageView3 = new ImageView(this);
        Ym.q("file:///android_asset/icon/icon_cofirm.png", com.bumptech.glide.b_2.d(getApplicationContext()), imageView3);
        // Confirm icon is right-aligned (gravity 5). Its height is 6% and its top margin 2% of
        // screen height, e.g. 140 and 46 on a 2340-high screen.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) Ym.e(d2, 0.04d, 400.0d, 150.0d),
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
        this.titleView.setTextColor(B.b_2.a(this, R.color.white));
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
        l1.g_2 brightOptions = new l1.g_2();
        // The three menu icons share this cache setting and HIGH priority. The mask images use
        // k_2.c instead.
        W0.k_2 iconCache = W0.k_2.b;
        brightOptions.f(iconCache);
        com.bumptech.glide.f iconPriority = com.bumptech.glide.f.HIGH;
        brightOptions.p(iconPriority);
        brightOptions.g();
        brightOptions.x(false);
        Ym.r("file:///android_asset/icon_menu/icon_bright.png", com.bumptech.glide.b_2.d(getApplicationContext()), brightOptions,
                brightIcon);
        this.menuLayout.addView(brightItem);
        brightIcon.setOnClickListener(new CropFaceClickListener(this, 5));
        int contrastItemSize = (int) (d2 * 0.13d);
        ViewGroup contrastItem = FileUtils.createItemLayout(this, 0, contrastItemSize, contrastItemSize);
        int contrastIconSize = (int) (d2 * 0.08d);
        ImageView contrastIcon = FileUtils.createImageView(this, 0, 0, contrastIconSize, contrastIconSize);
        contrastItem.addView(contrastIcon);
        l1.g_2 contrastOptions = new l1.g_2();
        contrastOptions.f(iconCache);
        contrastOptions.p(iconPriority);
        contrastOptions.g();
        contrastOptions.x(false);
        Ym.r("file:///android_asset/icon_menu/icon_contrast.png", com.bumptech.glide.b_2.d(getApplicationContext()),
                contrastOptions, contrastIcon);
        this.menuLayout.addView(contrastItem);
        contrastIcon.setOnClickListener(new CropFaceClickListener(this, 2));
        int hueItemSize = (int) (d2 * 0.13d);
        ViewGroup hueItem = FileUtils.createItemLayout(this, 0, hueItemSize, hueItemSize);
        int hueIconSize = (int) (d2 * 0.08d);
        ImageView hueIcon = FileUtils.createImageView(this, 0, 0, hueIconSize, hueIconSize);
        hueItem.addView(hueIcon);
        l1.g_2 hueOptions = new l1.g_2();
        hueOptions.f(iconCache);
        hueOptions.p(iconPriority);
        hueOptions.g();
        hueOptions.x(false);
        Ym.r("file:///android_asset/icon_menu/icon_hue.png", com.bumptech.glide.b_2.d(getApplicationContext()), hueOptions,
                hueIcon);
        this.menuLayout.addView(hueItem);
        hueIcon.setOnClickListener(new CropFaceClickListener(this, 1));
        // Cancel/Done bar is 10% of the screen height. It starts INVISIBLE (4), so it keeps its
        // layout space while hidden.
        this.cancelDoneBar = FileUtils.createSectionLayout(this, (int) (d2 * 0.0d), screenWidth, (int) (d2 * 0.1d));
        this.bottomLayout.addView(this.cancelDoneBar);
        TextView F2 = FileUtils.createTextView(getApplicationContext(), (int) (screenWidth * 0.05d), 0);
        F2.setTextAppearance(android.R.style.TextAppearance_Small);
        F2.setTextColor(B.b_2.a(this, R.color.white));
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
        F3.setTextColor(B.b_2.a(this, R.color.white));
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
    public static void setActiveTool(CropFaceActivity cropFaceActivity, v_2 v_2Var) {
        // Returns early when a mode is already set and the new one is null or of the same class. A
        // null therefore never clears an active mode, and re-selecting the same type keeps the
        // current adjuster.
        v_2 v_2Var2 = cropFaceActivity.currentMode;
        if (v_2Var2 != null && (v_2Var == null || v_2Var2.getClass().equals(v_2Var.getClass()))) {
            return;
        }
        // The mode is stored on the activity and the processor and sent to the renderer before the
        // adjuster is rebuilt.
        cropFaceActivity.currentMode = v_2Var;
        e_2 processor = cropFaceActivity.imageProcessor;
        processor.c_2 = v_2Var;
        b_2 renderer = (b_2) processor.b;
        renderer.d(new A.d_2(renderer, v_2Var, 4, false));
        v_2 v_2Var3 = cropFaceActivity.currentMode;
        // A new adjuster replaces the old one on every switch. Its b stays null unless the mode's
        // class matches a branch below.
        f filterAdjuster = new f();
        filterAdjuster.b = null;
        // Each known mode class maps to its own c code that wraps the mode. The first matching
        // instanceof wins, so a subclass must come before its parent here.
        if (v_2Var3 instanceof U_2) {
            r_2 r_2Var = new c(14);
            r_2Var.a = v_2Var3;
            filterAdjuster.b = r_2Var;
        } else if (v_2Var3 instanceof k_2) {
            r_2 r_2Var2 = new c(1);
            r_2Var2.a = v_2Var3;
            filterAdjuster.b = r_2Var2;
        } else if (v_2Var3 instanceof x_2) {
            r_2 r_2Var3 = new c(5);
            r_2Var3.a = v_2Var3;
            filterAdjuster.b = r_2Var3;
        } else if (v_2Var3 instanceof E3.e_2) {
            r_2 r_2Var4 = new c(0);
            r_2Var4.a = v_2Var3;
            filterAdjuster.b = r_2Var4;
        } else if (!(v_2Var3 instanceof n_2)) {
            if (v_2Var3 instanceof E3.b_2) {
                r_2 r_2Var5 = new c(4);
                r_2Var5.a = v_2Var3;
                filterAdjuster.b = r_2Var5;
            } else if (v_2Var3 instanceof q_2) {
                r_2 r_2Var6 = new c(2);
                r_2Var6.a = v_2Var3;
                filterAdjuster.b = r_2Var6;
            } else if (v_2Var3 instanceof B_2) {
                r_2 r_2Var7 = new c(7);
                r_2Var7.a = v_2Var3;
                filterAdjuster.b = r_2Var7;
            } else if (v_2Var3 instanceof N_2) {
                r_2 r_2Var8 = new c(11);
                r_2Var8.a = v_2Var3;
                filterAdjuster.b = r_2Var8;
            } else if (v_2Var3 instanceof M_2) {
                r_2 r_2Var9 = new c(10);
                r_2Var9.a = v_2Var3;
                filterAdjuster.b = r_2Var9;
            } else if (v_2Var3 instanceof Q_2) {
                r_2 r_2Var10 = new c(13);
                r_2Var10.a = v_2Var3;
                filterAdjuster.b = r_2Var10;
            } else if (v_2Var3 instanceof s_2) {
                r_2 r_2Var11 = new c(3);
                r_2Var11.a = v_2Var3;
                filterAdjuster.b = r_2Var11;
            } else if (v_2Var3 instanceof z_2) {
                r_2 r_2Var12 = new c(6);
                r_2Var12.a = v_2Var3;
                filterAdjuster.b = r_2Var12;
            } else if (v_2Var3 instanceof H_2) {
                r_2 r_2Var13 = new c(8);
                r_2Var13.a = v_2Var3;
                filterAdjuster.b = r_2Var13;
            } else if (v_2Var3 instanceof K_2) {
                r_2 r_2Var14 = new c(9);
                r_2Var14.a = v_2Var3;
                filterAdjuster.b = r_2Var14;
            } else if (v_2Var3 instanceof O_2) {
                r_2 r_2Var15 = new c(12);
                r_2Var15.a = v_2Var3;
                filterAdjuster.b = r_2Var15;
            } else if (v_2Var3 instanceof f0_2) {
                r_2 r_2Var16 = new c(16);
                r_2Var16.a = v_2Var3;
                filterAdjuster.b = r_2Var16;
            } else if (v_2Var3 instanceof e0_2) {
                r_2 r_2Var17 = new c(15);
                r_2Var17.a = v_2Var3;
                filterAdjuster.b = r_2Var17;
            } else {
                filterAdjuster.b = null;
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
            i_2 cropOptions = new i_2();
            cropOptions.d = u3.k_2.ON;
            cropOptions.s = 1;
            cropOptions.t = 1;
            cropOptions.r_3 = true;
            cropOptions.a();
            cropOptions.a();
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
            g_2 cropResult = m4.b_2.h(intent);
            if (intExtra == -1) {
                String path = cropResult.b.getPath();
                if (path != null) {
                    Intent intent3 = new Intent(this, CropFaceActivity.class);
                    // New task plus clear task, so the relaunched screen replaces the whole
                    // existing back stack.
                    intent3.addFlags(268468224);
                    intent3.putExtra("key_photo", path);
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
