/*
 * Builds and runs an Android screen where a user places chosen photos into a downloaded video
 * template and previews them playing over the template video. onCreate lays out a header, an ad
 * slot and a scrolling column with a preview box sized to the template's aspect ratio. It then
 * either loads the template through MediaTask or starts DownloadActivity first. A chain of
 * activity results (download 288, gallery 256, one CropFaceActivity per photo 384, music 304)
 * fills the shared static MagicState and GalleryActivityFace lists. Once the TextureView surface
 * exists, MediaPlayer loops the template video, and each new frame moves the photo views to that
 * frame's bounds. A music change is turned into a new audio track by FFmpeg commands run one after
 * another through runCommands.
 */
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
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.io.File;
import java.util.ArrayList;

public class MainFaceActivity extends Activity implements TextureView.SurfaceTextureListener {

    /**
     * Screen size in pixels, set once in onCreate from the default display and read by every
     * layout and per-frame size calculation below.
     */
    public static int screenHeight;
    /**
     * Static, so it outlives this instance; onPause sets it and onResume uses it to tell a return
     * from the background apart from the first start.
     */
    public static boolean isPaused;
    public static int screenWidth;
    public ScrollView scrollView;
    public ImageView overlayView;
    public Surface surface;
    public TextureView textureView;
    public ImageView frameView;
    public FrameLayout previewContainer;
    public AdView adView;
    public boolean saveOpened;
    public int cropIndex;
    public FrameLayout adContainerView;
    public LinearLayout thumbnailRow;
    public FrameLayout makingContainer;
    public LinearLayout contentColumn;
    public FrameLayout layout;
    public FrameLayout rootLayout;
    public FrameLayout topBar;
    public FrameLayout pictureContainer;
    public String videoPath;
    public String musicPath;
    public MediaPlayer mediaPlayer;
    public String sourceLink;
    public TextView selectPhotosText;
    /**
     * Gates the per-frame overlay update in onSurfaceTextureUpdated. prepareMediaPlayer and
     * onPause clear it, and onResume sets it after restarting playback.
     */
    public boolean isPlaybackActive = false;
    /**
     * Set when new music arrives from the 304 result. If the surface is not yet available at that
     * point, onSurfaceTextureAvailable sees the flag and builds the new audio track instead of
     * plain playback.
     */
    public boolean isMusicChanged = false;
    /**
     * Position in GalleryActivityFace.galleryItems of the photo being cropped during the 384
     * result chain, restarted at 0 after each gallery pick.
     */
    public int selectedPhotoIndex = 0;
    /**
     * One view per template slot. Position i matches MagicState.photoBitmaps and
     * MagicState.entries, so the per-frame update can pair them by index.
     */
    public final ArrayList < ImageView > photoViews;

    public MainFaceActivity() {
        new ArrayList < > ();
        // Created once here because the field is final, and afterwards only cleared and refilled
        // by buildPhotoOverlays.
        photoViews = new ArrayList < > ();
        new AppConstants();
        Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Deletes depth first and stops at the first child that cannot be removed, returning false and
     * leaving that directory and any remaining children in place. Any exception, such as
     * file.list() returning null for an unreadable directory, ends in one attempt to delete the
     * file itself and a false result.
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);

        // The temp directory is emptied on every start, so audio or FFmpeg output from an earlier
        // session is not reused.
        FileUtils.recreateDir(new File(PathUtils.getTempDir(this)));
        PathUtils.prepare(this);
        // Orientation is left unspecified on every API level except 26, where the manifest's
        // setting stays in force.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = getWindowManager().getDefaultDisplay();

