package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;
import androidx.core.content.ContextCompat;
import config.AppConstants;
import com.theartofdev.edmodo.cropper.CropImage;
import dialogs.DialogUtils;
import app.editor.listeners.CropClickListener;
import app.editor.listeners.MediaTask;
import app.editor.listeners2.FaceClickListener;
import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;
import app.magic.editor.FloatBounds;
import app.magic.editor.MagicState;
import app.magic.editor.ShapeDrawer;
import com.bumptech.glide.request.RequestOptions;
import targets.CropResultRunnable;
import paths.PathUtils;
import tasks.ActivityTask;
import utils.FileUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.MobileAds;
import utils.UiUtils;

import java.io.File;
import java.util.ArrayList;

public class MainFaceActivity extends Activity implements TextureView.SurfaceTextureListener {

    public static int HeightDevice;
    public static boolean isPaused;
    public static int WidthScreen;
    public ScrollView scrollView;
    public ImageView imgSubText;
    public Surface surface;
    public TextureView textureView;
    public ImageView tv_anh;
    public FrameLayout fvideo;
    public AdView adView;
    public boolean pendingRestart;
    public int pendingIndex;
    public FrameLayout adContainerView;
    public LinearLayout linearLayout_1;
    public FrameLayout make_layout_center;
    public LinearLayout linearLayout;
    public FrameLayout layout;
    public FrameLayout rl_1;
    public FrameLayout lnl_button_1;
    public FrameLayout rl_0;
    public String videoPath;
    public String musicPath;
    public MediaPlayer mediaPlayer;
    public String sourceLink;
    public TextView hs;
    public boolean isPlaybackActive = false;
    public boolean isMusicChanged = false;
    public int selectedPhotoIndex = 0;
    public final ArrayList < ImageView > photoViews;

    public MainFaceActivity() {
        new ArrayList < > ();
        photoViews = new ArrayList < > ();
        new AppConstants();
        Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The first child that fails to delete stops the walk and returns false. In that case this
     * directory is left in place. A missing file also returns false.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                for (String child: file.list()) {
                    if (!deleteRecursively(new File(file, child))) {
                        return false;
                    }
                }
            }
            return file.delete(); // Delete empty directory.
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(2131492998);

        // The work directory is emptied on every launch, so files from an earlier session are
        // gone.
        FileUtils.recreateDir(new File(PathUtils.getTempDir(this)));
        PathUtils.prepare(this);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = getWindowManager().getDefaultDisplay();

        WidthScreen = display.getWidth();
        HeightDevice = display.getHeight();

        rl_1 = (FrameLayout) findViewById(2131296757);
        rl_1.setBackgroundColor(ContextCompat.getColor(this, 2131034141));
        RequestOptions Opts = new RequestOptions();
        Opts.centerCrop();
        Opts.priority(com.bumptech.glide.Priority.HIGH);

        // The header takes 8% of the screen height. The scroll area below starts at 18%, and the
        // ad container starts at 8.5%.
        lnl_button_1 = FileUtils.createFrameLayout(this, 0, WidthScreen, (int)(HeightDevice * 0.08));
        rl_1.addView(lnl_button_1);
        lnl_button_1.setBackgroundColor(ContextCompat.getColor(this, 2131034149));

        ImageView imgBack = FileUtils.createImageViewAt(this, (int)(WidthScreen * 0.04), (int)(HeightDevice * 0.0), (int)(HeightDevice * 0.03), (int)(HeightDevice * 0.03));
        UiUtils.loadImage("file:///android_asset/" + "icon/icon_back_dark.png", Glide.with(getApplicationContext()), Opts, imgBack);
        lnl_button_1.addView(imgBack);
        imgBack.setOnClickListener(new FaceClickListener(this, 3));

        TextView tv_name_activity = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv_name_activity.setLayoutParams(params);
        tv_name_activity.setTextSize(1, 18);
        tv_name_activity.setTypeface(tv_name_activity.getTypeface(), Typeface.BOLD);
        tv_name_activity.setTextColor(ContextCompat.getColor(this, 2131034157));

        lnl_button_1.addView(tv_name_activity);
        tv_name_activity.setText(getIntent().getStringExtra("name"));
        getIntent().getStringExtra("music");

