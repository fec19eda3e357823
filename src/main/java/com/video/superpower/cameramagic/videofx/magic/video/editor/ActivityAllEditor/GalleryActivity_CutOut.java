/*
 * Lets the user pick photos from the device gallery on a screen whose layout is built in code. The
 * screen has a header with a back icon and title, an album list and a photo grid stacked in one
 * region and swapped by visibility, a bottom bar with a hint and buttons, a horizontal thumbnail
 * row and an adaptive banner ad. onStart creates two message handlers, registers a media store
 * observer for each and starts loading. onStop interrupts and joins the two worker threads,
 * unregisters the observers and drops the handlers, so those objects live only between the two
 * calls. Results chain through child screens: request 11111 hands the static pendingBitmap to
 * ZoomBodyCutOutActivity through MagicState.photoBitmaps. A successful 338 return turns the first
 * bitmap there into MagicState.totalCount frames, each optionally grayscale by a flag in the
 * template's infor.txt, clipped to the cutout's alpha and, when backgroundBitmap is set, centered
 * over it.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import common.SelectionHolder;

import app.magic.editor.MagicState;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import android.content.pm.ActivityInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Window;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import app.editor.listeners2.GalleryAdCallback;
import app.editor.listeners2.GalleryTouchListener;
import app.editor.listeners2.GalleryMessageHandler;
import app.editor.listeners2.MediaStoreObserver;
import app.editor.listeners2.CutOutGalleryClickListener;
import app.editor.listeners2.CutOutItemClickListener;

import app.gallery.LabelledImageAdapter;
import app.gallery.FrameImageAdapter;

import app.gallery.model.FolderItem;
import app.gallery.model.GalleryImage;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import paths.PathUtils;
import androidx.core.content.ContextCompat;
import utils.FileUtils;
import app.template.TemplateInfo;
import com.bumptech.glide.Glide;

public class GalleryActivity_CutOut extends SelectionHolder {
    public ArrayList<GalleryImage> listItems;
    public LabelledImageAdapter gridAdapter;
    public ArrayList<FolderItem> galleryItems;
    public FrameImageAdapter listAdapter;
    /**
     * Static and raw-typed, so one list is shared by every instance of this screen; onCreate
     * empties it each time the screen is built.
     */
    public static final ArrayList tempBitmapList = new ArrayList<>();
    /**
     * Filled from the default display in onCreate; the header and layer sizes below use
     * MainCategory's screen size instead, and only the ad margin reads this class's width.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    /**
     * Both worker threads are interrupted and then joined in onStop, so stopping the screen waits
     * for them to end.
     */
    public Thread loadThread;
    public Thread scanThread;
    /**
     * Chooses the handler reloadGallery posts to: false sends to uiHandler, true to workerHandler.
     * onStart resets it to false.
     */
    public boolean albumMode = false;
    public LinearLayout thumbnailContainer;
    public ListView albumList;
    public FrameLayout rootLayer;
    public FrameLayout gridLayer;
    public FrameLayout listLayer;
    public GridView photoGrid;
    public String pendingPath;
    /**
     * Static, so it outlives any instance; on a non-null return for request 11111 it is added to
     * MagicState.photoBitmaps, and when null the screen cancels and closes.
     */
    public static Bitmap pendingBitmap;
    /**
     * When set, each output frame in the 338 result is centered over a copy of this bitmap; when
     * null the clipped frame is used alone.
     */
    public Bitmap backgroundBitmap;
    /**
     * Read from the launching intent's limit_number extra, defaulting to 0, and shown in the
     * bottom hint text.
     */
    public int selectLimit = 0;
    public TextView selectHintText;
    /**
     * Media store column names for album rows (bucket id and name plus file path) and for image
     * rows (id, display name and file path).
     */
    public final String[] bucketProjection = new String[]{"bucket_id", "bucket_display_name", "_data"};
    public final String[] imageProjection = new String[]{"_id", "_display_name", "_data"};
    /**
     * Both observers watch the external images URI; this one is paired with uiHandler and the
     * other with workerHandler, and both are unregistered and nulled in onStop.
     */
    public MediaStoreObserver imageObserver;
    public MediaStoreObserver imageObserverAlt;
    public ProgressBar loadingProgress;
    /**
     * Created in onStart and nulled in onStop, so outside that window both are null.
     */
    public GalleryMessageHandler uiHandler;
    public GalleryMessageHandler workerHandler;
    public AdSize adSize;
    public AdView adView;
    public int pendingCount;
    /**
     * Built once in onCreate with exact segmentation and stopped in onDestroy.
     */
    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    public TextView titleText;

    // Lets other classes run the default back handling, skipping the override below.
    public static void callSuperBackPressed(GalleryActivity_CutOut activity) {
        activity.superOnBackPressed();
    }

    /**
     * Sizes grid cells at a quarter of the current display width, so 1080 px gives 270 px cells,
     * while the grid itself keeps three columns in any orientation.
     */
    public final void updateGridColumns() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                displayMetrics);
        LabelledImageAdapter adapter = this.gridAdapter;
        if (adapter != null) {
            adapter.size = displayMetrics.widthPixels / 4;
        }
        if (this.listAdapter != null) {
            ArrayList categories = MainCategory.themeItems;
        }
        GridView grid = this.photoGrid;
        if (grid != null) {
            grid.setNumColumns(3);
        }
    }

    /**
     * Posts message 1001 to the handler matching albumMode. Both handlers exist only between
     * onStart and onStop and neither is null-checked here, so this must run inside that window.
     */
    @Override
    public final void reloadGallery() {
        if (!this.albumMode) {
            Message obtainMessage = this.uiHandler.obtainMessage();
            obtainMessage.what = 1001;
            obtainMessage.sendToTarget();
            return;
        }
        Message obtainMessage = this.workerHandler.obtainMessage();
        obtainMessage.what = 1001;
        obtainMessage.sendToTarget();
    }

    /**
     * Always targets workerHandler, whatever albumMode says, and quietly drops the message when
     * that handler is null, as it is before onStart and after onStop.
     */
    public final void sendHandlerMessage(int what, int arg1) {
        GalleryMessageHandler handler = this.workerHandler;
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = what;
            obtainMessage.arg1 = arg1;
            obtainMessage.sendToTarget();
        }
    }

    /**
     * Interrupting only ends the thread if its code reacts to the interrupt; join then blocks the
     * calling thread until it exits. If the caller is itself interrupted while waiting, the trace
     * is printed and the method returns without the thread having stopped.
     */
    public final void stopLoadingThread() {
        Thread thread = this.loadThread;
        if (thread != null && thread.isAlive()) {
            this.loadThread.interrupt();
            try {
                this.loadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void stopScanThread() {
        Thread thread = this.scanThread;
        if (thread != null && thread.isAlive()) {
            this.scanThread.interrupt();
            try {
                this.scanThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles three child results. A null intent ends handling for every request code, so a child
     * that returns no data is ignored even on success.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        } else {
            int index = 0;
            // For 11111, the cache directory is wiped and prepared before the pending bitmap is
            // handed on to the zoom screen under request 338.
            if (requestCode == 11111) {
                try {
                    FileUtils.deleteRecursive(new File(PathUtils.getCacheDirPath(this)));
                    PathUtils.prepare(this);
                    Bitmap bitmap = pendingBitmap;
                    if (bitmap != null) {
                        MagicState.photoBitmaps.add(bitmap);
                        startActivityForResult(new Intent(this, ZoomBodyCutOutActivity.class), 338);
                        return;
                    }
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                    return;
                } catch (Exception e) {
                    // Any exception here leaves this screen open with no result set.
                    return;
                }
            } else if (requestCode != 338) {
                // The child's intent is returned unchanged.
                if (requestCode == 2000 && resultCode == RESULT_OK) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return;
            } else if (resultCode != RESULT_OK) {
                // A cancelled or failed 338 result keeps the gallery open with nothing changed.
                return;
            } else {
                FileUtils.deleteRecursive(new File(PathUtils.getCacheDirPath(this)));
                PathUtils.prepare(this);
                // Precondition: the editor left at least one bitmap in MagicState.photoBitmaps, and
                // only the first is used. The list is then cleared and refilled with exactly
                // MagicState.totalCount entries.
                Bitmap cutout = (Bitmap) MagicState.photoBitmaps.get(0);
                MagicState.photoBitmaps.clear();
                // A totalCount of 0 or less leaves the list empty but still reports RESULT_OK.
                while (index < MagicState.totalCount) {
                    // Saved before index is incremented, so the files run temp0..temp(n-1) while
                    // readEffectFlag is asked for 1..n.
                    FileUtils.saveBitmap(cutout, PathUtils.getCacheDirPath(this), "temp" + index + ".png");
                    index++;
                    int flag = TemplateInfo.readEffectFlag(index, PathUtils.templateDir(this, MagicState.templateName) + "/infor.txt");
                    Bitmap processed;
                    // Only flag 1 turns the frame grayscale. Any other value uses the source bitmap
                    // unchanged.
                    if (flag != 0 && flag == 1) {
                        // A fresh GPUImage and a group holding just the grayscale filter are built
                        // for every flagged frame, so no filter state carries from one frame to
                        // the next.
                        GPUImage processor = new GPUImage(this);
                        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(null);
                        GPUImageFilter grayscale = new GPUImageGrayscaleFilter();
                        new LinkedList<>();
                        filterGroup.addFilter(grayscale);
                        processor.setFilter(filterGroup);
                        processed = processor.getBitmapWithFilterApplied(cutout);
                    } else {
                        processed = cutout;
                    }
                    // Keep only the processed pixels that lie inside the source image's alpha.
                    Bitmap masked = null;
                    if (cutout != null) {
                        int w = processed.getWidth();
                        int h = processed.getHeight();
                        // A zero-sized processed bitmap leaves masked null.
                        if (w > 0 && h > 0) {
                            // ARGB_8888 keeps a full alpha channel, which the clipping below needs
                            // to leave pixels transparent.
                            masked = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(masked);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            // DST_IN keeps what is already on the canvas and multiplies it by the
                            // alpha of what is drawn next. So processed must be drawn first with
                            // no paint, then cutout with this paint; where cutout has alpha 0 the
                            // pixel becomes fully transparent, and where it has alpha 255 the
                            // processed colour and alpha stay. Swapping the two draws would keep
                            // cutout's own colours instead of the processed ones.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            canvas.drawBitmap(processed, 0.0f, 0.0f, null);
                            canvas.drawBitmap(cutout, 0.0f, 0.0f, paint);
                            paint.setXfermode(null);
                        }
                    }
                    Bitmap background = this.backgroundBitmap;
                    if (background != null) {
                        int width = background.getWidth();
                        int bgHeight = background.getHeight();
                        // Centers the frame on the background: a 1080x1920 background and a
                        // 720x1280 frame give left = 540 - 360 = 180 and top = 960 - 640 = 320. A
                        // frame larger than the background gets negative offsets and is cropped at
                        // the edges.
                        float left = (float) ((((double) width) * 0.5d) - (((double) masked.getWidth()) * 0.5d));
                        float top = (float) ((((double) bgHeight) * 0.5d) - (((double) masked.getHeight()) * 0.5d));
                        // The composed bitmap matches the background's size and config, so the
                        // output frame takes the background's dimensions whatever the cutout's
                        // size.
                        Bitmap composed = Bitmap.createBitmap(width, bgHeight, background.getConfig());
                        Canvas composeCanvas = new Canvas(composed);
                        // An identity matrix draws the background at the origin at its own scale,
                        // filling the new bitmap exactly.
                        composeCanvas.drawBitmap(background, new Matrix(), null);
                        composeCanvas.drawBitmap(masked, left, top, null);
                        masked = composed;
                    }
                    // When backgroundBitmap is null, the masked frame is added as is. The
                    // source cutout stays untouched for the next frame.
                    MagicState.photoBitmaps.add(masked);
                }
                // Output frames travel in MagicState.photoBitmaps; the returned intent carries no
                // data.
                setResult(RESULT_OK, new Intent());
                finish();
                return;
            }
        }
    }

    /**
     * While the photo grid is showing (album list layer INVISIBLE), back swaps to the album list
     * and restores the title instead of leaving. Only INVISIBLE is checked, so any other state of
     * the list layer, or no layer yet, takes the default back action.
     */
    @Override
    public final void onBackPressed() {
        FrameLayout layer = this.listLayer;
        if (layer == null) {
            super.onBackPressed();
        } else if (layer.getVisibility() == View.INVISIBLE) {
            this.listLayer.setVisibility(View.VISIBLE);
            this.gridLayer.setVisibility(View.INVISIBLE);
            this.titleText.setText("Select Photo");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Recomputes grid cell size from the display width after each configuration change, such as a
     * rotation.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        updateGridColumns();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        // Portrait is requested on every API level except 26 (Android 8.0), where the orientation
        // is left as the manifest or system sets it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // With no limit_number extra the limit is 0, and the hint then reads Please Select 0
        // Photo.
        this.selectLimit = getIntent().getIntExtra("limit_number", 0);
        this.rootLayer = (FrameLayout) findViewById(R.id.rootLayout5);
        intent.getIntExtra("limit", 10);
        this.loadingProgress = (ProgressBar) findViewById(R.id.progressBar_gallery);
        setView((FrameLayout) findViewById(R.id.rootLayout5));
        FrameLayout headerLayout = new FrameLayout(getApplicationContext());
        // Header height scales with width at 200/1440, so a 1080 px wide screen gets a 150 px
        // header.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, (MainCategory.screenWidth * 200) / 1440);
        layoutParams.gravity = Gravity.TOP;
        headerLayout.setLayoutParams(layoutParams);
        headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
        this.rootLayer.addView(headerLayout);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        headerLayout.addView(imageView);
        ImageView backButton = FileUtils.createIconView(getApplicationContext(), (int) (((double) MainCategory.screenWidth) * 0.03d), 0, (int) (((double) MainCategory.screenHeight) * 0.03d),
                (int) (((double) MainCategory.screenHeight) * 0.03d));
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backButton);
        headerLayout.addView(backButton);
        backButton.setOnClickListener(new CutOutGalleryClickListener(this, 0));
        this.titleText = FileUtils.createTitleView(this, (int) (((double) MainCategory.screenHeight) * 0.07d), 0);
        this.titleText.setTextColor(ContextCompat.getColor(this, R.color.title_text));
        this.titleText.setText("Select Photo");
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        this.titleText.setTypeface(this.titleText.getTypeface(), Typeface.BOLD);
        headerLayout.addView(this.titleText);
        // The album list layer and the grid layer share one region: screen width, a top margin
        // equal to the header height, and a height equal to the screen minus the header and the
        // 20% bottom bar. On 1080x1920 that is 1920 - 150 - 384 = 1386 px, starting 150 px down.
        // Visibility decides which one is seen.
        this.listLayer = new FrameLayout(this);
        FrameLayout.LayoutParams listLayerParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, (MainCategory.screenHeight - ((MainCategory.screenWidth * 200) / 1440)) - ((int) (((double) MainCategory.screenHeight) * 0.2)));
        listLayerParams.gravity = Gravity.TOP | Gravity.LEFT;
        listLayerParams.topMargin = (MainCategory.screenWidth * 200) / 1440;
        this.listLayer.setLayoutParams(listLayerParams);
        this.rootLayer.addView(this.listLayer);
        this.albumList = new ListView(getApplicationContext());
        this.albumList.setOnItemClickListener(new CutOutItemClickListener(this, 0));
        this.albumList.setVerticalScrollBarEnabled(false);
        this.albumList.setDividerHeight(0);
        FrameLayout.LayoutParams albumListParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        albumListParams.gravity = Gravity.TOP;
        this.albumList.setLayoutParams(albumListParams);
        this.listLayer.addView(this.albumList);
        this.gridLayer = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams gridLayerParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, (MainCategory.screenHeight - ((MainCategory.screenWidth * 200) / 1440)) - ((int) (((double) MainCategory.screenHeight) * 0.2)));
        gridLayerParams.gravity = Gravity.TOP | Gravity.LEFT;
        gridLayerParams.topMargin = (MainCategory.screenWidth * 200) / 1440;
        this.gridLayer.setLayoutParams(gridLayerParams);
        this.rootLayer.addView(this.gridLayer);
        this.photoGrid = new GridView(this);
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.photoGrid.setLayoutParams(gridParams);
        this.gridLayer.addView(this.photoGrid);
        // The grid starts hidden, so the album list is what the user sees first; onBackPressed
        // relies on this pair being swapped together.
        this.gridLayer.setVisibility(View.INVISIBLE);
        FrameLayout bottomLayout = new FrameLayout(getApplicationContext());
        bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar));
        // The bottom bar takes 20% of the height, 384 px on a 1920 px screen, matching the amount
        // subtracted from the two layers above it.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, (int) (((double) MainCategory.screenHeight) * 0.2d));
        bottomParams.gravity = Gravity.BOTTOM;
        bottomLayout.setLayoutParams(bottomParams);
        this.rootLayer.addView(bottomLayout);
        ViewGroup thumbnailBar = FileUtils.createScrollContainer(getApplicationContext(), (int) (((double) MainCategory.screenHeight) * 0.0d), MainCategory.screenWidth,
                (int) (((double) MainCategory.screenHeight) * 0.13d));
        this.rootLayer.addView(thumbnailBar);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        thumbnailBar.addView(horizontalScrollView);
        this.thumbnailContainer = FileUtils.createRowLayout(this);
        horizontalScrollView.addView(this.thumbnailContainer);
        // This image is twice as wide as tall: pickerHeight * 6 / 3 = 2f. At a height of 1920 that is 115 px
        // high and 230 px wide.
        double pickerHeight = ((double) MainCategory.screenHeight) * 0.06d;
        ImageView pickerButton = FileUtils.createImageButton(getApplicationContext(), (int) (((double) MainCategory.screenWidth) * 0.03d), (int) (((double) MainCategory.screenWidth) * 0.01d),
                (int) (pickerHeight * 6.0d / 3.0d), (int) pickerHeight);
        pickerButton.setBackgroundResource(R.drawable.ic_next);
        bottomLayout.addView(pickerButton);
        View nextButton = FileUtils.createButtonView(getApplicationContext(), (int) (((double) MainCategory.screenWidth) * 0.03d), (int) (((double) MainCategory.screenHeight) * 0.01d),
                (int) (((double) MainCategory.screenHeight) * 0.05d), (int) (((double) MainCategory.screenHeight) * 0.05d));
        nextButton.setBackgroundResource(R.drawable.ic_clear_all);
        bottomLayout.addView(nextButton);
        // Both CutOutGalleryClickListener uses pass this activity plus a tag, 0 for the back icon
        // and 1 here; the two CutOutItemClickListener uses do the same, with 0 for albums and 1
        // for photos.
        nextButton.setOnClickListener(new CutOutGalleryClickListener(this, 1));
        this.selectHintText = FileUtils.createLabel(getApplicationContext(), (int) (((double) MainCategory.screenWidth) * 0.19d), (int) (((double) MainCategory.screenHeight) * 0.02d));
        this.selectHintText.setText("Please Select " + this.selectLimit + " Photo");
        this.selectHintText.setTextColor(ContextCompat.getColor(this, R.color.header_background));
        bottomLayout.addView(this.selectHintText);
        this.photoGrid.setOnItemClickListener(new CutOutItemClickListener(this, 1));
        pickerButton.setOnTouchListener(new GalleryTouchListener(this, pickerButton, 2));
        this.adView = new AdView(this);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.TOP;
        // Uses this class's screenWidth rather than MainCategory's, so the banner sits just under
        // the header when the two widths agree.
        adParams.topMargin = (screenWidth * 200) / 1440;
        this.adView.setLayoutParams(adParams);
        this.adView.setAdUnitId(getResources().getString(R.string.banner_unit_id));
        Display adDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        adDisplay.getMetrics(displayMetrics);
        // Adaptive banners take their width in dp, so pixels are divided by density: 1080 px at
        // density 2.625 gives 411 dp.
        this.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
        this.adView.setAdSize(this.adSize);
        this.rootLayer.addView(this.adView);
        AdRequest request = new AdRequest.Builder().build();
        this.adView.setAdListener(new GalleryAdCallback(this, 2));
        this.adView.loadAd(request);
        setView(this.rootLayer);
        tempBitmapList.clear();
        // A failure to delete the cache is ignored so the screen still finishes building.
        try {
            FileUtils.deleteRecursive(new File(PathUtils.getCacheDirPath(this)));
        } catch (Exception e) {
        }
        this.rootLayer.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_unselected));
        if (this.segmentationAnalyzer == null) {
            this.segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(
                    new MLImageSegmentationSetting.Factory().setExact(true).setAnalyzerType(0).setScene(2).create());
        }
    }

    /**
     * Drops the adapters' context and item references and the item listeners so they no longer
     * point at this activity. albumList and photoGrid are assumed non-null, which holds once
     * onCreate has run.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.galleryItems = null;
        LabelledImageAdapter gridAdapter = this.gridAdapter;
        if (gridAdapter != null) {
            gridAdapter.context = null;
            gridAdapter.items = null;
        }
        this.albumList.setOnItemClickListener(null);
        this.listItems = null;
        FrameImageAdapter listAdapter = this.listAdapter;
        if (listAdapter != null) {
            listAdapter.items = null;
            listAdapter.context = null;
        }
        this.photoGrid.setOnItemClickListener(null);
        // The analyzer built in onCreate is released with the screen.
        try {
            // stop() can throw IOException; it is ignored so destroy still completes.
            if (this.segmentationAnalyzer != null) {
                this.segmentationAnalyzer.stop();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Each handler is created before the observer that takes it. Both observers watch the same
     * external images URI with descendants off, so only changes reported for that exact URI reach
     * them. albumMode is forced to false before loadGallery runs.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.albumMode = false;
        this.uiHandler = new GalleryMessageHandler(this, 1);
        this.imageObserver = new MediaStoreObserver(this, this.uiHandler, 1);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.imageObserver);
        this.workerHandler = new GalleryMessageHandler(this, 0);
        this.imageObserverAlt = new MediaStoreObserver(this, this.workerHandler, 0);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.imageObserverAlt);
        this.albumMode = false;
        loadGallery();
    }

    /**
     * Undoes onStart in a set order. The threads are interrupted and joined first, then both
     * observers are unregistered. Last, queued messages are removed from each handler before it is
     * nulled, which leaves sendHandlerMessage a no-op until the next onStart.
     */
    @Override
    public final void onStop() {
        super.onStop();
        stopLoadingThread();
        stopScanThread();
        getContentResolver().unregisterContentObserver(this.imageObserver);
        this.imageObserver = null;
        getContentResolver().unregisterContentObserver(this.imageObserverAlt);
        this.imageObserverAlt = null;
        Handler handler = this.uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }
        Handler worker = this.workerHandler;
        if (worker != null) {
            worker.removeCallbacksAndMessages(null);
            this.workerHandler = null;
        }
    }

    /**
     * Private bridge to the base class's back handling; callSuperBackPressed is the only way other
     * classes reach it.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
