/*
 * Runs a template-based slideshow preview screen. It builds a toolbar, a photo row, a music row
 * and a preview box sized to the template's aspect, then plays a video on a TextureView with photo
 * layers and per-frame decoration images drawn over it. When the texture's surface appears, or
 * music is picked while it exists, it clears the temp directory, rebuilds the overlay views and
 * chains two FFmpeg commands: one trims the template video to MagicState.durationMs and one copies
 * that video together with an audio track into one file. On each rendered frame the player
 * position becomes a 30 fps frame index, and every layer is placed from MagicState.entries before
 * the matching data/d<frame> image is shown. State is shared through MagicState statics and the
 * public fields here, which the listener classes receive via this activity, and prepareMediaPlayer
 * does nothing until onSurfaceTextureAvailable has set surface.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import paths.PathUtils;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

import app.editor.listeners.CropClickListener;
import app.editor.listeners.MediaTask;

import app.magic.editor.FloatBounds;
import app.magic.editor.MagicState;
import app.magic.editor.ShapeDrawer;


import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import config.AppConstants;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dialogs.DialogUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import com.bumptech.glide.request.RequestOptions;

import tasks.ActivityTask;

import targets.CropResultRunnable;

import utils.FileUtils;

import com.theartofdev.edmodo.cropper.CropImage;
import app.template.TemplateInfo;

import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;
import app.editor.listeners2.Type5ClickListener;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.bumptech.glide.Glide;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Priority;
import com.google.android.gms.ads.MobileAds;
import utils.UiUtils;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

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
import android.os.Handler;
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

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivityType5 extends Activity implements TextureView.SurfaceTextureListener {
    /**
     * Set in onCreate from the default display, in pixels, and read by the sizing code in every
     * method here. Because they are static, they keep the values of the last activity that set
     * them.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set by onPause and cleared by onResume. It is static, so all instances of this activity
     * share it.
     */
    public static boolean wasPaused;
    /**
     * Taken from the "source_link" extra. It keys the template directory that holds infor.txt,
     * video_background.mp4 and the data/d<frame> images.
     */
    public String sourceLink;
    public String musicName;
    public TextView musicNameView;
    public TextView selectPhotosText;
    public FrameLayout.LayoutParams overlayParams;
    public ScrollView scrollView;
    /**
     * Unscaled pixel size of the layer most recently placed in onSurfaceTextureUpdated. Both
     * values are overwritten for each layer on each frame.
     */
    public int lengthX;
    public int lengthY;
    public ImageView overlayView;
    /**
     * Wraps the TextureView's SurfaceTexture. It is non-null only between
     * onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    public Surface surface;
    public TextureView textureView;
    public ImageView frameView;
    public FrameLayout previewFrame;
    public AdView adView;
    public Bitmap overlayBitmap;
    public boolean saveOpened;
    public ImageView deleteIcon;
    public int cropIndex;
    public FrameLayout adContainerView;
    public LinearLayout photoRow;
    public FrameLayout hdFrame;
    public LinearLayout contentLayout;
    public FrameLayout container;
    public FrameLayout musicFrame;
    public FrameLayout root;
    public FrameLayout toolbar;
    public FrameLayout photoFrame;
    public String path;
    /**
     * Comes from the 304 result. If the file is missing on disk, it is replaced by the template's
     * default audio path before muxing.
     */
    public String newMusicPath;
    public MediaPlayer mediaPlayer;
    /**
     * Gate read by onSurfaceTextureUpdated. prepareMediaPlayer and onPause clear it; onResume sets
     * it after a pause.
     */
    public boolean playing = false;
    /**
     * Picks the branch onSurfaceTextureAvailable takes. A music pick sets it, and that method
     * clears it when it ends.
     */
    public boolean replaceMusic = false;
    /**
     * One view per photo slot. Index j lines up with MagicState.entries.get(j) and
     * MagicState.photoBitmaps.get(j). Only buildOverlayViews fills it.
     */
    public final ArrayList<ImageView> layers = new ArrayList<ImageView>();

    static {
        new ConcurrentLinkedQueue<>();
        new Handler();
        screenHeight = 0;
        wasPaused = false;
    }

    public MainActivityType5() {
        new AppConstants();
        Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Works depth first and stops at the first child that cannot be deleted, returning false and
     * leaving the remaining entries in place. Any exception, such as list() returning null for an
     * unreadable directory, goes to the catch, which tries one plain delete and reports false. A
     * path that does not exist is not a directory, so it reaches delete(), which returns false.
     */
    public static boolean deleteRecursive(File file) {
        try {
            if (file.isDirectory()) {
                for (String child : file.list()) {
                    boolean success = deleteRecursive(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }

            }
            // For a plain file this is the only delete; for a directory it runs after every child
            // has been removed.
            return file.delete(); // The directory is empty now and can be
            // deleted.
        } catch (Exception e) {
            file.delete();
            return false;
        }


    }

    /**
     * Adds one photo thumbnail to the row.
     */
    public final void addPhotoIntoRow(LinearLayout layout, String path, int i, boolean isSelected) {
        // Thumbnails bypass Glide's disk cache and are center-cropped to fill the square image
        // view.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.centerCrop();
        // The cell uses factor 0.85 and the image 0.65 of the same scaledSize call, so the image
        // sits inside a larger square cell.
        int cellSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.85);
        ViewGroup cell = FileUtils.createContainer(this, cellSize, cellSize);

        int size = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
        ImageView imageView = FileUtils.createImageView(this, size, size);

        Glide.with(
                getApplicationContext()).load(
                (path)).apply(requestOptions).into(imageView);
        cell.addView(imageView);
        layout.addView(cell);

        // Passes the position i, the path and mode 2 to the crop listener. i must index
        // MagicState.photoPaths, which the 256 branch of onActivityResult ensures by rebuilding
        // the row in list order.
        imageView.setOnClickListener(new CropClickListener(this, i, path, 2));

        // A selected photo gets a transparent card the same size as its image, centered in the
        // cell, so only the red stroke shows around it.
        if (isSelected) {
            MaterialCardView card = new MaterialCardView(this);
            int rectSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    rectSize,
                    rectSize);
            params.gravity = Gravity.CENTER;
            card.setLayoutParams(params);
            card.setCardBackgroundColor(Color.TRANSPARENT);
            card.setStrokeColor(Color.RED);
            // The stroke is 0.4% of screen height; for a 1920 px screen, 7.68 is truncated to 7
            // px.
            card.setStrokeWidth((int) ((screenHeight * 1) * 0.004));
            cell.addView(card);
        }
    }

    /**
     * Looks up the effect flag for effectCode in infor.txt under MagicState.templateName. Only
     * flag 1 changes the bitmap, by running a grayscale filter group through GPUImage. Flag 0 or
     * any other value returns the input unchanged.
     */
    public final Bitmap effectBitmap(Bitmap bitmap, int effectCode) {
        String infor = PathUtils.templateDir(this, MagicState.templateName) + "/infor.txt";
        int typeEffect = TemplateInfo.readEffectFlag(effectCode, infor);

        if (typeEffect != 0) {
            if (typeEffect == 1) {
                GPUImage gpuImage = new GPUImage(this);
                GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(null);
                GPUImageGrayscaleFilter grayscale = new GPUImageGrayscaleFilter();
                new LinkedList<>();

                filterGroup.addFilter(grayscale);
                gpuImage.setFilter(filterGroup);

                // The filtered result replaces the local reference, and that result is what gets
                // returned.
                bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
            }

        }

        return bitmap;

    }

    /**
     * Runs one command asynchronously. The callback gets this activity, the next index, the whole
     * list, the final output path and 5, so list order is execution order. Callers start the chain
     * at index 0.
     */
    public final void runFfmpegCommands(final ArrayList<String[]> commands, final int index, final String path) {

        FFmpeg.executeAsync(commands.get(index), new ShapeDrawer(this, index + 1, commands, path, 5));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {

        // Request 304 returns the chosen music.
        if (requestCode == 304 && resultCode == RESULT_OK) {

            // The local musicName hides the field. A 25-character name shows as its first 19
            // characters plus "..", which is 21 characters.
            newMusicPath = data.getStringExtra("new_music");
            String musicName = data.getStringExtra("name_music");

            if (musicName.length() > 20) {
                musicName = musicName.substring(0, 19) + "..";
            }
            musicNameView.setText(musicName);
            replaceMusic = true;

            // Muxing runs here only when the surface already exists. Otherwise replaceMusic stays
            // true, and onSurfaceTextureAvailable does the mux with newMusicPath once the surface
            // arrives.
            if (surface != null) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }

                deleteIcon.setVisibility(View.VISIBLE);

                // A fresh frameView is made first. buildOverlayViews then removes it and adds it
                // again as the last child, so it stays on top of the layers.
                resetFrameView();
                String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
                // The temp directory is emptied before the overlays are rebuilt and the two
                // commands write their outputs.
                deleteRecursive(new File(PathUtils.getTempDir(this)));

                buildOverlayViews();

                String videoPath = PathUtils.templateDir(this, sourceLink) + "/video_background.mp4";
                String trimPath = PathUtils.getFilePath(this, "trim_audio.mp4");

                replaceMusic = true;
                MagicState.musicPath = newMusicPath;

                // A chosen file that does not exist falls back to the default audio, and the label
                // keeps the text set just above.
                if (!FileUtils.exists(newMusicPath)) {
                    newMusicPath = PathUtils.getDefaultAudio(this, MagicState.templateName);
                    MagicState.musicPath = newMusicPath;
                } else {
                    // musicName was already cut to at most 21 characters above. A 21-character
                    // value cuts again to the same 19 characters plus "..", so the label text does
                    // not change.
                    String shortName = musicName;

                    if (shortName.length() > 20) {
                        shortName = shortName.substring(0, 20 - 1) + "..";
                    }

                    musicNameView.setText(shortName);
                }

                // Takes the video from trimPath and the audio from newMusicPath. Streams are
                // copied without re-encoding, and -shortest ends the output with the shorter
                // input.
                String[] command1 = {"-i", trimPath, "-i", newMusicPath, "-codec", "copy",
                        "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};

                // This string is split on single spaces, so the background video path must contain
                // no spaces or it breaks into extra arguments. The -t value is durationMs in
                // milliseconds turned into seconds, so 15000 becomes "15.0".
                String[] command2 = ("-ss 0:0:0 -i " + videoPath + " -t "
                        + (MagicState.durationMs / 1000.0F) + " -c copy "
                        + trimPath).split(" ");

                ArrayList<String[]> commands = new ArrayList<>();

                // The trim is queued first because the mux reads its output file.
                commands.add(command2);
                commands.add(command1);

                // The dialog is shown only while the activity is not finishing, since showing a
                // dialog on a window that is closing can fail.
                if (!isFinishing()) {
                    DialogUtils.createProgressDialog(this, "Creating..").show();
                }
                runFfmpegCommands(commands, 0, outputPath);
            }

        }


        // Request 203 returns a picked image. Its URI is handed to a CropResultRunnable on the UI thread
        // only when the result is OK.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Uri resultUri = null;
            // The result is read even on cancel, but it is used only when resultCode is OK.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);


            if (resultCode == RESULT_OK) {
                resultUri = result.getUri();

                // The cropped image URI is passed on with 9 and false, and the runnable is run on
                // the UI thread.
                MainActivityType5.this.runOnUiThread(new CropResultRunnable(MainActivityType5.this, resultUri, 9, false));
            }
        }


        // Request 256 returns the selected photos. The row is cleared and rebuilt from
        // MagicState.photoPaths, so the index i given to each thumbnail matches its list
        // position.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            photoRow.removeAllViews();
            selectPhotosText.setVisibility(View.INVISIBLE);

            for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                addPhotoIntoRow(photoRow, MagicState.photoPaths.get(i), i, false);

                TemplateInfo.getImageWidth(i + 1, PathUtils.templateDir(this, MagicState.templateName) + "/infor.txt");
                TemplateInfo.getImageHeight(i + 1, PathUtils.templateDir(this, MagicState.templateName) + "/infor.txt");
            }

            // The intro screen opens every time until the "intro" preference is true; this code
            // only reads the flag.
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("intro", false)) {
                startActivity(new Intent(this, ShowIntroActivity.class));
            }

            // Reloads the player with MagicState.videoPath. If the surface is not ready yet, this
            // returns without doing anything.
            prepareMediaPlayer(MagicState.videoPath);
        }

        // 288 is the DownloadActivity request from onCreate. OK with infor.txt present loads the
        // template the same way onCreate does. Cancel closes this screen. OK without infor.txt
        // leaves the screen as it is.
        if (requestCode == 288) {
            if (resultCode == RESULT_OK) {
                String inforPath = PathUtils.templateDir(this, sourceLink) + "/infor.txt";
                if (FileUtils.exists(inforPath)) {
                    MagicState.clearState();
                    new MediaTask(MainActivityType5.this, 4, sourceLink).execute();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_preview);

        // Orientation is set to unspecified on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        root = findViewById(R.id.root);
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.frontcolor));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.priority(Priority.HIGH);
        // The toolbar is 8% of screen height, so 153 px on a 1920 px screen.
        toolbar = FileUtils.createFrame(this, 0, screenWidth, (int) (screenHeight * 0.08));
        root.addView(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.criticalSmall_3));
        ImageView back = FileUtils.createImage(this, (int) (0.04 * screenWidth), (int) (0 * screenHeight), (int) (0.03 * screenHeight), (int) (0.03 * screenHeight));
        String backIconUrl = "file:///android_asset/icon/icon_back_dark.png";
        UiUtils.loadImage(backIconUrl, Glide.with(getApplicationContext()), requestOptions, back);
        toolbar.addView(back);
        // Click codes used by Type5ClickListener here: 0 back, 1 music row, 2 delete icon, 3
        // select-photos text, 4 picture icon, 5 making button. What each code does lives in that
        // listener.
        back.setOnClickListener(new Type5ClickListener(this, 0));

        TextView titleView = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.color_app));
        toolbar.addView(titleView);
        titleView.setText("Music by");

        TextView musicByView = new TextView(this);
        FrameLayout.LayoutParams musicByParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        musicByParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        musicByParams.bottomMargin = (int) (screenHeight * 0.01);
        musicByView.setLayoutParams(musicByParams);
        musicByView.setTextAppearance(android.R.style.TextAppearance_Small);
        musicByView.setTypeface(musicByView.getTypeface(), Typeface.BOLD);
        musicByView.setTextColor(ContextCompat.getColor(this, R.color.color_app));
        toolbar.addView(musicByView);

        Intent launchIntent = getIntent();
        musicName = launchIntent.getStringExtra("music");

        // A missing or empty "music" extra shows "Magic Slideshow" instead.
        if (musicName == null || musicName.equals("")) {
            String str = "Magic Slideshow";
            musicByView.setText(str);
        } else {
            musicByView.setText(musicName);
        }

        // The scroll area runs from 18% of the height to the bottom. For 1920 px, the top margin
        // is 345 and the height is (int) 1574.4 = 1574.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight - screenHeight * 0.18));
        scrollParams.topMargin = (int) (screenHeight * 0.18);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollParams);
        root.addView(scrollView);
        contentLayout = new LinearLayout(this);
        FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(wrapParams);
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

        topParams.gravity = Gravity.TOP;

        container = new FrameLayout(this);
        adContainerView = new FrameLayout(this);

        container.setLayoutParams(containerParams);
        contentLayout.addView(container);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                screenWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The ad container sits 8.5% down, 163 px for 1920, between the toolbar and the scroll
        // area. It is added to root, so it does not scroll.
        adParams.topMargin = (int) (screenHeight * 0.085);
        adContainerView.setLayoutParams(adParams);
        root.addView(adContainerView);

        RequestOptions iconOptions = new RequestOptions();
        iconOptions.fitCenter();
        iconOptions.priority(Priority.HIGH);

        // The offsets passed stack the frames: photoFrame uses screenWidth, musicFrame adds
        // photoFrame's height, and hdFrame later adds both heights.
        photoFrame = FileUtils.createFrame(this, screenWidth,
                screenWidth, (int) (screenHeight * 0.0 + UiUtils.size(screenWidth, 0.95, 150.0, 720.0)));
        container.addView(photoFrame);

        musicFrame = FileUtils.createFrame(this, (int) UiUtils.size(screenWidth, 0.95, 150.0, 720.0) + screenWidth,
                screenWidth, (int) (screenHeight * 0.0 + UiUtils.size(screenWidth, 0.9, 150.0, 720.0)));
        container.addView(musicFrame);

        int pictureSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35);
        ImageView pictureIcon = FileUtils.createImage(this, (int) (screenWidth * 0.02), (int) (screenWidth * 0.0), pictureSize, pictureSize);
        photoFrame.addView(pictureIcon);
        if (!isFinishing()) {
            UiUtils.loadImage("file:///android_asset/icon/picture_icon.png", Glide.with(getApplicationContext()), iconOptions, pictureIcon);
        }

        int musicSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35);
        ImageView musicIcon = FileUtils.createImage(this, (int) (screenWidth * 0.02), (int) (screenWidth * 0.0), musicSize, musicSize);
        musicFrame.addView(musicIcon);
        if (!isFinishing()) {
            UiUtils.loadImage("file:///android_asset/icon/music_icon.png", Glide.with(getApplicationContext()), iconOptions, musicIcon);
        }

        // MainCategory.screenHeight is multiplied by 0.0, so this argument is always 0.
        musicNameView = FileUtils.createTextView(getApplicationContext(),
                (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (screenWidth * 0.05),
                (int) (MainCategory.screenHeight * 0.0));
        musicNameView.setTextAppearance(android.R.style.TextAppearance_Small);
        musicNameView.setText("Replace Music");
        musicNameView.setTypeface(musicNameView.getTypeface(), Typeface.BOLD);
        musicNameView.setTextSize(18);
        musicNameView.setTextColor(ContextCompat.getColor(this, R.color.criticalSmall_3));
        musicFrame.addView(musicNameView);
        musicFrame.setOnClickListener(new Type5ClickListener(this, 1));

        int nextSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.25);
        ImageView nextIcon = FileUtils.createIconView(this, (int) (screenWidth * 0.02), (int) (screenWidth * 0.0), nextSize, nextSize);
        musicFrame.addView(nextIcon);
        if (!isFinishing()) {
            UiUtils.loadImage("file:///android_asset/icon/music_next_b.png", Glide.with(getApplicationContext()), iconOptions, nextIcon);
        }

        int deleteSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.4);
        // The delete icon stays hidden until music is replaced; both mux paths make it visible.
        deleteIcon = FileUtils.createIconView(this, (int) (0.13 * screenWidth), (int) (screenWidth * 0.0), deleteSize, deleteSize);
        musicFrame.addView(deleteIcon);
        if (!isFinishing()) {
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(iconOptions).into(deleteIcon);
        }
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(new Type5ClickListener(this, 2));

        // Thumbnails scroll horizontally in the right 85% of the photo frame, leaving the left
        // side for the picture icon.
        FrameLayout.LayoutParams thumbScrollParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.85), (int) UiUtils.size(screenWidth, 0.95, 150.0, 720.0));
        thumbScrollParams.gravity = Gravity.RIGHT;
        HorizontalScrollView thumbScroll = new HorizontalScrollView(this);
        thumbScroll.setHorizontalScrollBarEnabled(false);
        thumbScroll.setLayoutParams(thumbScrollParams);
        photoFrame.addView(thumbScroll);
        photoRow = new LinearLayout(this);
        wrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        wrapParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        photoRow.setLayoutParams(wrapParams);
        thumbScroll.addView(photoRow);

        double hdHeight = UiUtils.size(screenWidth, 0.97, 150.0, 720.0);
        hdFrame = FileUtils.createFrame(this, (int) hdHeight + screenWidth + (int) UiUtils.size(screenWidth, 0.9, 150.0, 720.0),
                screenWidth, (int) (screenHeight * 0.0 + hdHeight));
        container.addView(hdFrame);

        selectPhotosText = FileUtils.createTextView(getApplicationContext(),
                (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (screenWidth * 0.05),
                (int) (MainCategory.screenHeight * 0.0));
        selectPhotosText.setTextAppearance(android.R.style.TextAppearance_Small);
        selectPhotosText.setTextSize(18);
        // The count is read once here. The text is hidden after photos are picked in the 256
        // branch.
        selectPhotosText.setText("Please Select " + MagicState.totalCount + " Photos");
        selectPhotosText.setTextColor(ContextCompat.getColor(this, R.color.criticalSmall_3));
        photoFrame.addView(selectPhotosText);
        selectPhotosText.setOnClickListener(new Type5ClickListener(this, 3));
        pictureIcon.setOnClickListener(new Type5ClickListener(this, 4));

        ImageView makingButton = FileUtils.createOverlayImage(MainActivityType5.this, 0, -(int) (screenHeight * 0.01),
                (int) (0.77 * screenWidth), (int) UiUtils.size(screenWidth, 0.97, 150.0, 720.0));

        TextView hint = new TextView(this);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = 0;
        hintParams.bottomMargin = (int) (0.0 * screenHeight);
        hintParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        hint.setLayoutParams(hintParams);
        hdFrame.addView(hint);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        hint.setTextColor(ContextCompat.getColor(MainActivityType5.this, R.color.color_app));
        hint.setText("[ to show HD quality ]");
        hint.setAlpha(0.5f);

        String makingIconUrl = "file:///android_asset/icon/icon_making.png";
        UiUtils.loadImage(makingIconUrl, Glide.with(getApplicationContext())
                , iconOptions, makingButton);
        hdFrame.addView(makingButton);
        makingButton.setOnClickListener(new Type5ClickListener(this, 5));

        // The outer preview is a square of 97% of the screen width, 1047 px for 1080, and the
        // template-shaped previewFrame sits inside it.
        FrameLayout layoutPreview = new FrameLayout(this);
        FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.97),
                (int) (screenWidth * 0.97));
        previewParams.topMargin = (int) (0.01 * screenHeight);
        layoutPreview.setLayoutParams(previewParams);
        layoutPreview.setBackgroundColor(ContextCompat.getColor(this, R.color.deco));
        container.addView(layoutPreview);
        // When no video size is known yet (templateHeight is 0), the preview uses 9:16 portrait,
        // so 1047 px tall gives 588 px wide.
        if (MagicState.templateHeight != 0) {
            // Portrait templates keep the full height; landscape templates keep the full width. A
            // 1280x720 template on a 1080 px screen gets 1047 by (int)(1047.6 / 1.778) = 589.
            float ratio = MagicState.templateWidth / (float) MagicState.templateHeight;
            if (ratio < 1) {
                previewFrame = FileUtils.createPreviewFrame(this, 0, (int) ((screenWidth * 0.97) * ratio), (int) (screenWidth * 0.97));
            } else {
                previewFrame = FileUtils.createPreviewFrame(this, 0, (int) (screenWidth * 0.97), (int) ((screenWidth * 0.97) / ratio));
            }

        } else {
            previewFrame = FileUtils.createPreviewFrame(this, 0, (int) (9.0 * (screenWidth * 0.97) / 16.0), (int) (screenWidth * 0.97));
        }

        previewFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.deco));
        layoutPreview.addView(previewFrame);

        // Any failure in ad setup is swallowed. There is then no banner, but the rest of onCreate
        // still runs.
        try {

            MobileAds.initialize(MainActivityType5.this);


            ArrayList<String> testDeviceIds = new ArrayList<String>();

            // The test device list is empty, so no device is registered as a test device.
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            adContainerView.removeAllViews();
            // adView must be created before loadBannerAd, which uses it without a null check.
            this.adView = new AdView(MainActivityType5.this);
            this.adView.setAdUnitId(getResources().getString(R.string.admob_home_banner_id));
            adContainerView.addView(this.adView);

            scrollView.post(new ActivityTask(this, 7));

            loadBannerAd();

        } catch (Exception ex) {

        }

        sourceLink = getIntent().getStringExtra("source_link");
        String title = getIntent().getStringExtra("name");
        String icon = getIntent().getStringExtra("icon_link");

        // The template directory is prepared before infor.txt is checked inside it.
        PathUtils.prepareDir(this, sourceLink);
        String inforPath = PathUtils.templateDir(this, sourceLink) + "/infor.txt";
        // A template already on disk is loaded directly; otherwise DownloadActivity fetches it
        // first and the result comes back as 288.
        if (FileUtils.exists(inforPath)) {

            MagicState.clearState();

            new MediaTask(MainActivityType5.this, 4, sourceLink).execute();
            // An image view 10% of the screen height is added to the ad container beside the
            // banner.
            adContainerView.addView(FileUtils.createImageAt(this, 0, screenWidth, (int) (screenHeight * 0.1f)));

        } else {
            String sizeImage = getIntent().getStringExtra("sizeimage");

            Intent intent = new Intent(MainActivityType5.this, DownloadActivity.class);


            intent.putExtra("linkvideo", sourceLink);
            intent.putExtra("linkicon", icon);
            intent.putExtra("sizeimage", sizeImage);


            startActivityForResult(intent, 288);
        }
    }

    @Override
    public final void onDestroy() {
        // Errors are swallowed so super.onDestroy always runs. FFmpeg.cancel stops any async
        // command that is still running.
        try {
            // The surface is detached before release, and mediaPlayer is set to null so that later
            // callbacks skip the player.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }

            FFmpeg.cancel();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onPause() {
        // Clearing playing stops onSurfaceTextureUpdated from moving layers while the activity is in
        // the background.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playing = false;
        // The static flag tells the next onResume to restart playback and rebuild the frame view.
        wasPaused = true;
        super.onPause();
    }


    @SuppressWarnings("deprecation")
    @Override
    public final void onResume() {
        try {
            // On the first resume after onCreate the flag is false, so nothing restarts. After a
            // pause, playback starts again from 0 ms, so layers and frame images start again from
            // frame 0.
            if (wasPaused == true) {
                resetFrameView();

                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }

                playing = true;

            }
            wasPaused = false;
            // saveOpened is cleared on every resume.
            saveOpened = false;
        } catch (Exception ex) {
            String error = ex.getMessage();
        }
        super.onResume();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                  int height) {
    }

    /**
     * Replaces frameView with a new view sized to the template aspect and adds it as the last
     * child, so it draws over the layers. previewFrame must already exist.
     */
    public final void resetFrameView() {

        previewFrame.removeView(frameView);

        frameView = new ImageView(this);
        float ratio = MagicState.templateWidth / (float) MagicState.templateHeight;

        if (ratio < 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) ((screenWidth * 0.97) * ratio),
                    (int) (screenWidth * 0.97));
            params.gravity = Gravity.CENTER;
            frameView.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.97),
                    (int) ((screenWidth * 0.97) / ratio));
            params.gravity = Gravity.CENTER;
            frameView.setLayoutParams(params);
        }


        previewFrame.addView(frameView);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, so it and
        // the Surface made from it are released here. A new texture makes both again.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        // The field is the Surface; the parameter is the SurfaceTexture it wraps.
        this.surface.release();
        this.surface = null;
        surface.release();
        return false;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                                int width, int height) {
        // The surface must be set before anything else, because prepareMediaPlayer returns without doing
        // anything while surface is null.
        surface = new Surface(surfaceTexture);
        resetFrameView();
        // On the first surface the default music pack is muxed. After a music pick that arrived
        // before the surface existed, the chosen file newMusicPath is muxed instead.
        if (replaceMusic == false) {
            deleteRecursive(new File(PathUtils.getTempDir(this)));
            buildOverlayViews();

            String videoPath = PathUtils.templateDir(this, sourceLink) + "/video_background.mp4";
            String outputPath = PathUtils.getFilePath(this, "add_audio.mp4");
            // Both commands in this branch use this same trimPath, so the trim output and the mux
            // input match.
            String  trimPath = PathUtils.getFilePath(this, "tri,_audio.mp4");
            String audioPath = MagicState.musicPath;
            // When the stored pack file is missing, a new output path is created and stored in
            // MagicState.musicPath so later steps use the same path.
            if (!FileUtils.exists(audioPath)) {


                String defaultAudio = PathUtils.getDefaultAudio(this, MagicState.templateName);
                // The default path is stored in both the local and MagicState.musicPath.
                MagicState.musicPath = audioPath = defaultAudio;
            } else {
                // The label shows the file name; a 30-character name becomes its first 19
                // characters plus "..".
                String shortName = new File(audioPath).getName();
                if (shortName.length() > 20) {
                    shortName = shortName.substring(0, 20 - 1) + "..";
                }

                musicNameView.setText(shortName);

            }

            // -ss 0 with -to keeps the span from the start up to durationMs in seconds; 15000
            // keeps 0 to 15 s. The string is split on spaces, so videoPath must contain none.
            String[] command1 = ("-ss 0 -i " + videoPath + " -to "
                    + (MagicState.durationMs / 1000.0F) + " -c copy "
                    + trimPath).split(" ");
            // Muxes the trimmed video with audioPath, copying streams and stopping at the shorter
            // input.
            String[] command2 = {"-i", trimPath, "-i", audioPath, "-codec", "copy",
                    "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};

            ArrayList<String[]> commands = new ArrayList<>();

            // command1 writes trimPath and command2 reads it, so they must stay in this
            // order.
            commands.add(command1);
            commands.add(command2);

            if (!isFinishing()) {
                DialogUtils.createProgressDialog(this, "Creating..").show();
            }
            // Starts the chain at index 0 with add_audio.mp4 as the final output.
            runFfmpegCommands(commands, 0, outputPath);
        }
        else{

            // This branch handles music picked before the surface existed. It matches the 304
            // branch except that the video comes from PathUtils.getVideoPath.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            deleteIcon.setVisibility(View.VISIBLE);

            String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
            deleteRecursive(new File(PathUtils.getTempDir(this)));

            buildOverlayViews();

            String videoPath = PathUtils.getVideoPath(this);
            String trimPath = PathUtils.getFilePath(this, "trim_audio.mp4");

            replaceMusic = true;
            MagicState.musicPath = newMusicPath;

            if (!FileUtils.exists(newMusicPath)) {
                newMusicPath = PathUtils.getDefaultAudio(this, MagicState.templateName);
                MagicState.musicPath = newMusicPath;
            } else {
                String shortName = new File(newMusicPath).getName();

                if (shortName.length() > 20) {
                    shortName = shortName.substring(0, 20 - 1) + "..";
                }

                musicNameView.setText(shortName);
            }

            String[] command1 = {"-i", trimPath, "-i", newMusicPath, "-codec", "copy",
                    "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};

            String[] command2 = ("-ss 0:0:0 -i " + videoPath + " -t "
                    + (MagicState.durationMs / 1000.0F) + " -c copy "
                    + trimPath).split(" ");

            ArrayList<String[]> commands = new ArrayList<>();

            commands.add(command2);
            commands.add(command1);

            if (!isFinishing()) {
                DialogUtils.createProgressDialog(this, "Creating..").show();
            }
            runFfmpegCommands(commands, 0, outputPath);
        }


        // Cleared so a later new surface goes back to the default-music branch.
        replaceMusic = false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Layers move only while the player is playing and the playing gate is open.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                if (playing == true) {
                    // frame index of the animation at 30 fps
                    int frame = Math.round((long) mediaPlayer.getCurrentPosition() * 30.0F / 1000.0F);
                    // A position of 1234 ms gives round(37.02) = 37. Positions that map outside 0
                    // to frameCount - 1 leave all views as they are.
                    if (frame >= 0 && frame < MagicState.frameCount) {
                        if (playing == true) {
                            for (int j = 0; j < layers.size(); j++) {
                                try {
                                    // A layer with no list or no entry at this frame throws, and
                                    // the catch skips only that layer for this frame.
                                    FloatBounds entry = (FloatBounds) ((ArrayList<?>) MagicState.entries.get(j)).get(frame);

                                    // Entry positions are in video pixels (templateWidth by
                                    // templateHeight), so dividing gives a 0..1 fraction of the
                                    // preview width and height.
                                    float centerXRatio = entry.x / MagicState.templateWidth;
                                    float centerYRatio = entry.y / MagicState.templateHeight;
                                    float rotationAngle = entry.rotation;
                                    float finalScale = entry.scale;
                                    float alphaValue = entry.alpha;

                                    // Image sizes in infor.txt are indexed from 1, so layer j
                                    // reads entry j + 1.
                                    int imageWidth = TemplateInfo.getImageWidth(j + 1, PathUtils.templateDir(this, sourceLink) + "/infor.txt");
                                    int imageHeight = TemplateInfo.getImageHeight(j + 1, PathUtils.templateDir(this, sourceLink) + "/infor.txt");
                                    float ratio = imageWidth / (float) imageHeight;

                                    int previewHeight = 0;

                                    int previewWidth = 0;

                                    float previewRatio = MagicState.templateWidth / (float) MagicState.templateHeight;


                                    // This rebuilds the preview box that resetFrameView uses. The
                                    // longer side is 97% of the screen width and the other side
                                    // follows the video aspect.
                                    if (previewRatio > 1) {

                                        previewWidth = (int) (screenWidth * 0.97);

                                        // A 1280x720 template on a 1080 px screen gives 1047 by
                                        // 589, the same box as resetFrameView.
                                        previewHeight = (int) ((screenWidth * 0.97) / previewRatio);
                                    } else {

                                        previewWidth = (int) (previewRatio * (screenWidth * 0.97));

                                        previewHeight = (int) (screenWidth * 0.97);
                                    }

                                    // Every branch computes the same values: lengthX is the image
                                    // width scaled by previewWidth over templateWidth, and lengthY
                                    // keeps the image aspect. Preview width 589, template width
                                    // 720 and a 360x480 image give lengthX 294 and lengthY
                                    // (int)(294 / 0.75) = 392.
                                    if (previewWidth < previewHeight) {

                                        if (ratio <= 1) {
                                            lengthX = (int) (previewWidth * (float) imageWidth / (float) MagicState.templateWidth);
                                            lengthY = (int) (lengthX / ratio);
                                        } else {
                                            lengthX = (int) (previewWidth * (float) imageWidth / (float) MagicState.templateWidth);
                                            lengthY = (int) (lengthX / ratio);
                                        }
                                    } else {

                                        if (ratio >= 1) {

                                            lengthX = (int) (previewWidth * (float) imageWidth / (float) MagicState.templateWidth);
                                            lengthY = (int) (lengthX / ratio);
                                        } else {

                                            lengthX = (int) (previewWidth * (float) imageWidth / (float) MagicState.templateWidth);
                                            lengthY = (int) (lengthX / ratio);
                                        }
                                    }


                                    // Both branches of this test produce the same layout params,
                                    // rotation, bitmap and alpha.
                                    if (MagicState.templateWidth > MagicState.templateHeight) {


                                        // scale is a percentage; 50 turns 294x392 into 147x196.
                                        overlayParams = new FrameLayout.LayoutParams(
                                                (int) (lengthX * finalScale / 100),
                                                (int) (lengthY * finalScale / 100));

                                        overlayParams.gravity = Gravity.TOP
                                                | Gravity.LEFT;
                                        // The margin puts the layer's center at the stored
                                        // position. For example, with previewWidth 1047, centerXRatio 0.5
                                        // and a scaled width of 400, the left margin is 523 - 200
                                        // = 323.
                                        overlayParams.leftMargin =
                                                (int) (previewWidth * centerXRatio - ((int) (lengthX * finalScale / 100)) / 2);
                                        // Vertical counterpart of the left margin: previewHeight
                                        // times centerYRatio, minus half the scaled height.
                                        overlayParams.topMargin =
                                                (int) (previewHeight * centerYRatio - ((int) (lengthY * finalScale / 100)) / 2);

                                        // Rotation is in degrees about the view's center, which is
                                        // the default pivot.
                                        layers.get(j).setRotation(rotationAngle);

                                        layers.get(j).setLayoutParams(overlayParams);
                                        // The bitmap is cleared and set again on every frame, even
                                        // when it has not changed.
                                        layers.get(j).setImageBitmap(null);
                                        layers.get(j).setImageBitmap(
                                                MagicState.photoBitmaps.get(j));
                                        // alpha is a percentage, so 80 becomes 0.8. -1 leaves the
                                        // view's current alpha unchanged.
                                        if (alphaValue != -1) {
                                            layers.get(j).setAlpha(alphaValue / 100);
                                        }
                                    } else {

                                        overlayParams = new FrameLayout.LayoutParams(
                                                (int) (lengthX * finalScale / 100),
                                                (int) (lengthY * finalScale / 100));

                                        overlayParams.gravity = Gravity.TOP
                                                | Gravity.LEFT;
                                        overlayParams.leftMargin =
                                                (int) (previewWidth * centerXRatio - ((int) (lengthX * finalScale / 100)) / 2);
                                        overlayParams.topMargin =
                                                (int) (previewHeight * centerYRatio - ((int) (lengthY * finalScale / 100)) / 2);

                                        layers.get(j).setRotation(rotationAngle);

                                        layers.get(j).setLayoutParams(overlayParams);
                                        layers.get(j).setImageBitmap(null);
                                        layers.get(j).setImageBitmap(MagicState.photoBitmaps.get(j));
                                        if (alphaValue != -1) {
                                            layers.get(j).setAlpha(alphaValue / 100);
                                        }
                                    }
                                } catch (Exception ex) {

                                }

                            }

                            try {

                                // overlayView gets overlayBitmap again on each frame, but only
                                // when both exist.
                                if (overlayView != null) {
                                    if (overlayBitmap != null) {
                                        overlayView.setImageBitmap(overlayBitmap);
                                    }
                                }
                                // A .png frame image wins over a .jpg with the same number; frame
                                // 37 reads data/d37.png. If neither exists, frameView keeps the
                                // previous image.
                                if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png")) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png", options);
                                    if (frameView != null) {
                                        frameView.setImageBitmap(null);
                                        frameView.destroyDrawingCache();
                                        frameView.setImageBitmap(bitmap);
                                    }
                                }else if(FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg")){
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg", options);
                                    if(frameView!=null){
                                        frameView.setImageBitmap(null);
                                        frameView.destroyDrawingCache();
                                        frameView.setImageBitmap(bitmap);
                                    }
                                }
                            } catch (Exception ex) {

                            }

                        }
                    }
                }


            }
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    public final void prepareMediaPlayer(String path) {
        // Without a surface there is nowhere to render, so loading waits until the 256 result or
        // another call arrives after the surface exists.
        if (surface == null) {
            return;
        }
        try {
            // playing is set to false so frame updates stop while the player is being reloaded.
            playing = false;
            // reset puts the player back to idle so it can take a new data source. A null
            // mediaPlayer throws here, and the catch ends the method with nothing loaded.
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource((path));

            // prepare blocks until the file is ready, and the listeners are attached after it
            // returns.
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 1));
            // Looping keeps the preview repeating, so frame indices start again from 0 on each
            // loop.
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, 1));

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public final void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = MainActivityType5.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = (float) outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive banner width is in dp; 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivityType5.this, adWidth);
        MainActivityType5.this.adView.setAdSize(adSize);

        MainActivityType5.this.adView.loadAd(adRequest);
    }

    /**
     * Builds the preview stack. It adds one layer view per photo, then overlayView if infor.txt
     * exists, then frameView, so later views draw over earlier ones.
     */
    public final void buildOverlayViews() {
        // A rebuild (a new surface or new music) first takes out the views of the last build.
        for (ImageView old : layers) {
            // Views from the previous build are removed so rebuilding does not stack duplicates in
            // previewFrame.
            previewFrame.removeView(old);
        }
        layers.clear();
        previewFrame.removeView(overlayView);
        previewFrame.removeView(frameView);

        for (int i = 0; i < MagicState.totalCount; i++) {

            ImageView layer = new ImageView(this);
            // Layers start at 0x0 and stay invisible until onSurfaceTextureUpdated gives them real
            // layout params.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;

            layer.setLayoutParams(params);


            // A layer gets a bitmap only if MagicState.photoBitmaps has an entry at that index.
            // Otherwise it stays empty.
            if (i < MagicState.photoBitmaps.size()) {
                layer.setImageBitmap(MagicState.photoBitmaps.get(i));
            }

            previewFrame.addView(layer);
            layers.add(layer);
        }
        // frameView gets the same template-shaped box as resetFrameView, but here a ratio of
        // exactly 1 takes the width-first branch.
        frameView = new ImageView(this);

        float ratio = MagicState.templateWidth / (float) MagicState.templateHeight;
        if (ratio >= 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.97),
                    (int) ((screenWidth * 0.97) / ratio));
            params.gravity = Gravity.CENTER;
            frameView.setLayoutParams(params);

        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) ((screenWidth * 0.97) * ratio),
                    (int) (screenWidth * 0.97));
            params.gravity = Gravity.CENTER;
            frameView.setLayoutParams(params);
        }

        String inforPath = PathUtils.templateDir(this, sourceLink) + "/infor.txt";

        // overlayView is created only when infor.txt exists; otherwise the old one removed above
        // is not added back.
        if (FileUtils.checkExists(inforPath)) {
            overlayView = new ImageView(this);
            if (ratio >= 1) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (screenWidth * 0.97),
                        (int) ((screenWidth * 0.97) / ratio));
                params.gravity = Gravity.CENTER;
                overlayView.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) ((screenWidth * 0.97) * ratio),
                        (int) (screenWidth * 0.97));
                params.gravity = Gravity.CENTER;
                overlayView.setLayoutParams(params);
            }

            previewFrame.addView(overlayView);
        }

        // frameView is added last, so the per-frame images draw above the layers and overlayView.
        previewFrame.addView(frameView);
    }
}