        int KhoangTrang = getResources().getDimensionPixelSize(2131099869);
        View vTrang = FileUtils.createDivider(this, 0, WidthScreen, KhoangTrang);
        vTrang.setBackgroundResource(2131165485);
        lnl_button_1.addView(vTrang);

        FrameLayout.LayoutParams params_1 = new FrameLayout.LayoutParams(WidthScreen, (int)(HeightDevice - HeightDevice * 0.18));
        params_1.topMargin = (int)(HeightDevice * 0.18);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(params_1);
        rl_1.addView(scrollView);

        linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(WidthScreen, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams params_2 = new FrameLayout.LayoutParams(WidthScreen, ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout.LayoutParams layoutParams_Adview = new FrameLayout.LayoutParams(WidthScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_Adview.gravity = Gravity.TOP;

        layout = new FrameLayout(this);
        adContainerView = new FrameLayout(this);

        layout.setLayoutParams(params_2);
        linearLayout.addView(layout);

        FrameLayout.LayoutParams layoutParams_adviewspace = new FrameLayout.LayoutParams(WidthScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_adviewspace.topMargin = (int)(HeightDevice * 0.085);
        adContainerView.setLayoutParams(layoutParams_adviewspace);
        rl_1.addView(adContainerView);

        RequestOptions iconOpts = new RequestOptions();
        iconOpts.centerCrop();
        iconOpts.priority(com.bumptech.glide.Priority.HIGH);

        rl_0 = FileUtils.createFrameLayout(this, WidthScreen, WidthScreen, (int)(HeightDevice * 0 + UiUtils.size(WidthScreen, 0.95, 150, 720)));
        layout.addView(rl_0);

        ImageView trangtri = FileUtils.createImageViewAt(this, (int)(WidthScreen * 0.02), (int)(WidthScreen * 0.0), (int) UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.35), (int) UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.35));
        rl_0.addView(trangtri);

        if (!isFinishing()) UiUtils.loadImage("file:///android_asset/" + "icon/picture_icon.png", Glide.with(getApplicationContext()), iconOpts, trangtri);

        ImageView logo_ic = FileUtils.createImageViewAt(this, (int)(WidthScreen * 0.02), (int)(WidthScreen * 0.0), (int) UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.35), (int) UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.35));
        if (!isFinishing()) UiUtils.loadImage("file:///android_asset/" + "icon/music_icon.png", Glide.with(getApplicationContext()), iconOpts, logo_ic);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        FrameLayout.LayoutParams hslayout = new FrameLayout.LayoutParams((int)(WidthScreen * 0.85), (int) UiUtils.size(WidthScreen, 0.95, 150, 720));
        hslayout.gravity = Gravity.RIGHT;
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(hslayout);
        rl_0.addView(horizontalScrollView);

        linearLayout_1 = new LinearLayout(this);
        FrameLayout.LayoutParams lnlLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lnlLayout.gravity = Gravity.LEFT | Gravity.CENTER;
        linearLayout_1.setLayoutParams(lnlLayout);
        horizontalScrollView.addView(linearLayout_1);

        double d = UiUtils.size(WidthScreen, 0.97, 150, 720);
        double e = UiUtils.size(WidthScreen, 0.9, 150, 720);

        make_layout_center = FileUtils.createFrameLayout(this, (int) d + WidthScreen + (int) e, WidthScreen, (int)(HeightDevice * 0 + d));
        layout.addView(make_layout_center);

