/*
 * Previews a single template before the user makes a video from it. onCreate reads the template's
 * details from intent extras. It builds a vertical column holding a grey toolbar and a scroll
 * view, and overlays a banner-ad container 8% down the screen. The scroll view's page stacks a
 * video holder sized from the template's aspect ratio, a "Require N Photo" row and a make button.
 * If the template directory already contains video.mp4 and infor.txt, loadPreview creates a
 * MediaPlayer and a TextureView; otherwise a PackDownloader fetches the template zip while a
 * ProgressLabel ring is shown in the video frame. When the texture becomes available,
 * onSurfaceTextureAvailable prepares the looping player on video.mp4; onResume restarts it from
 * zero and onPause pauses it. Back and onDestroy cancel an unfinished download and release the
 * player.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;

import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import androidx.core.content.ContextCompat;

import paths.PathUtils;
import app.common.ProgressLabel;

import java.util.ArrayList;

import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;
import app.editor.listeners2.PreviewClickListener;

import app.template.TemplateInfo;

import tasks.ActivityTask;

import app.magic.editor.MagicState;
import app.magic.editor.PackDownloader;

import utils.FileUtils;

/**
 * Implements the texture listener so that the TextureView created in loadPreview reports its
 * surface lifecycle back to this activity.
 */
public class Preview_Video extends Activity implements TextureView.SurfaceTextureListener {
    /**
     * Filled from the default display in onCreate as raw width and height, without reordering by
     * orientation.
     */
    public static int screenHeight;
    public static int screenWidth;
    public FrameLayout adContainer;
    public AdView adView;
    public String musicLink;
    public FrameLayout rootLayout;
    public ScrollView scrollView;
    public String sourceLink;
    /**
     * The running downloader, if any; its success flag decides whether back, destroy or a new
     * download should cancel it.
     */
    public PackDownloader task;
    public FrameLayout toolbarLayout;
    public String type;
    public LinearLayout columnLayout = null;
    public FrameLayout videoFrame = null;
    public FrameLayout makeButtonFrame = null;
    public FrameLayout pageFrame = null;
    public LinearLayout contentLayout = null;
    public String iconLink;
    public String name;
    public boolean inited = false;
    public TextureView video = null;
    public MediaPlayer mPlayer = null;
    public Surface mSurface = null;
    public boolean isDownload;
    public TextView photoCountText = null;
    public String imageSize;
    public String videoSize;
    public ProgressLabel circleProgress = null;
    public String lockType;

    /**
     * These defaults are overwritten in onCreate by the matching intent extras, and getStringExtra
     * yields null for any extra that was not supplied.
     */
    public Preview_Video() {
        new ArrayList<>();
        isDownload = false;
        lockType = "1";
        name = "Video Preview";
        type = "1";
        imageSize = "1";
        videoSize = "1";
    }