        // Stored in the static fields before any view is built, because all sizes below are
        // fractions of these two numbers.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        rootLayout = findViewById(R.id.main_layout);
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background));
        RequestOptions backOptions = new RequestOptions();
        backOptions.centerCrop();
        backOptions.priority(com.bumptech.glide.Priority.HIGH);

        // The top bar takes 8% of the screen height. With a 2000 px tall screen it is 160 px, the
        // ad slot below starts at 170 px, and the scroll view starts at 360 px.
        topBar = FileUtils.createFrameLayout(this, 0, screenWidth, (int)(screenHeight * 0.08));
        rootLayout.addView(topBar);
        topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));

        ImageView imgBack = FileUtils.createImageViewAt(this, (int)(screenWidth * 0.04), (int)(screenHeight * 0.0), (int)(screenHeight * 0.03), (int)(screenHeight * 0.03));
        UiUtils.loadImage("file:///android_asset/" + "icon/icon_back_dark.png", Glide.with(getApplicationContext()), backOptions, imgBack);
        topBar.addView(imgBack);
        // Each button gets a FaceClickListener for this activity with its own integer code (3
        // here, then 0, 1 and 2 below), and the listener class acts on that code.
        imgBack.setOnClickListener(new FaceClickListener(this, 3));

        TextView titleView = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setLayoutParams(params);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.title_text));

        topBar.addView(titleView);
        // The title comes from the launching intent's name extra. A missing extra leaves the
        // header empty.
        titleView.setText(getIntent().getStringExtra("name"));
        getIntent().getStringExtra("music");

        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.header_divider_height);
        View divider = FileUtils.createDivider(this, 0, screenWidth, dividerHeight);
        divider.setBackgroundResource(R.drawable.header_line);
        topBar.addView(divider);

        // The scroll view fills what is left below the top 18% of the screen, so the header and
        // the ad slot are never scrolled away.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth, (int)(screenHeight - screenHeight * 0.18));
        scrollParams.topMargin = (int)(screenHeight * 0.18);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);

        contentColumn = new LinearLayout(this);
        contentColumn.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentColumn);
        contentColumn.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.TOP;

        layout = new FrameLayout(this);
        adContainerView = new FrameLayout(this);

        layout.setLayoutParams(contentParams);
        contentColumn.addView(layout);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.topMargin = (int)(screenHeight * 0.085);
        adContainerView.setLayoutParams(adParams);
        rootLayout.addView(adContainerView);

        RequestOptions iconOptions = new RequestOptions();
        iconOptions.centerCrop();
        iconOptions.priority(com.bumptech.glide.Priority.HIGH);

        // Holds the picture icon, the prompt text and the horizontal thumbnail strip, in one row
        // about as tall as a scaled thumbnail cell.
        pictureContainer = FileUtils.createFrameLayout(this, screenWidth, screenWidth, (int)(screenHeight * 0 + UiUtils.size(screenWidth, 0.95, 150, 720)));
        layout.addView(pictureContainer);

        ImageView pictureIcon = FileUtils.createImageViewAt(this, (int)(screenWidth * 0.02), (int)(screenWidth * 0.0), (int) UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.35), (int) UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.35));
        pictureContainer.addView(pictureIcon);

        if (!isFinishing()) UiUtils.loadImage("file:///android_asset/" + "icon/picture_icon.png", Glide.with(getApplicationContext()), iconOptions, pictureIcon);

        ImageView musicIcon = FileUtils.createImageViewAt(this, (int)(screenWidth * 0.02), (int)(screenWidth * 0.0), (int) UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.35), (int) UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.35));
        if (!isFinishing()) UiUtils.loadImage("file:///android_asset/" + "icon/music_icon.png", Glide.with(getApplicationContext()), iconOptions, musicIcon);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        FrameLayout.LayoutParams thumbScrollParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.85), (int) UiUtils.size(screenWidth, 0.95, 150, 720));
        thumbScrollParams.gravity = Gravity.RIGHT;
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(thumbScrollParams);
        pictureContainer.addView(horizontalScrollView);

        // addThumbnail appends cells to this row. Wrap-content width lets the enclosing
        // HorizontalScrollView scroll once the cells exceed 85% of the screen width.
        thumbnailRow = new LinearLayout(this);
        FrameLayout.LayoutParams thumbnailRowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbnailRowParams.gravity = Gravity.LEFT | Gravity.CENTER;
        thumbnailRow.setLayoutParams(thumbnailRowParams);
        horizontalScrollView.addView(thumbnailRow);

        double makingHeight = UiUtils.size(screenWidth, 0.97, 150, 720);
        double rowHeight = UiUtils.size(screenWidth, 0.9, 150, 720);

        makingContainer = FileUtils.createFrameLayout(this, (int) makingHeight + screenWidth + (int) rowHeight, screenWidth, (int)(screenHeight * 0 + makingHeight));
        layout.addView(makingContainer);

        selectPhotosText = FileUtils.createTextView(getApplicationContext(), (int) UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.35) + (int)(0.05 * screenWidth), (int)(MainCategory.screenHeight * 0.0));
        selectPhotosText.setTextAppearance(android.R.style.TextAppearance_Small);
        selectPhotosText.setTextSize(18);
        // totalCount is read only here, as it stands when onCreate runs; nothing in this file
        // updates the prompt after the template state is loaded.
        selectPhotosText.setText("Please Select " + MagicState.totalCount + " Photos");
        selectPhotosText.setTextColor(ContextCompat.getColor(this, R.color.header_background));
        pictureContainer.addView(selectPhotosText);

        selectPhotosText.setOnClickListener(new FaceClickListener(this, 0));

        pictureIcon.setOnClickListener(new FaceClickListener(this, 1));

        ImageView makingButton = FileUtils.createImageViewBottom(this, 0, -(int)(screenHeight * 0.02), (int)(screenWidth * 0.77), (int) UiUtils.size(screenWidth, 0.97, 150, 720));
        UiUtils.loadImage("file:///android_asset/" + "icon/" + "icon_making.png", Glide.with(getApplicationContext()), iconOptions, makingButton);
        makingContainer.addView(makingButton);
        makingButton.setOnClickListener(new FaceClickListener(this, 2));

        FrameLayout previewFrame = FileUtils.createFrameLayout(this, 0, (int)(screenWidth * 0.97), (int)(screenWidth * 0.97));
        previewFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar));
        layout.addView(previewFrame);

        if (MagicState.templateHeight != 0) {
            // The ratio is template width over height (the same pair is passed as -s WxH). The
            // preview fits inside a square 97% of the screen width. For a 720x1280 template on a
            // 1080 px screen, the ratio is 0.5625, giving 588 × 1047.
            float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
            // A ratio of exactly 1 takes the else branch and gives a full 97% square. Landscape
            // templates keep the full width and shrink the height.
            if (ratio < 1) {
                previewContainer = FileUtils.createPreview(this, 0, (int)(ratio * (screenWidth * 0.97)), (int)(screenWidth * 0.97));
            } else {
                previewContainer = FileUtils.createPreview(this, 0, (int)(screenWidth * 0.97), (int)(screenWidth * 0.97 / ratio));
            }
        } else {
            // With no template height yet known, the preview defaults to a 9:16 portrait box and
            // avoids dividing by zero. On a 1080 px screen that is 589 × 1047.
            previewContainer = FileUtils.createPreview(this, 0, (int)(9.0 * (screenWidth * 0.97) / 16.0), (int)(screenWidth * 0.97));
        }

        previewContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar));

        previewFrame.addView(previewContainer);

        // Ad setup is wrapped so that a failure in the ads library does not stop the editor from
        // opening; any exception here is dropped silently.
        try {
            MobileAds.initialize(this);
            ArrayList < String > testDeviceIds = new ArrayList < > ();
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
            adContainerView.removeAllViews();
            adView = new AdView(MainFaceActivity.this);
            adView.setAdUnitId(getResources().getString(R.string.banner_unit_id));
            adContainerView.addView(adView);
            // Posting to the scroll view delays ActivityTask code 11 until after the view has been
            // attached and laid out.
            scrollView.post(new ActivityTask(this, 11));
            loadBanner();
        } catch (Exception ex) {}

        // The source link keys the template's local directory through PathUtils.templateDir, used
        // here and later for data/video.mp4, data/subN.png and infor.txt.
        sourceLink = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("name");
        String iconLink = getIntent().getStringExtra("icon_link");

        PathUtils.prepareDir(this, sourceLink);

        // The presence of infor.txt is treated as proof that the template is already on disk.
        // MagicState is wiped before MediaTask code 7 reloads it, so no slots or frames from an
        // earlier template remain.
        if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")) {
            MagicState.clearState();
            new MediaTask(this, 7, sourceLink).execute();
            View spacer = FileUtils.createDivider(this, 0, screenWidth, (int)(screenHeight * 0.1f));
            adContainerView.addView(spacer);
            return;
        }
        String sizeImage = getIntent().getStringExtra("sizeimage");

        // With no local template, DownloadActivity fetches it. Its result arrives with request
        // code 288, where the same load is repeated or, on cancel, this screen closes.
        Intent intent = new Intent(this, DownloadActivity.class);
        intent.putExtra("linkvideo", sourceLink);
        intent.putExtra("linkicon", iconLink);
        intent.putExtra("sizeimage", sizeImage);
        startActivityForResult(intent, 288);
    }

    /**
     * Does nothing until onSurfaceTextureAvailable has created the surface. prepare() runs
     * synchronously on the calling thread. Any exception, from a bad path or from the player
     * itself, is swallowed, so playback simply does not start.
     */
    public final void prepareMediaPlayer(String videoPath) {
        if (surface != null) {
            try {
                // Overlay updates stop while the source is swapped, so frames from the new video
                // are not matched against stale positions.
                isPlaybackActive = false;

                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepare();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Looping keeps the preview running so that each frame update keeps moving the
                // photos.
                mediaPlayer.setLooping(true);

                mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 4));
                mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, 4));

            } catch (Exception e) {}
        }
    }

    public final void buildPhotoOverlays() {
        // A rebuild (a new surface or new music) first takes out the views of the last build.
        for (ImageView old: photoViews) previewContainer.removeView(old);
        photoViews.clear();
        for (Object old: MagicState.subPhotoViews.values()) previewContainer.removeView((View) old);
        previewContainer.removeView(overlayView);
        previewContainer.removeView(frameView);
        MagicState.subPhotoViews.clear();
        // Slots beyond the loaded bitmaps still get an empty view, so photoViews always holds
        // exactly totalCount entries. The 0 × 0 size is replaced on the first frame update.
        for (int i = 0; i < MagicState.totalCount; i++) {
            ImageView photoView = new ImageView(this);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(0, 0);
            imgParams.gravity = Gravity.CENTER;
            photoView.setLayoutParams(imgParams);
            if (i < MagicState.photoBitmaps.size()) photoView.setImageBitmap(MagicState.photoBitmaps.get(i));
            previewContainer.addView(photoView);
            photoViews.add(photoView);
            // Sub images are numbered from 1 (sub1.png for slot 0), and subPhotoViews and subPhotoBitmaps use
            // the same 1-based key.
            String path = PathUtils.templateDir(this, sourceLink) + "/data/sub" + (i + 1) + ".png";

            // A sub image is optional per slot. When present, it is added right after its photo,
            // so it draws above that photo.
            if (FileUtils.exists(path)) {
                ImageView subPhoto = new ImageView(this);
                FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(0, 0);
                subParams.gravity = Gravity.CENTER;
                subPhoto.setLayoutParams(subParams);
                previewContainer.addView(subPhoto);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/sub" + (i + 1) + ".png", options);
                subPhoto.setImageBitmap(bitmap);
                MagicState.subPhotoViews.put(i + 1, subPhoto);
                MagicState.subPhotoBitmaps.put(i + 1, bitmap);
            }
        }

        // Sized to the same fitted preview box as previewContainer. A square template (orientation
        // 0) uses the landscape branch, giving a full 97% square.
        frameView = new ImageView(this);
        float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
        int orientation = ratio > 1 ? 1 : ((ratio == 1) ? 0 : -1);
        if (orientation < 0) {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int)(ratio * (screenWidth * 0.97)), (int)(screenWidth * 0.97));
            imgParams.gravity = Gravity.CENTER;
            frameView.setLayoutParams(imgParams);
        } else {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.97), (int)(screenWidth * 0.97 / ratio));
            imgParams.gravity = Gravity.CENTER;
            frameView.setLayoutParams(imgParams);
        }
        String filePath = PathUtils.templateDir(this, sourceLink) + "/infor.txt";
        // The overlay view is only made for an unpacked template. It is added before frameView so
        // that frameView remains on top.
        if (FileUtils.fileExists(filePath)) {
            overlayView = new ImageView(this);

            if (orientation < 0) {
                FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams((int)(ratio * (screenWidth * 0.97)), (int)(screenWidth * 0.97));
                infoParams.gravity = Gravity.CENTER;
                overlayView.setLayoutParams(infoParams);
            } else {
                FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.97), (int)(screenWidth * 0.97 / ratio));
                infoParams.gravity = Gravity.CENTER;
                overlayView.setLayoutParams(infoParams);
            }

            previewContainer.addView(overlayView);
        }

        // frameView is added last so it sits above every photo and sub image.
        previewContainer.addView(frameView);
    }

    /**
     * Runs on surface creation, on return from pause, and before overlays are rebuilt for new
     * music. Its box uses the same ratio rule as onCreate.
     */
    public final void resetPreviewLayout() {

        // Removing frameView and adding a fresh one keeps it as the topmost child after overlays are
        // rebuilt.
        previewContainer.removeView(frameView);

        frameView = new ImageView(this);

        float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
        if (ratio < 1) {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int)(ratio * (screenWidth * 0.97)), (int)(screenWidth * 0.97));
            imgParams.gravity = Gravity.CENTER;
            frameView.setLayoutParams(imgParams);
        } else {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.97), (int)(screenWidth * 0.97 / ratio));
            imgParams.gravity = Gravity.CENTER;
            frameView.setLayoutParams(imgParams);
        }
        previewContainer.addView(frameView);
    }

    /**
     * Adds one cell to the given row. The cell is 85% of the scaled size and the centred image
     * 65%. The click listener carries the slot index and path, so tapping reopens that photo for
     * cropping.
     */
    public final void addThumbnail(LinearLayout layout, String imagePath, int index, boolean isSelected) {
        RequestOptions options = new RequestOptions();
        // The disk cache is skipped, so a crop written again to the same path is read fresh rather
        // than from Glide's disk cache.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.dontAnimate();

        int cellSize = (int)(UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.85));
        int imageSize = (int)(UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.65));
        ViewGroup container = FileUtils.createContainer(this, cellSize, cellSize);
        ImageView image = FileUtils.createImageView(this, imageSize, imageSize);
        Glide.with(getApplicationContext()).load(imagePath).apply(options).into(image);
        container.addView(image);
        layout.addView(container);

        CropClickListener clickListener = new CropClickListener(this, index, imagePath, 3);
        image.setOnClickListener(clickListener);

        // The selected slot gets a transparent card of the image's size with a red outline 0.4% of
        // the screen height wide, for example 8 px on a 2000 px screen.
        if (isSelected) {
            MaterialCardView shadowCardView = new MaterialCardView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.65)),
                    ((int)(UiUtils.scaledSize(screenWidth, 0.97, 150, 720, 0.65))));
            layoutParams.gravity = Gravity.CENTER;

            shadowCardView.setLayoutParams(layoutParams);
            shadowCardView.setCardBackgroundColor(Color.TRANSPARENT);
            shadowCardView.setStrokeColor(Color.RED);
            shadowCardView.setStrokeWidth((int)(screenHeight * 0.004));
            container.addView(shadowCardView);
        }
    }

    /**
     * Starts only the command at index, without blocking. ShapeDrawer receives index + 1, the
     * whole list and the output file, so the completion callback decides what runs next. The index
     * must be within the list.
     */
    public final void runCommands(ArrayList < String[] > commandsList, int index, String outputFile) {

        FFmpeg.executeAsync(commandsList.get(index), new ShapeDrawer(this, index + 1, commandsList, outputFile, 8));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Music picker result. Names longer than 20 characters are cut to 19 characters plus "..",
        // so a 25-character name becomes 21.
        if (requestCode == 304 && resultCode == RESULT_OK) {
            musicPath = data.getStringExtra("new_music");
            String musicName = data.getStringExtra("name_music");
            if (musicName.length() > 20) musicName = musicName.substring(0, 19) + "..";
            isMusicChanged = true;
            // Without a surface, only musicPath and the flag are stored; onSurfaceTextureAvailable
            // does the mux when the surface comes back.
            if (this.surface != null) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                resetPreviewLayout();

                String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
                // The temp directory is cleared before the new output path is written to, so
                // FFmpeg does not meet an old new_audio.mp4.
                MainFaceActivity.deleteRecursively(new File(PathUtils.getTempDir(this)));

                buildPhotoOverlays();

                PathUtils.getVideoPath(this);
                PathUtils.getFilePath(this, "trim_audio.mp4");

                isMusicChanged = true;
                MagicState.musicPath = musicPath;
                // A missing music file falls back to the template's default audio, and MagicState
                // is kept in step with the local field.
                if (!FileUtils.exists(musicPath)) {
                    musicPath = PathUtils.getDefaultAudio(this, MagicState.templateName);
                    MagicState.musicPath = musicPath;
                } else if (musicName.length() > 20) {
                    musicName.substring(0, 19);
                }

                // Here the template's own video.mp4 is muxed directly with the music, with no trim
                // step, unlike the surface-available path.
                String[] mergeCommand = { "-i",
                    PathUtils.templateDir(this, MagicState.templateName) + "/data/video.mp4",
                    "-i",
                    musicPath,
                    "-codec",
                    "copy",
                    "-shortest",
                    "-s", MagicState.templateWidth + "x" + MagicState.templateHeight,
                    outputPath
                };
                ArrayList < String[] > commands = new ArrayList < > ();

                commands.add(mergeCommand);
                if (!isFinishing()) DialogUtils.createProgressDialog(this, "Creating..").show();
                this.runCommands(commands, 0, outputPath);
            }
        }

        // Crop library result. Only a successful crop is passed on, as a URI, to
        // CropResultRunnable code 12 on the UI thread.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri uri = result.getUri();
                runOnUiThread(new CropResultRunnable(this, uri, 12, false));
            }
        }
        // Per-photo crop loop. With 3 gallery items, the OK results for photos 0 and 1 move the
        // index to 1 and 2 and open those crops; the third OK makes it 3, which is at least the
        // count, so the paths and bitmaps are committed to MagicState and playback restarts.
        if (requestCode == 384 && resultCode == RESULT_OK) {
            selectedPhotoIndex++;

            if (selectedPhotoIndex >= GalleryActivityFace.galleryItems.size()) {
                MagicState.photoPaths.clear();
                MagicState.photoPaths.addAll(GalleryActivityFace.galleryItems);

                MagicState.photoBitmaps.clear();
                MagicState.photoBitmaps.addAll(GalleryActivityFace.loadedImages);

                prepareMediaPlayer(MagicState.videoPath);
            } else if (GalleryActivityFace.galleryItems.size() != 0) {
                Intent intent = new Intent(this, CropFaceActivity.class);
                intent.putExtra("key_photo", selectedPhotoIndex);
                startActivityForResult(intent, 384);
            }
        } else if (requestCode == 384) {
            GalleryActivityFace.galleryItems.clear();
            GalleryActivityFace.loadedImages.clear();
        }
        // Gallery result. On success the crop loop starts at photo 0; any other result clears the
        // shared gallery lists.
        if (requestCode == 256) {
            if (resultCode == RESULT_OK) {

                selectedPhotoIndex = 0;
                if (GalleryActivityFace.galleryItems.size() != 0) {
                    Intent intent = new Intent(this, CropFaceActivity.class);
                    intent.putExtra("key_photo", selectedPhotoIndex);
                    startActivityForResult(intent, 384);
                }
            } else {
                GalleryActivityFace.galleryItems.clear();
                GalleryActivityFace.loadedImages.clear();
            }
        }
        // Download result. A template is loaded only when infor.txt actually exists after
        // download; cancelling closes the editor, and other result codes leave the screen as it
        // is.
        if (requestCode == 288) {
            if (resultCode == RESULT_OK) {

                if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")) {
                    MagicState.clearState();
                    new MediaTask(this, 7, sourceLink).execute();
                    adView.loadAd(new AdRequest.Builder().build());
                }
            }

            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * The adaptive banner needs a width in dp, which is pixels divided by density. For example,
     * 1080 px at density 2.625 gives 411 dp. adView must already exist, as it does when onCreate
     * calls this.
     */
    public final void loadBanner() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public final void onDestroy() {
        // The surface is detached before release, and the field is nulled so that later surface
        // callbacks skip the player.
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
        // Clearing isPlaybackActive stops the per-frame overlay work while the screen is hidden.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        isPlaybackActive = false;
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
            // Only a return from pause restarts the video from its first frame and renews
            // frameView; the first resume after creation does nothing here. Errors here are
            // dropped.
            if (isPaused) {
                resetPreviewLayout();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                isPlaybackActive = true;
            }
            isPaused = false;
            // Cleared on every resume, whether or not the screen was paused.
            saveOpened = false;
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
        // The surface must exist before prepareMediaPlayer can do anything, since that method
        // returns early when it is null.
        surface = new Surface(surfaceTexture);

        resetPreviewLayout();

        // Normal start: playback needs the template's data/video.mp4. Without it the method
        // returns, the overlays are not built and nothing plays.
        if (!isMusicChanged) {
            String templatePath = PathUtils.templateDir(this, MagicState.templateName);
            String videoPath = templatePath + "/data/video.mp4";
            if (!FileUtils.exists(videoPath)) return;
            buildPhotoOverlays();
            this.videoPath = videoPath;
            MagicState.videoPath = videoPath;
            prepareMediaPlayer(videoPath);
        } else {

            // Music changed while there was no surface. The video is first trimmed to the template
            // duration and then muxed with the new audio, with the two commands run in list order.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
            MainFaceActivity.deleteRecursively(new File(PathUtils.getTempDir(this)));

            buildPhotoOverlays();
            String videoPath = PathUtils.getVideoPath(this);
            String trimmedAudioPath = PathUtils.getFilePath(this, "trim_audio.mp4");

            isMusicChanged = true;
            MagicState.musicPath = musicPath;
            // Same fallback as the 304 branch: missing music becomes the template's default audio.
            if (!FileUtils.exists(musicPath)) {
                musicPath = PathUtils.getDefaultAudio(this, MagicState.templateName);
                MagicState.musicPath = musicPath;
            } else {
                String musicName = new File(musicPath).getName();
                if (musicName.length() > 20) musicName.substring(0, 19);
            }

            // This step muxes the trimmed source with the chosen music. Codec copy avoids
            // re-encoding, and -shortest ends the output at the shorter input. The -s value is the
            // template width × height.
            String[] mergeCommand = { "-i",
                trimmedAudioPath,
                "-i",
                musicPath,
                "-codec",
                "copy",
                "-shortest",
                "-s", MagicState.templateWidth + "x" + MagicState.templateHeight,
                outputPath
            };

            // The duration is given in seconds as a float, so 15000 ms becomes "15.0". The string
            // is split on single spaces into FFmpeg arguments.
            String trimCommand = "-ss 0:0:0 -i " + videoPath + " -t " + MagicState.durationMs / 1000f + " -c copy " + trimmedAudioPath;

            ArrayList < String[] > commands = new ArrayList < > ();

            commands.add(trimCommand.split(" "));
            commands.add(mergeCommand);
            if (!isFinishing()) DialogUtils.createProgressDialog(this, "Creating..").show();
            this.runCommands(commands, 0, outputPath);
        }

        // Reset last, so a later surface recreation takes the plain playback path.
        isMusicChanged = false;
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, so it and
        // the Surface made from it are released here. A new texture makes both again.
        if (mediaPlayer != null) {
            // The player is detached first so it does not draw into a surface that is about to be
            // released.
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
        // Runs for each new video frame. It only acts while the player is playing and overlays are
        // enabled, so a paused or swapped player leaves the photos where they are.
        if (mediaPlayer != null
            && mediaPlayer.isPlaying()
            && isPlaybackActive) {

            // Frame index of the overlay data, sampled at 30 frames per second.
            int position = (int)(mediaPlayer.getCurrentPosition() * 30L / 1000L);
            // Positions past the loaded frame data are skipped, so the photos hold their last
            // placement until the loop returns to the start.
            if (position < 0 || position >= MagicState.frameCount || !isPlaybackActive) {
                return;
            }

            for (int i = 0; i < photoViews.size(); i++) {
                try {
                    // Bounds for slot i at this frame. A slot without data, or any other failure,
                    // is skipped by the catch below and leaves that view unchanged.
                    FloatBounds bounds = (FloatBounds) ((ArrayList) MagicState.entries.get(i)).get(position);

                    // The overlay coordinates are in template pixels. Dividing by the template
                    // width and height gives fractions of the preview. For example, 540 across a
                    // 1080-wide template gives 0.5.
                    float xPercent = bounds.x / MagicState.templateWidth;
                    float yPercent = bounds.y / MagicState.templateHeight;

                    float rotation = bounds.rotation;
                    float scale = bounds.scale;

                    // These are the same fitted preview bounds used in onCreate. For a 1920x1080
                    // template on a 1080 px screen, the ratio is 1.78, giving 1047 × 589.
                    float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
                    // This fitted size matches previewContainer, whose top-left corner is the
                    // origin for the margins below.
                    int targetWidth;
                    int targetHeight;
                    if (ratio > 1) {
                        targetWidth = (int)(screenWidth * 0.97);
                        targetHeight = (int)(screenWidth * 0.97 / ratio);
                    } else {
                        targetWidth = (int)(screenWidth * 0.97 * ratio);
                        targetHeight = (int)(screenWidth * 0.97);
                    }

                    // Compute size differently if targetHeight > targetWidth
                    if (targetHeight > targetWidth) {
                        // For a 589 px wide portrait preview and scale 50, width is 294 and height
                        // is 589 × 720 × 50 / 54000, which truncates to 392.
                        int width = (int)(targetWidth * scale / 100);
                        int height = (int)((targetWidth * 720 * scale) / (100 * 540));

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        // Adjust position
                        params.leftMargin = (int)(xPercent * targetWidth - width / 2);
                        // The margins put the box's centre on the frame point. With x at 0.5 of a
                        // 589 px width and a width of 294, the left margin is 294.5 − 147, which
                        // truncates to 147.
                        params.topMargin = (int)(yPercent * targetHeight - height / 2);

                        photoViews.get(i).setRotation(rotation);
                        photoViews.get(i).setLayoutParams(params);
                        photoViews.get(i).setImageBitmap(null);
                        // The bitmap is set again on every frame. An index beyond photoBitmaps
                        // throws, and the catch skips the slot.
                        photoViews.get(i).setImageBitmap(MagicState.photoBitmaps.get(i));

                        int subPhotoIndex = i + 1;
                        // Sub images are keyed from 1, so slot i uses key i + 1. Sharing the same
                        // params and rotation keeps the sub image exactly over its photo.
                        if (MagicState.subPhotoViews.get(subPhotoIndex) != null) {
                            ((ImageView) MagicState.subPhotoViews.get(subPhotoIndex)).setLayoutParams(params);
                            ((ImageView) MagicState.subPhotoViews.get(subPhotoIndex)).setRotation(rotation);
                        }
                    } else {
                        // For a 1047 px wide landscape preview and scale 40, the height is 418.8,
                        // which gives 418, and the width is 540 × 418.8 / 720, which gives 314.
                        float scaledHeight = scale * targetWidth / 100f;
                        int width = (int)(540f * scaledHeight / 720f);
                        int height = (int) scaledHeight;

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        // Adjust position
                        params.leftMargin = (int)(xPercent * targetWidth - width / 2);
                        // The same centring rule as the portrait branch, using this branch's width
                        // and height.
                        params.topMargin = (int)(yPercent * targetHeight - height / 2);

                        photoViews.get(i).setRotation(rotation);
                        photoViews.get(i).setLayoutParams(params);
                        photoViews.get(i).setImageBitmap(null);
                        photoViews.get(i).setImageBitmap(MagicState.photoBitmaps.get(i));
                        int subPhotoIndex = i + 1;
                        if (MagicState.subPhotoViews.get(subPhotoIndex) != null) {
                            ((ImageView) MagicState.subPhotoViews.get(subPhotoIndex)).setLayoutParams(params);
                            ((ImageView) MagicState.subPhotoViews.get(subPhotoIndex)).setRotation(rotation);
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
    }
}