        hs = FileUtils.createTextView(getApplicationContext(), (int) UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.35) + (int)(0.05 * WidthScreen), (int)(MainCategory.screenHeight * 0.0));
        hs.setTextAppearance(android.R.style.TextAppearance_Small);
        hs.setTextSize(18);
        hs.setText("Please Select " + MagicState.totalCount + " Photos");
        hs.setTextColor(ContextCompat.getColor(this, 2131034149));
        rl_0.addView(hs);

        hs.setOnClickListener(new FaceClickListener(this, 0));

        trangtri.setOnClickListener(new FaceClickListener(this, 1));

        ImageView imgStartMake = FileUtils.createImageViewBottom(this, 0, -(int)(HeightDevice * 0.02), (int)(WidthScreen * 0.77), (int) UiUtils.size(WidthScreen, 0.97, 150, 720));
        UiUtils.loadImage("file:///android_asset/" + "icon/" + "icon_making.png", Glide.with(getApplicationContext()), iconOpts, imgStartMake);
        make_layout_center.addView(imgStartMake);
        imgStartMake.setOnClickListener(new FaceClickListener(this, 2));

        FrameLayout topImage = FileUtils.createFrameLayout(this, 0, (int)(WidthScreen * 0.97), (int)(WidthScreen * 0.97));
        topImage.setBackgroundColor(ContextCompat.getColor(this, 2131034150));
        layout.addView(topImage);

        if (MagicState.selectedOffset != 0) {
            // The ratio is template width over height (the same pair is passed as -s WxH). The
            // preview fits inside a square 97% of the screen width. For a 720x1280 template on a
            // 1080 px screen, the ratio is 0.5625, giving 588 x 1047.
            float ratio = (float) MagicState.selectedIndex / MagicState.selectedOffset;
            if (ratio < 1) {
                fvideo = FileUtils.createPreview(this, 0, (int)(ratio * (WidthScreen * 0.97)), (int)(WidthScreen * 0.97));
            } else {
                fvideo = FileUtils.createPreview(this, 0, (int)(WidthScreen * 0.97), (int)(WidthScreen * 0.97 / ratio));
            }
        } else {
            // With no template size known yet, this falls back to a 9:16 portrait box.
            fvideo = FileUtils.createPreview(this, 0, (int)(9.0 * (WidthScreen * 0.97) / 16.0), (int)(WidthScreen * 0.97));
        }

        fvideo.setBackgroundColor(ContextCompat.getColor(this, 2131034150));

        topImage.addView(fvideo);

        // Any failure while setting up ads is swallowed, so the editor still opens without a
        // banner.
        try {
            MobileAds.initialize(this);
            ArrayList < String > testDeviceIds = new ArrayList < > ();
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
            adContainerView.removeAllViews();
            adView = new AdView(MainFaceActivity.this);
            adView.setAdUnitId(getResources().getString(2131886108));
            adContainerView.addView(adView);
            scrollView.post(new ActivityTask(this, 11));
            loadBanner();
        } catch (Exception ex) {}

        sourceLink = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("name");
        String sourceLinkIcon = getIntent().getStringExtra("icon_link");

        PathUtils.prepareDir(this, sourceLink);

        // A template already on disk is loaded directly. The early return keeps the download
        // screen from also opening.
        if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")) {
            MagicState.clearState();
            new MediaTask(this, 7, sourceLink).execute();
            View vTrangbaseSize = FileUtils.createDivider(this, 0, WidthScreen, (int)(HeightDevice * 0.1f));
            adContainerView.addView(vTrangbaseSize);
            return;
        }
        String sizeimage = getIntent().getStringExtra("sizeimage");

        // Request 288 comes back through onActivityResult. That path reloads the template on
        // success and closes this screen on cancel.
        Intent ii = new Intent(this, DownloadActivity.class);
        ii.putExtra("linkvideo", sourceLink);
        ii.putExtra("linkicon", sourceLinkIcon);
        ii.putExtra("sizeimage", sizeimage);
        startActivityForResult(ii, 288);
    }

    /**
     * Nothing happens until a surface exists. reset() returns the player to its idle state, which
     * setDataSource requires. prepare() blocks until the file is ready.
     */
    public final void prepareMediaPlayer(String videoPath) {
        if (surface != null) {
            try {
                // Frame updates ignore overlays until isPlaybackActive is set again.
                isPlaybackActive = false;

                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepare();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(true);

                mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 4));
                mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, 4));

            } catch (Exception e) {}
        }
    }

    /**
     * Photo slots are created for totalCount even when fewer bitmaps are pending. The extra slots
     * stay empty until photos are picked.
     */
    public final void buildPhotoOverlays() {
        // A rebuild (a new surface or new music) first takes out the views of the last build.
        for (ImageView old: photoViews) fvideo.removeView(old);
        photoViews.clear();
        for (Object old: MagicState.cacheMap.values()) fvideo.removeView((View) old);
        fvideo.removeView(imgSubText);
        fvideo.removeView(tv_anh);
        MagicState.cacheMap.clear();
        for (int i = 0; i < MagicState.totalCount; i++) {
            ImageView photoView = new ImageView(this);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(0, 0);
            imgParams.gravity = Gravity.CENTER;
            photoView.setLayoutParams(imgParams);
            if (i < MagicState.pendingList.size()) photoView.setImageBitmap((Bitmap) MagicState.pendingList.get(i));
            fvideo.addView(photoView);
            photoViews.add(photoView);
            // Sub images are numbered from 1 (sub1.png for slot 0), and cacheMap and tagMap use
            // the same 1-based key.
            String path = PathUtils.templateDir(this, sourceLink) + "/data/sub" + (i + 1) + ".png";

            if (FileUtils.exists(path)) {
                ImageView subPhoto = new ImageView(this);
                FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(0, 0);
                subParams.gravity = Gravity.CENTER;
                subPhoto.setLayoutParams(subParams);
                // Each sub image is added right after its photo, so it draws above that photo.
                fvideo.addView(subPhoto);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/sub" + (i + 1) + ".png", opt);
                subPhoto.setImageBitmap(bitmap);
                MagicState.cacheMap.put(i + 1, subPhoto);
                MagicState.tagMap.put(i + 1, bitmap);
            }
        }

        tv_anh = new ImageView(this);
        float x = (float) MagicState.selectedIndex / MagicState.selectedOffset;
        // A ratio of exactly 1 takes the second branch, which gives a full-size square.
        int group_components = x > 1 ? 1 : ((x == 1) ? 0 : -1);
        if (group_components < 0) {
            FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams((int)(x * (WidthScreen * 0.97)), (int)(WidthScreen * 0.97));
            imgparams.gravity = Gravity.CENTER;
            tv_anh.setLayoutParams(imgparams);
        } else {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int)(WidthScreen * 0.97), (int)(WidthScreen * 0.97 / x));
            imgParams.gravity = Gravity.CENTER;
            tv_anh.setLayoutParams(imgParams);
        }
        String filePath = PathUtils.templateDir(this, sourceLink) + "/infor.txt";
        if (FileUtils.fileExists(filePath)) {
            imgSubText = new ImageView(this);

            if (group_components < 0) {
                FrameLayout.LayoutParams info = new FrameLayout.LayoutParams((int)(x * (WidthScreen * 0.97)), (int)(WidthScreen * 0.97));
                info.gravity = Gravity.CENTER;
                imgSubText.setLayoutParams(info);
            } else {
                FrameLayout.LayoutParams info = new FrameLayout.LayoutParams((int)(WidthScreen * 0.97), (int)(WidthScreen * 0.97 / x));
                info.gravity = Gravity.CENTER;
                imgSubText.setLayoutParams(info);
            }

            fvideo.addView(imgSubText);
        }

        // tv_anh is added last so it sits above every photo and sub image.
        fvideo.addView(tv_anh);
    }

    public final void resetPreviewLayout() {

        // Removing tv_anh and adding a fresh one keeps it as the topmost child after overlays are
        // rebuilt.
        fvideo.removeView(tv_anh);

        tv_anh = new ImageView(this);

        float x = (float) MagicState.selectedIndex / MagicState.selectedOffset;
        if (x < 1) {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int)(x * (WidthScreen * 0.97)), (int)(WidthScreen * 0.97));
            imgParams.gravity = Gravity.CENTER;
            tv_anh.setLayoutParams(imgParams);
        } else {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int)(WidthScreen * 0.97), (int)(WidthScreen * 0.97 / x));
            imgParams.gravity = Gravity.CENTER;
            tv_anh.setLayoutParams(imgParams);
        }
        fvideo.addView(tv_anh);
    }

    public final void addThumbnail(LinearLayout layout, String imagePath, int index, boolean isSelected) {
        RequestOptions opts = new RequestOptions();
        opts.diskCacheStrategy(DiskCacheStrategy.NONE);
        opts.dontAnimate();

        // The container is sized at 0.85 of the base unit and the thumbnail at 0.65, leaving a
        // margin around each image.
        int paddingSize = (int)(UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.85));
        int sizeWrapped = (int)(UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.65));
        ViewGroup container = FileUtils.createContainer(this, paddingSize, paddingSize);
        ImageView image = FileUtils.createImageView(this, sizeWrapped, sizeWrapped);
        Glide.with(getApplicationContext()).load(imagePath).apply(opts).into(image);
        container.addView(image);
        layout.addView(container);

        CropClickListener clickListener = new CropClickListener(this, index, imagePath, 3);
        image.setOnClickListener(clickListener);

        // The red frame matches the thumbnail size and is added after it, so it draws on top of
        // the image.
        if (isSelected) {
            MaterialCardView shadowCardView = new MaterialCardView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.65)),
                    ((int)(UiUtils.scaledSize(WidthScreen, 0.97, 150, 720, 0.65))));
            layoutParams.gravity = Gravity.CENTER;

            shadowCardView.setLayoutParams(layoutParams);
            shadowCardView.setCardBackgroundColor(Color.TRANSPARENT);
            shadowCardView.setStrokeColor(Color.RED);
            shadowCardView.setStrokeWidth((int)(HeightDevice * 0.004));
            container.addView(shadowCardView);
        }
    }

    public final void runCommands(ArrayList < String[] > commandsList, int index, String outputFile) {

        // The callback gets index + 1 along with the list and the output file, so the next command
        // is known when this one reports back.
        FFmpeg.executeAsync(commandsList.get(index), new ShapeDrawer(this, index + 1, commandsList, outputFile, 8));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 304 && resultCode == RESULT_OK) {
            musicPath = data.getStringExtra("new_music");
            String musicName = data.getStringExtra("name_music");
            // Names longer than 20 characters keep their first 19 plus "..". A 25-character name
            // becomes 21 characters.
            if (musicName.length() > 20) musicName = musicName.substring(0, 19) + "..";
            isMusicChanged = true;
            if (this.surface != null) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                resetPreviewLayout();

                String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
                // The temp directory is cleared before the new audio is produced, so old outputs
                // cannot be picked up.
                MainFaceActivity.deleteRecursively(new File(PathUtils.getTempDir(this)));

                buildPhotoOverlays();

                PathUtils.getVideoPath(this);
                PathUtils.getFilePath(this, "trim_audio.mp4");

                isMusicChanged = true;
                MagicState.currentPack = musicPath;
                // If the chosen music file does not exist, the template's default music is used
                // instead, and audioPath follows it.
                if (!FileUtils.exists(musicPath)) {
                    musicPath = PathUtils.getDefaultAudio(this, MagicState.searchText);
                    MagicState.currentPack = musicPath;
                } else if (musicName.length() > 20) {
                    musicName.substring(0, 19);
                }

                String[] args = { "-i",
                    PathUtils.templateDir(this, MagicState.searchText) + "/data/video.mp4",
                    "-i",
                    musicPath,
                    "-codec",
                    "copy",
                    "-shortest",
                    "-s", MagicState.selectedIndex + "x" + MagicState.selectedOffset,
                    outputPath
                };
                ArrayList < String[] > commands = new ArrayList < > ();

                commands.add(args);
                // The dialog is shown only while the activity is alive, since showing one on a
                // finishing activity fails.
                if (!isFinishing()) DialogUtils.createProgressDialog(this, "Creating..").show();
                this.runCommands(commands, 0, outputPath);
            }
        }

        if (requestCode == 203) {
            CropImage.ActivityResult pick = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri uri = pick.getUri();
                runOnUiThread(new CropResultRunnable(this, uri, 12, false));
            }
        }
        if (requestCode == 384 && resultCode == RESULT_OK) {
            // Request 384 walks the crop screen once per selected photo. Each OK moves on to the
            // next index.
            selectedPhotoIndex++;

            // After the last crop, the selections are copied into MagicState and playback restarts
            // with the current video.
            if (selectedPhotoIndex >= GalleryActivityFace.galleryItems.size()) {
                MagicState.selectedList.clear();
                MagicState.selectedList.addAll(GalleryActivityFace.galleryItems);

                MagicState.pendingList.clear();
                MagicState.pendingList.addAll(GalleryActivityFace.loadedImages);

                prepareMediaPlayer(MagicState.currentCategory);
            } else if (GalleryActivityFace.galleryItems.size() != 0) {
                Intent ii = new Intent(this, CropFaceActivity.class);
                ii.putExtra("key_photo", selectedPhotoIndex);
                startActivityForResult(ii, 384);
            }
        } else if (requestCode == 384) {
            GalleryActivityFace.galleryItems.clear();
            GalleryActivityFace.loadedImages.clear();
        }
        if (requestCode == 256) {
            if (resultCode == RESULT_OK) {

                // A successful gallery pick starts the crop loop at photo 0.
                selectedPhotoIndex = 0;
                if (GalleryActivityFace.galleryItems.size() != 0) {
                    Intent ii = new Intent(this, CropFaceActivity.class);
                    ii.putExtra("key_photo", selectedPhotoIndex);
                    startActivityForResult(ii, 384);
                }
            } else {
                GalleryActivityFace.galleryItems.clear();
                GalleryActivityFace.loadedImages.clear();
            }
        }
        if (requestCode == 288) {
            if (resultCode == RESULT_OK) {

                if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")) {
                    MagicState.clearState();
                    new MediaTask(this, 7, sourceLink).execute();
                    adView.loadAd(new AdRequest.Builder().build());
                }
            }

            // Cancelling the download leaves nothing to edit, so the screen closes.
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    public final void loadBanner() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive banner size takes the width in dp. For example, 1080 px at density 2.75
        // gives 392.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public final void onDestroy() {
        // The player is detached from the surface and released before the activity is torn down.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();

        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {}
    }

    @Override
    public final void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        isPlaybackActive = false;
        // isPaused is static. onResume reads it to restart the preview from the start.
        isPaused = true;
        super.onPause();

        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {}
    }

    @Override
    public final void onResume() {
        try {
            if (isPaused) {
                // The preview layer is rebuilt and the video is replayed from 0, not from the
                // paused point.
                resetPreviewLayout();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                isPlaybackActive = true;
            }
            isPaused = false;
            pendingRestart = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();

        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {}
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Overlays and the player need this surface, so setup waits until the texture exists.
        surface = new Surface(surfaceTexture);

        resetPreviewLayout();

        // Without a music change, the template video plays as is. If that video is missing,
        // nothing else is set up.
        if (!isMusicChanged) {
            String demoPath = PathUtils.templateDir(this, MagicState.searchText);
            String videoPath = demoPath + "/data/video.mp4";
            if (!FileUtils.exists(videoPath)) return;
            buildPhotoOverlays();
            this.videoPath = videoPath;
            MagicState.currentCategory = videoPath;
            prepareMediaPlayer(videoPath);
        } else {

            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
            MainFaceActivity.deleteRecursively(new File(PathUtils.getTempDir(this)));

            buildPhotoOverlays();
            String videraPath = PathUtils.getVideoPath(this);
            String trimmedAudioPath = PathUtils.getFilePath(this, "trim_audio.mp4");

            isMusicChanged = true;
            MagicState.currentPack = musicPath;
            if (!FileUtils.exists(musicPath)) {
                musicPath = PathUtils.getDefaultAudio(this, MagicState.searchText);
                MagicState.currentPack = musicPath;
            } else {
                String musicName = new File(musicPath).getName();
                if (musicName.length() > 20) musicName.substring(0, 19);
            }

            // This step muxes the trimmed source with the chosen music. Codec copy avoids
            // re-encoding, and -shortest ends the output at the shorter input. The -s value is the
            // template width x height.
            String[] args = { "-i",
                trimmedAudioPath,
                "-i",
                musicPath,
                "-codec",
                "copy",
                "-shortest",
                "-s", MagicState.selectedIndex + "x" + MagicState.selectedOffset,
                outputPath
            };

            // videoDuration is in milliseconds, so 15000 becomes "-t 15.0" seconds. This string is
            // split on single spaces, so none of its paths may contain a space.
            String commandStr = "-ss 0:0:0 -i " + videraPath + " -t " + MagicState.progressCount / 1000f + " -c copy " + trimmedAudioPath;

            ArrayList < String[] > commands = new ArrayList < > ();

            // Order matters: the trim must run before the mux, because the mux reads
            // trimmedAudioPath.
            commands.add(commandStr.split(" "));
            commands.add(args);
            if (!isFinishing()) DialogUtils.createProgressDialog(this, "Creating..").show();
            // Only the first command is started here. The callback receives the next index, the
            // whole list and the output path.
            this.runCommands(commands, 0, outputPath);
        }

        // The flag is cleared so a later new surface takes the plain playback path.
        isMusicChanged = false;
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, so it and
        // the Surface made from it are released here. A new texture makes both again.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        surfaceTexture.release();
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null
            && mediaPlayer.isPlaying()
            && isPlaybackActive) {

            // Frame index of the overlay data, sampled at 30 frames per second.
            int position = (int)(mediaPlayer.getCurrentPosition() * 30L / 1000L);
            if (position < 0 || position >= MagicState.selectedPosition || !isPlaybackActive) {
                return;
            }

            for (int i = 0; i < photoViews.size(); i++) {
                // Each photo is guarded on its own, so a photo with a missing frame entry keeps
                // its last placement without stopping the others.
                try {
                    // entries holds one list per photo slot, indexed by frame position. Slot i and
                    // photo view i must stay in the same order.
                    FloatBounds modifier = (FloatBounds) ((ArrayList) MagicState.entries.get(i)).get(position);

                    // The overlay coordinates are in template pixels. Dividing by the template
                    // width and height gives fractions of the preview. For example, x = 540 on a
                    // 1080-wide template gives 0.5.
                    float xPercent = modifier.x / MagicState.selectedIndex;
                    float yPercent = modifier.y / MagicState.selectedOffset;

                    float ofsetX = modifier.rotation;
                    float ofsetY = modifier.scale;

                    // These are the same fitted preview bounds used in onCreate. For a 1920x1080
                    // template on a 1080 px screen, the ratio is 1.78, giving 1047 x 589.
                    float x = (float) MagicState.selectedIndex / MagicState.selectedOffset;
                    int targetWidth;
                    int targetHeight;
                    if (x > 1) {
                        targetWidth = (int)(WidthScreen * 0.97);
                        targetHeight = (int)(WidthScreen * 0.97 / x);
                    } else {
                        targetWidth = (int)(WidthScreen * 0.97 * x);
                        targetHeight = (int)(WidthScreen * 0.97);
                    }

                    // Compute size differently if targetHeight > targetWidth
                    if (targetHeight > targetWidth) {
                        int width = (int)(targetWidth * ofsetY / 100);
                        int height = (int)((targetWidth * 720 * ofsetY) / (100 * 540));

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        // Adjust position
                        params.leftMargin = (int)(xPercent * targetWidth - width / 2);
                        params.topMargin = (int)(yPercent * targetHeight - height / 2);

                        photoViews.get(i).setRotation(ofsetX);
                        photoViews.get(i).setLayoutParams(params);
                        photoViews.get(i).setImageBitmap(null);
                        photoViews.get(i).setImageBitmap((Bitmap) MagicState.pendingList.get(i));

                        int subPhotoIndex = i + 1;
                        // The sub overlay gets the same box and rotation, so it stays aligned with
                        // the photo under it.
                        if (MagicState.cacheMap.get(subPhotoIndex) != null) {
                            ((ImageView) MagicState.cacheMap.get(subPhotoIndex)).setLayoutParams(params);
                            ((ImageView) MagicState.cacheMap.get(subPhotoIndex)).setRotation(ofsetX);
                        }
                    } else {
                        // Here scale sets the height, and the width is three quarters of it. For
                        // example, targetWidth 1047 and scale 40 give 418.8 high and 314 wide.
                        float scaledHeight = ofsetY * targetWidth / 100f;
                        int width = (int)(540f * scaledHeight / 720f);
                        int height = (int) scaledHeight;

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        // Adjust position
                        params.leftMargin = (int)(xPercent * targetWidth - width / 2);
                        params.topMargin = (int)(yPercent * targetHeight - height / 2);

                        photoViews.get(i).setRotation(ofsetX);
                        photoViews.get(i).setLayoutParams(params);
                        photoViews.get(i).setImageBitmap(null);
                        photoViews.get(i).setImageBitmap((Bitmap) MagicState.pendingList.get(i));
                        int subPhotoIndex = i + 1;
                        if (MagicState.cacheMap.get(subPhotoIndex) != null) {
                            ((ImageView) MagicState.cacheMap.get(subPhotoIndex)).setLayoutParams(params);
                            ((ImageView) MagicState.cacheMap.get(subPhotoIndex)).setRotation(ofsetX);
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
    }
}
