/*
 * Photo picker screen built on SelectionHolder. onCreate lays out a top bar, a folder list panel
 * and a photo grid panel in the same area, a bottom bar with buttons and a hint, a thumbnail strip
 * and a banner ad; only one panel is visible at a time. onStart pairs two handlers with two
 * content observers on the external images URI and calls loadGallery, and onStop undoes this.
 * reloadGallery and sendMessageToHandler post to whichever handler fits. applyFilter optionally
 * renders a chosen bitmap to grayscale based on the current template's info file.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import paths.PathUtils;
import common.SelectionHolder;

import app.magic.editor.MagicState;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import app.editor.listeners2.GalleryAdCallback;
import app.editor.listeners2.GalleryActivityHandler;
import app.editor.listeners2.GalleryActivityObserver;
import app.editor.listeners2.GalleryActivityClick;
import app.editor.listeners2.GalleryItemClick;
import app.editor.listeners2.GalleryTouchListener;

import app.gallery.LabelledImageAdapter;
import app.gallery.FrameImageAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.core.content.ContextCompat;

import app.template.TemplateInfo;

import utils.FileUtils;

public class GalleryActivity extends SelectionHolder {

    public FrameLayout rootContainer;
    public FrameLayout folderPanel;
    public FrameLayout photoPanel;
    public LinearLayout thumbnailStrip;
    public ListView folderList;
    public GridView photoGrid;
    public TextView hintText;
    public TextView titleText;

    public LabelledImageAdapter albumAdapter;
    public FrameImageAdapter photoAdapter;

    /**
     * Set to null in onDestroy along with the adapters' item lists.
     */
    public ArrayList listItems;
    public ArrayList cachedItems;

    /**
     * Read from the "limit_number" extra with a default of 0, and shown in the bottom hint text.
     */
    public int maxSelection = 0;

    /**
     * imageHandler (code 0) serves the photo grid and folderHandler (code 1) the folder list.
     * onStart creates both and onStop clears and nulls them, so they are null while the activity
     * is stopped.
     */
    public GalleryActivityHandler imageHandler;
    public GalleryActivityHandler folderHandler;

    /**
     * Each observer is built with its matching handler and code, and both watch the same images
     * URI, so one media change can notify both.
     */
    public GalleryActivityObserver mediaObserverFirst;
    public GalleryActivityObserver mediaObserverSecond;

    /**
     * MediaStore image columns for bucket id, bucket display name and file path.
     */
    public final String[] bucketProjection = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    public Thread scanThread;
    public ProgressBar loadingProgress;

    public final String[] imageProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    public Thread loadThread;

    public String currentPath;

    /**
     * False while the folder list is in front; reloadGallery uses it to pick which handler gets
     * the reload message. onStart resets it to false.
     */
    public boolean inPhotoMode = false;

    public AdView adView;
    public AdSize adSize;

    /**
     * Static, so the list outlives any one GalleryActivity; onCreate clears it so a new picker
     * starts empty.
     */
    public static final ArrayList selectedPhotos = new ArrayList<>();
    /**
     * Raw display size from onCreate. In the shown code only screenWidth is used, for the ad's top
     * margin; other sizes come from MainCategory.
     */
    public static int screenWidth, screenHeight;

    // Lets other classes run the default back behaviour, bypassing the panel handling in onBackPressed.
    public static void performBack(GalleryActivity activity) {
        activity.callSuperBackPressed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        if (requestCode != 1) {
            if (requestCode == 2000) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        int key = intent.getIntExtra("index_name", 0);

        if (key != -2) {
            selectedPhotos.size();
        }
    }

    @Override
    public final void reloadGallery() {
        if (!inPhotoMode) {
            Message message = folderHandler.obtainMessage();
            message.what = 1001;
            message.sendToTarget();
        } else {
            Message message = imageHandler.obtainMessage();
            message.what = 1001;
            message.sendToTarget();
        }
    }

    /**
     * Reads the filter type for index from "infor.txt" in the folder of MagicState.templateName.
     * Only type 1 runs the bitmap through the render pipeline; any other type returns the input
     * bitmap unchanged.
     */
    public final Bitmap applyFilter(Bitmap bitmap, int index) {
        String absolutePath = PathUtils.templateDir(this, MagicState.templateName)
                + "/" +
                "infor.txt";
        // For example, if readEffectFlag returns 1 for this index the caller gets a grayscale
        // copy; 0 or 2 returns the same reference that was passed in.
        int filterType = TemplateInfo.readEffectFlag(index, absolutePath);
        if (filterType != 0 && filterType == 1) {
            GPUImage gpuImage = new GPUImage(this);
            // The group holds a single grayscale filter. GPUImage renders the input through it,
            // and the rendered bitmap replaces the local reference that is returned.
            GPUImageFilterGroup pipeline = new GPUImageFilterGroup(null);
            GPUImageFilter grayscale = new GPUImageGrayscaleFilter();
            new LinkedList<>();
            pipeline.addFilter(grayscale);
            gpuImage.setFilter(pipeline);
            bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
        }
        return bitmap;
    }

    /**
     * interrupt only asks the thread to stop, and join then blocks the caller until it actually
     * ends. If the wait is itself interrupted, the exception is printed and the method returns,
     * possibly before the thread has finished.
     */
    public final void stopLoadThread() {
        Thread thread = this.loadThread;
        if ((thread != null) && (thread.isAlive())) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same interrupt-then-join pattern as stopLoadThread, applied to the scan thread.
     */
    public final void stopScanThread() {
        Thread thread = this.scanThread;
        if ((thread != null) && (thread.isAlive())) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.inPhotoMode = false;
        folderHandler = new GalleryActivityHandler(this, 1);
        mediaObserverFirst = new GalleryActivityObserver(this, folderHandler, 1);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserverFirst);
        imageHandler = new GalleryActivityHandler(this, 0);
        mediaObserverSecond = new GalleryActivityObserver(this, imageHandler, 0);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserverSecond);
        this.inPhotoMode = false;
        loadGallery();
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopLoadThread();
        stopScanThread();
        getContentResolver().unregisterContentObserver(mediaObserverFirst);
        mediaObserverFirst = null;
        getContentResolver().unregisterContentObserver(mediaObserverSecond);
        mediaObserverSecond = null;
        Handler hand = folderHandler;
        if (hand != null) {
            // removeCallbacksAndMessages(null) drops every pending message and runnable for that
            // handler.
            hand.removeCallbacksAndMessages(null);
            folderHandler = null;
        }
        Handler hand2 = imageHandler;
        if (hand2 != null) {
            hand2.removeCallbacksAndMessages(null);
            imageHandler = null;

        }
    }

    /**
     * Posts cmd with count in arg1 to the image handler. Between onStop and the next onStart
     * imageHandler is null, so the call does nothing.
     */
    public final void sendMessageToHandler(int cmd, int count) {
        Handler handler = imageHandler;

        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = cmd;
            message.arg1 = count;
            message.sendToTarget();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        cachedItems = null;
        final LabelledImageAdapter adapter = albumAdapter;
        if (adapter != null) {
            adapter.items = null;
            adapter.context = null;
        }
        folderList.setOnItemClickListener(null);
        listItems = null;
        FrameImageAdapter adapter2 = photoAdapter;
        if (adapter2 != null) {
            adapter2.items = null;
            adapter2.context = null;
        }
        photoGrid.setOnItemClickListener(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window changes must be made before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        // Orientation is left free on every API level except 26, where the manifest value stands.
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();  // deprecated
        screenHeight = display.getHeight();  // deprecated


        final Intent galleryIntent = getIntent();

        if (galleryIntent == null) {
            finish();
        }



        this.maxSelection = this.getIntent().getIntExtra("limit_number", 0);

        rootContainer = this.findViewById(R.id.rootLayout5);

        int numberPhoto = galleryIntent.getIntExtra("limit", 10);

        loadingProgress = findViewById(R.id.progressBar_gallery);

        setView(rootContainer);

        FrameLayout topBar = new FrameLayout(getApplicationContext());
        // Layout sizes come from MainCategory.screenWidth/displayHeight, not from
        // screenWidth/screenHeight read above. The top bar is width*200/1440 tall, multiplied
        // before dividing to keep integer precision; for example, 1080 gives 150 px.
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, MainCategory.screenWidth * 200 / 1440);
        topParams.gravity = Gravity.TOP;
        topBar.setLayoutParams(topParams);
        topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
        rootContainer.addView(topBar);

        ImageView banner = new ImageView(this);
        banner.setLayoutParams(topParams);
        topBar.addView(banner);

        int backBtnSize = (int) (MainCategory.screenHeight * 0.03);
        int backBtnLeftMargin = (int) (MainCategory.screenWidth * 0.03);
        ImageView backBtn = FileUtils.createImageView(this.getApplicationContext(), backBtnLeftMargin, 0, backBtnSize, backBtnSize);
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backBtn);
        topBar.addView(backBtn);

        backBtn.setOnClickListener(new GalleryActivityClick(this, 0));

        int titleTextSize = (int) (MainCategory.screenHeight * 0.07);

        titleText = FileUtils.createTitle(this, titleTextSize, 0);
        titleText.setTextColor(ContextCompat.getColor(this, R.color.title_text));
        titleText.setText("Select photos");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        topBar.addView(titleText);

        // The area between the top bar and the bottom bar, which takes 20% of the height. With
        // width 1080 and height 1920 this is 1920 - 150 - 384 = 1386 px.
        int panelHeight = MainCategory.screenHeight - MainCategory.screenWidth * 200 / 1440 - (int) (MainCategory.screenHeight * 0.2);

        // The folder panel and photo panel get identical size and position and overlap exactly;
        // visibility decides which one shows.
        folderPanel = new FrameLayout(this);
        FrameLayout.LayoutParams folderParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, panelHeight);
        folderParams.gravity = Gravity.LEFT | Gravity.TOP;
        folderParams.topMargin = MainCategory.screenWidth * 200 / 1440;
        folderPanel.setLayoutParams(folderParams);
        rootContainer.addView(folderPanel);

        folderList = new ListView(this.getApplicationContext());
        folderList.setOnItemClickListener(new GalleryItemClick(this, 0));
        folderList.setVerticalScrollBarEnabled(false);
        folderList.setDividerHeight(0);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, -2);
        listParams.gravity = Gravity.TOP;
        folderList.setLayoutParams(listParams);
        folderPanel.addView(folderList);

        photoPanel = new FrameLayout(this.getApplicationContext());
        FrameLayout.LayoutParams photoPanelParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, panelHeight);
        photoPanelParams.gravity = Gravity.LEFT | Gravity.TOP;
        photoPanelParams.topMargin = MainCategory.screenWidth * 200 / 1440;
        photoPanel.setLayoutParams(photoPanelParams);
        rootContainer.addView(photoPanel);

        photoGrid = new GridView(this);
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(-2, -2);
        gridParams.gravity = Gravity.LEFT | Gravity.TOP;
        photoGrid.setLayoutParams(gridParams);
        photoPanel.addView(photoGrid);

        // The photo panel starts hidden, so the folder list is shown first; onBackPressed swaps
        // back from photos to folders.
        this.photoPanel.setVisibility(View.INVISIBLE);

        // The bottom bar is 20% of the height, 384 px on a 1920 px screen.
        int bottomHeight = (int) (MainCategory.screenHeight * 0.2);
        FrameLayout bottomBar = new FrameLayout(this.getApplicationContext());
        bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar));
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, bottomHeight);
        bottomParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(bottomParams);

        rootContainer.addView(bottomBar);

        int stripHeight = (int) (MainCategory.screenHeight * 0.0);
        int thumbSize = (int) (MainCategory.screenHeight * 0.13);
        ViewGroup thumbContainer = FileUtils.createContainer(getApplicationContext(), stripHeight, MainCategory.screenWidth, thumbSize);
        rootContainer.addView(thumbContainer);

        HorizontalScrollView stripScroll = new HorizontalScrollView(this);
        thumbContainer.addView(stripScroll);

        thumbnailStrip = FileUtils.createHorizontalLayout(this);
        stripScroll.addView(thumbnailStrip);

        int pickerMarginV = (int) (MainCategory.screenWidth * 0.01);
        int pickerMarginH = (int) (MainCategory.screenWidth * 0.03);
        double pickerH = MainCategory.screenHeight * 0.06;
        // The picker button is twice as wide as it is tall. A height of 0.06 × 1920 = 115.2 gives
        // (int)230.4 = 230 by (int)115.2 = 115 px.
        ImageView pickerBtn = FileUtils.createImageButton(getApplicationContext(), pickerMarginH, pickerMarginV, (int) ((pickerH * 6.0) / 3.0), (int) pickerH);
        pickerBtn.setBackgroundResource(R.drawable.ic_next);
        bottomBar.addView(pickerBtn);

        int doneH = (int) (MainCategory.screenHeight * 0.05);
        int doneMarginH = (int) (MainCategory.screenWidth * 0.03);
        int doneMarginV = (int) (MainCategory.screenHeight * 0.01);
        // The done button is a square 5% of the height, 96 px on a 1920 px screen.
        View doneBtn = FileUtils.createIconView(getApplicationContext(), doneMarginH, doneMarginV, doneH, doneH);
        doneBtn.setBackgroundResource(R.drawable.ic_clear_all);
        bottomBar.addView(doneBtn);

        doneBtn.setOnClickListener(new GalleryActivityClick(this, 1));

        int hintMarginH = (int) (MainCategory.screenWidth * 0.19);
        int hintMarginV = (int) (MainCategory.screenHeight * 0.02);
        this.hintText = FileUtils.createLabel(this.getApplicationContext(), hintMarginH, hintMarginV);
        // Built once from maxSelection, for example "Please Select 3 Photo" when "limit_number" is
        // 3.
        hintText.setText("Please Select " + maxSelection + " Photo");
        hintText.setTextColor(ContextCompat.getColor(this, R.color.header_background));
        bottomBar.addView(hintText);

        photoGrid.setOnItemClickListener(new GalleryItemClick(this, 1));

        pickerBtn.setOnTouchListener(new GalleryTouchListener(this, pickerBtn, 0));

        adView = new AdView(this);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-2, -2);
        adParams.gravity = Gravity.TOP;
        // This margin uses the same width*200/1440 formula as the top bar, so the ad sits directly
        // below the bar when screenWidth equals MainCategory.screenWidth.
        adParams.topMargin = screenWidth * 200 / 1440;
        adView.setLayoutParams(adParams);
        adView.setAdUnitId(getString(R.string.banner_unit_id));

        Display display2 = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display2.getMetrics(metrics);
        // Adaptive banners need the width in dp, which is pixels divided by density. For example,
        // 1080 px at density 2.625 gives (int)411.4 = 411 dp.
        float density2 = metrics.density;
        float f = (float) metrics.widthPixels / density2;

        int widthInDp = (int) f;

        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthInDp);
        adView.setAdSize(adSize);

        rootContainer.addView(adView);

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest request = requestBuilder.build();
        adView.setAdListener(new GalleryAdCallback(this, 0));
        adView.loadAd(request);

        setView(rootContainer);

        selectedPhotos.clear();

        // Any exception while clearing the temp directory is swallowed, so the screen still opens.
        try {
            FileUtils.deleteFiles(new File(PathUtils.getTempDir(this)));
        } catch (Exception ignore) {
        }

        rootContainer.setBackgroundColor(Color.parseColor("#ffffff"));

    }



    /**
     * Album thumbnails are a quarter of the current screen width (1080 gives 270 px). The photo
     * grid is always set to 3 columns, whatever the orientation.
     */
    public final void updateGridColumns() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        if (this.albumAdapter != null) {
            this.albumAdapter.size = displayMetrics.widthPixels / 4;
        }

        if (this.photoAdapter != null) {
            ArrayList photoList = MainCategory.themeItems;
        }

        if (this.photoGrid != null) {
            this.photoGrid.setNumColumns(3);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        updateGridColumns();
    }

    @Override
    public final void onBackPressed() {
        if (folderPanel == null) {
            super.onBackPressed();
        } else if (folderPanel.getVisibility() == View.INVISIBLE) {
            this.folderPanel.setVisibility(View.VISIBLE);
            this.photoPanel.setVisibility(View.INVISIBLE);
            this.titleText.setText("Select Photo");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Private, but the static performBack can call it because both are members of this class.
     */
    private void callSuperBackPressed() {
        super.onBackPressed();
    }
}