    @Override
    public final void onBackPressed() {
        // Only a downloader that has not reported success is cancelled, so a completed download is
        // left alone.
        PackDownloader pack = this.task;
        if (pack != null && !pack.success) {
            pack.success = false;
            pack.cancel(true);
        }
        MediaPlayer mediaPlayer = this.mPlayer;
        if (mediaPlayer != null) {
            // The surface is detached before release, and nulling the field makes onPause and
            // onResume skip the player afterwards.
            mediaPlayer.setSurface(null);
            this.mPlayer.release();
            this.mPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preview_video_activity);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        FrameLayout root = (FrameLayout) findViewById(R.id.rootLayout);
        this.rootLayout = root;
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        LinearLayout column = new LinearLayout(this);
        this.columnLayout = column;
        // -1 is MATCH_PARENT and orientation 1 is vertical.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        column.setOrientation(1);
        this.columnLayout.setLayoutParams(layoutParams);
        this.rootLayout.addView(this.columnLayout);
        // The ad container is added to the root after the column, so it draws over the column, 8%
        // of the screen height from the top.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(screenWidth, -2);
        adParams.topMargin = (int) (screenHeight * 0.08d);
        FrameLayout adFrame = new FrameLayout(this);
        this.adContainer = adFrame;
        adFrame.setLayoutParams(adParams);
        this.rootLayout.addView(this.adContainer);
        FrameLayout toolbar = new FrameLayout(this);
        this.toolbarLayout = toolbar;
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrey));
        // Both column children are MATCH_PARENT with weights 0.92 and 0.08; the scroll view also
        // gets an 8% top margin, the same offset the ad container uses.
        LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(-1, -1, 0.92f);
        toolbarParams.gravity = Gravity.TOP;
        this.toolbarLayout.setLayoutParams(toolbarParams);
        this.columnLayout.addView(this.toolbarLayout);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1, 0.08f);
        this.scrollView = new ScrollView(this);
        scrollParams.topMargin = (int) (screenHeight * 0.08d);
        this.scrollView.setLayoutParams(scrollParams);
        this.columnLayout.addView(this.scrollView);
        this.scrollView.setVerticalScrollBarEnabled(false);
        // The download and like extras are read but not stored.
        this.iconLink = getIntent().getStringExtra("icon_link");
        this.sourceLink = getIntent().getStringExtra("source_link");
        this.name = getIntent().getStringExtra("name");
        this.musicLink = getIntent().getStringExtra("music");
        getIntent().getStringExtra("download");
        getIntent().getStringExtra("like");
        this.type = getIntent().getStringExtra("type");
        this.imageSize = getIntent().getStringExtra("sizeimage");
        this.videoSize = getIntent().getStringExtra("sizevideo");
        this.lockType = getIntent().getStringExtra("lock");
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        Priority priority = Priority.HIGH;
        requestOptions.priority(priority);
        int backLeft = (int) (screenWidth * 0.04d);
        int backTop = (int) (screenHeight * 0.0d);
        // At 1080x2340 the back icon is 65 px square at left 43; click code 1 goes to
        // PreviewClickListener.
        int backSize = (int) (screenHeight * 0.028d);
        ImageView mBack = FileUtils.createImageView(this, backLeft, backTop, backSize, backSize);
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png"))
                .apply(requestOptions).into(mBack);
        this.toolbarLayout.addView(mBack);
        mBack.setOnClickListener(new PreviewClickListener(this, 1));
        TextView textName = new TextView(this);
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(-2, -2);
        nameParams.gravity = Gravity.CENTER;
        textName.setLayoutParams(nameParams);
        textName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        textName.setTypeface(textName.getTypeface(), Typeface.BOLD);
        textName.setTextColor(ContextCompat.getColor(this, R.color.title_text));
        this.toolbarLayout.addView(textName);
        textName.setText(this.name);
        String musicLink = getIntent().getStringExtra("music");
        if (musicLink != null) {
            musicLink.equals("");
        }
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen._1sdp);
        View divider = FileUtils.createView(this, 0, screenWidth, dividerHeight);
        divider.setBackgroundResource(R.drawable.drl_line);
        this.toolbarLayout.addView(divider);
        LinearLayout content = new LinearLayout(this);
        this.contentLayout = content;
        // The scroll view hosts one vertical LinearLayout, and every page element goes into
        // pageFrame inside it.
        content.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
        this.scrollView.addView(this.contentLayout);
        this.contentLayout.setOrientation(1);
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(screenWidth, -2);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(screenWidth, -2);
        topParams.gravity = Gravity.TOP;
        FrameLayout page = new FrameLayout(this);
        this.pageFrame = page;
        page.setLayoutParams(pageParams);
        this.contentLayout.addView(this.pageFrame);
        // The upload row sits 1.3 screen widths down and is 5% of the height tall, e.g. 1404 and
        // 117 at 1080x2340.
        int uploadTop = (int) (screenWidth * 1.3f);
        int uploadHeight = (int) (screenHeight * 0.05d);
        FrameLayout uploadFrame = FileUtils.createOffsetFrame(this, uploadTop, screenWidth, uploadHeight);
        this.pageFrame.addView(uploadFrame);
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.priority(priority);
        int holderTop = (int) (screenHeight * 0.02d);
        // The video holder starts 2% of the height down (46 at 2340) and is 1.1 widths tall (1188
        // at 1080).
        FrameLayout videoHolder = FileUtils.createOffsetFrame(this, holderTop, screenWidth, (int) (screenWidth * 1.1f));
        videoHolder.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_bg));
        this.pageFrame.addView(videoHolder);
        float ratio = TemplateInfo.readAspectRatio(PathUtils.templateDir(this, this.sourceLink) + "/infor.txt");
        // fall back to 9:16 when no ratio could be read
        if (ratio == 0.0f) {
            ratio = 0.5625f;
        }
        // A portrait ratio fixes the height at 1.1 widths and scales the width: 1080 at 0.5625
        // gives 668x1188. Otherwise the width is 97% and the height is width / ratio: a ratio of
        // 1.0 at 1080 gives 1047x1047.
        if (ratio < 1.0f) {
            this.videoFrame = FileUtils.createVideoFrame(this, 0, (int) (screenWidth * 1.1f * ratio),
                    (int) (screenWidth * 1.1d));
        } else {
            double frameWidth = screenWidth * 0.97d;
            this.videoFrame = FileUtils.createVideoFrame(this, 0, (int) frameWidth, (int) (frameWidth / ratio));
        }
        videoHolder.addView(this.videoFrame);
        double width = screenWidth;
        int iconSize = (int) (width * 0.05d);
        // The icon is a square of 5% of the width placed at 32% of the width, i.e. 54 px at left
        // 345 on a 1080 screen.
        ImageView imageView = FileUtils.createImageView(this, (int) (0.32d * width), (int) (width * 0.0d), iconSize, iconSize);
        uploadFrame.addView(imageView);
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/upload.png"))
                .apply(options).into(imageView);
        Context applicationContext = getApplicationContext();
        int countLeft = (int) (screenWidth * 0.4d);
        // Multiplying by 0.0 makes the top margin always 0; vertical centring in the row does the
        // placing.
        int countTop = (int) (MainCategory.screenHeight * 0.0d);
        TextView countText = new TextView(applicationContext);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(-2, -2);
        countParams.leftMargin = countLeft;
        countParams.topMargin = countTop;
        countParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        countText.setLayoutParams(countParams);
        this.photoCountText = countText;
        countText.setTextAppearance(android.R.style.TextAppearance_Small);
        // Unit 2 is sp, applied after the Small text appearance, so it overrides that style's
        // size.
        this.photoCountText.setTextSize(2, 12.0f);
        // Placeholder countText until loadPreview reads the real count from infor.txt.
        this.photoCountText.setText("Require 0 Photo");
        this.photoCountText.setTextColor(ContextCompat.getColor(this, R.color.colorGrey));
        uploadFrame.addView(this.photoCountText);
        double height = screenHeight;
        // The button row starts at int(1.2w + int(0.08h)) and is 10% of the height tall; at
        // 1080x2340 that is 1296 + 187 = 1483, with height 234.
        FrameLayout buttonFrame = FileUtils.createOffsetFrame(this,
                (int) (screenWidth * 1.2f + (int) (0.02d * height + 0.06d * height)), screenWidth,
                (int) (height * 0.1d));
        this.makeButtonFrame = buttonFrame;
        this.pageFrame.addView(buttonFrame);
        // The button keeps a 1270:170 shape: a height of 2340 * 0.055 = 128.7 gives a width of 961
        // and a height of 128.
        double buttonHeight = screenHeight * 0.055d;
        ImageView makeButton = FileUtils.createActionImage(this, 0, -((int) (screenHeight * 0.0d)),
                (int) ((1270.0d * buttonHeight) / 170.0d), (int) buttonHeight);
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_making4.png"))
                .apply(options).into(makeButton);
        this.makeButtonFrame.addView(makeButton);
        makeButton.setOnClickListener(new PreviewClickListener(this, 0));
        String sourceLink = this.sourceLink;
        this.isDownload = false;
        // The template counts as downloaded only when both files exist; the page then loads the
        // preview at once and scrolls to the bottom.
        if (FileUtils.fileExists(PathUtils.templateDir(this, sourceLink) + "/video.mp4")
                && FileUtils.fileExists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")) {
            this.isDownload = true;
            loadPreview();
            this.scrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            // The zip URL is the server base followed by link + "/" + link + "_video_ex.zip".
            String zipPath = PathUtils.getServerUrl() + sourceLink + "/" + sourceLink + "_video_ex.zip";
            // Any earlier ring is removed and any playing player stopped, so a single progress
            // ring shows over the video frame.
            if (this.circleProgress != null) {
                this.videoFrame.removeView(this.circleProgress);
                this.circleProgress = null;
            }
            MediaPlayer mediaPlayer = this.mPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            this.circleProgress = new ProgressLabel(this);
            int ringSize = (int) (screenWidth * 0.2d);
            FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(ringSize, ringSize);
            ringParams.gravity = Gravity.CENTER;
            this.circleProgress.setLayoutParams(ringParams);
            this.videoFrame.addView(this.circleProgress);
            this.circleProgress.setProgressColor(ContextCompat.getColor(this, R.color.colorGrey));
            this.circleProgress.setBackgroundColor(ContextCompat.getColor(this, R.color.title_text));
            this.circleProgress.setMaxValue(100.0f);
            this.circleProgress.setProgress(0.0f);
            this.circleProgress.setSuffix("%");
            // Stroke and background widths are 1/160 of the width, and the countText size is 1/25,
            // using integer division. At 1080 that gives 6 and 43.
            this.circleProgress.setStrokeWidth(screenWidth / 160);
            this.circleProgress.setBackgroundWidth(screenWidth / 160);
            this.circleProgress.setPrefix("");
            this.circleProgress.setTextColor(ContextCompat.getColor(this, R.color.colorGrey));
            this.circleProgress.setTextSize(screenWidth / 25);
            // An unfinished earlier downloader is cancelled before this.task is replaced.
            PackDownloader pack = this.task;
            if (pack != null && !pack.success) {
                pack.success = false;
                pack.cancel(true);
            }
            ProgressLabel progress = this.circleProgress;
            String videoSize = this.videoSize;
            // The downloader receives the ring, the URL, this activity, the template name and the
            // size from the sizevideo extra; PathUtils.prepare runs before execute and the ring
            // starts at "0".
            PackDownloader downloader = new PackDownloader();
            downloader.progressView = progress;
            downloader.url = zipPath;
            downloader.previewActivity = this;
            downloader.fileName = sourceLink;
            downloader.totalSize = videoSize;
            PathUtils.prepare(this);
            downloader.success = false;
            progress.setText("0");
            this.task = downloader;
            downloader.execute(new Void[0]);
        }
        // The whole ad setup sits in a try block, and any exception is dropped, leaving the page
        // without a banner.
        try {
            ArrayList testDeviceIds = new ArrayList<>();
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
            MobileAds.initialize(this);
            this.adContainer.removeAllViews();
            this.adView = new AdView(this);
            this.adView.setAdUnitId(getResources().getString(R.string.banner_ads_id));
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(screenWidth, -2);
            bannerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.adView.setLayoutParams(bannerParams);
            this.adContainer.addView(this.adView);
            // post runs ActivityTask code 13 on the UI thread after the current message, once the
            // views just added can be laid out.
            this.scrollView.post(new ActivityTask(this, 13));
            Display adDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            adDisplay.getMetrics(metrics);
            // The adaptive banner width is in dp, widthPixels / density, e.g. 1080 / 2.75 = 392.
            AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.setAdSize(size);
            this.adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the photo count from infor.txt into the label and replaces any player with a fresh
     * MediaPlayer. It builds a new TextureView using the same aspect-ratio rule as onCreate and
     * resizes videoFrame to the same parameters, so the frame wraps the video exactly.
     */
    public final void loadPreview() {
        int photoCount = TemplateInfo.getPhotoCount(PathUtils.templateDir(this, this.sourceLink) + "/infor.txt");
        this.photoCountText.setText("Require " + photoCount + " Photo");
        MediaPlayer mediaPlayer = this.mPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mPlayer.release();
        }
        this.mPlayer = new MediaPlayer();
        if (this.video != null) {
            this.video = null;
        }
        this.video = new TextureView(this);
        float ratio = TemplateInfo.readAspectRatio(PathUtils.templateDir(this, this.sourceLink) + "/infor.txt");
        // fall back to 9:16 when no ratio could be read, as onCreate does
        if (ratio == 0.0f) {
            ratio = 0.5625f;
        }
        if (ratio < 1.0f) {
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams((int) ((screenWidth * 1.1d) * ratio),
                    (int) (screenWidth * 1.1f));
            videoParams.gravity = Gravity.CENTER;
            this.video.setLayoutParams(videoParams);
            this.videoFrame.setLayoutParams(videoParams);
        } else {
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.97d),
                    (int) ((screenWidth * 0.97d) / ratio));
            videoParams.gravity = Gravity.CENTER;
            this.video.setLayoutParams(videoParams);
            this.videoFrame.setLayoutParams(videoParams);
        }
        // The listener is set before the view is attached, so the texture-available callback
        // reaches this activity once the view is laid out.
        this.video.setSurfaceTextureListener(this);
        this.videoFrame.addView(this.video);
        // Lock type "2" adds a badge 10% of MainCategory.screenWidth wide with a 393:202 shape,
        // e.g. 108x55 at 1080.
        if (this.lockType.equals("2")) {
            ImageView lockBadge = new ImageView(this);
            int categoryWidth = MainCategory.screenWidth;
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int) (categoryWidth * 0.1d),
                    (int) (categoryWidth * 0.1d * 202.0d / 393.0d));
            badgeParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lockBadge.setLayoutParams(badgeParams);
            this.videoFrame.addView(lockBadge);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 256 leads anywhere; the same template extras are
        // forwarded to MainFaceActivity and this activity stays on the stack.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256:
                    Intent intent = new Intent(this, MainFaceActivity.class);
                    intent.putExtra("source_link", this.sourceLink);
                    intent.putExtra("icon_link", this.iconLink);
                    intent.putExtra("name", this.name);
                    intent.putExtra("music", this.musicLink);
                    startActivity(intent);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Fires once the TextureView is attached and its texture is ready. loadPreview creates
        // mPlayer before adding the view. The shared MagicState.videoPath is set to the
        // video path first.
        Surface surface2 = new Surface(surface);
        this.mSurface = surface2;
        MagicState.videoPath = PathUtils.templateDir(this, this.sourceLink) + "/video.mp4";
        String videoPath = PathUtils.templateDir(this, this.sourceLink) + "/video.mp4";
        if (surface2 != null) {
            try {
                // reset returns the player to its idle state, which setDataSource requires;
                // prepare is synchronous, and any failure is dropped, leaving the player
                // unprepared.
                this.mPlayer.reset();
                this.mPlayer.setSurface(this.mSurface);
                this.mPlayer.setDataSource(videoPath);
                this.mPlayer.prepare();
                this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Looping keeps the preview running; playback itself is started from onResume with
                // seekTo(0) and start.
                this.mPlayer.setLooping(true);
                this.mPlayer.setOnCompletionListener(new MediaCompletionListener(this, 5));
                this.mPlayer.setOnPreparedListener(new MediaPreparedListener(this, 5));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true lets TextureView release the SurfaceTexture. The Surface made from it is
     * released here.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.mSurface != null) {
            this.mSurface.release();
        }
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final void onPause() {
        // The player is paused before super.onPause, and the banner is paused inside its own try
        // so an ad error cannot break the lifecycle.
        MediaPlayer mediaPlayer = this.mPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onPause();
        try {
            AdView bannerAdView = this.adView;
            if (bannerAdView != null) {
                bannerAdView.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        // Every resume restarts the preview from the beginning. Errors are ignored, for example
        // when the player exists but is not yet prepared.
        try {
            MediaPlayer mediaPlayer = this.mPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                this.mPlayer.start();
            }
        } catch (Exception e) {
        }
        try {
            AdView bannerAdView = this.adView;
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        } catch (Exception e2) {
        }
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Does the same cleanup as back press, since the activity can also be destroyed without
        // one, then destroys the banner after super.onDestroy.
        PackDownloader pack = this.task;
        if (pack != null && !pack.success) {
            pack.success = false;
            pack.cancel(true);
        }
        MediaPlayer mediaPlayer = this.mPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            this.mPlayer.release();
            this.mPlayer = null;
        }
        super.onDestroy();
        try {
            AdView bannerAdView = this.adView;
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        } catch (Exception e) {
        }
    }
}
