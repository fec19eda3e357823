package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import app.editor.listeners.MediaTask;

import app.magic.editor.FloatBounds;
import app.magic.editor.MagicState;
import app.magic.editor.ShapeDrawer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.core.content.ContextCompat;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import com.google.android.material.card.MaterialCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.MobileAds;
import utils.UiUtils;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.bumptech.glide.request.RequestOptions;

import tasks.ActivityTask;

import app.editor.listeners2.ItemClickListener;
import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;
import app.editor.listeners2.MidleCutOutClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.AdView;

import strings.CommandBuilder;

/**
 * The four TextureView callbacks at the end drive the preview: available starts the FFmpeg work,
 * updated moves the overlays, and destroyed releases the surface.
 */
public class MainActivity_CutOut_Midle extends Activity implements TextureView.SurfaceTextureListener{
    public FrameLayout rootLayout;
   /**
    * Pixel width of the default display, captured once in onCreate. Most boxes here are 0.97 of
    * it, for example 1047 px on a 1080 px screen.
    */
   public static int screenWidth;
    /**
     * Pixel height of the default display, captured in onCreate. It sizes the toolbar (8%), the
     * scroll area and several margins.
     */
    public static int screenHeight = 0;

    public FrameLayout toolbar;

    public ScrollView scrollView;
    public LinearLayout contentColumn;

    public FrameLayout mediaContainer,adContainer;
    public FrameLayout previewContainer;
    public ImageView backgroundImage,deleteIcon,infoImage;
    public LinearLayout thumbnailRow;
    public FrameLayout pictureContainer,replaceMusicContainer,makingContainer;
    public TextView replaceMusicText,selectPhotosText;

    public AdView adView;
    /**
     * Static, so it is shared by every instance. onPause sets it and onResume reads it to decide
     * whether to rebuild the background and restart the player from the beginning.
     */
    public static boolean paused = false;

    /**
     * Read from the "source_link" intent extra. PathUtils.templateDir turns it into the folder
     * that holds infor.txt, video_background.mp4 and the data frames.
     */
    public String sourceLink;
    public String displayName;
    /**
     * One view per MagicState.totalCount. Index i is matched with MagicState.entries.get(i),
     * MagicState.photoBitmaps.get(i) and the image size for i + 1 in infor.txt.
     */
    public final ArrayList<ImageView> overlayViews = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    /**
     * Gate for the frame loop in onSurfaceTextureUpdated, which only moves overlays while this is
     * true and the player reports that it is playing. It is cleared by prepareMediaPlayer and
     * onPause and set by onResume after a pause.
     */
    public boolean playing = false;
    /**
     * Path of the track returned by the 304 result. The replaced-music branch of
     * onSurfaceTextureAvailable passes it to the merge command.
     */
    public String newMusicPath;
    /**
     * Set when a new track is picked. The next onSurfaceTextureAvailable then takes the new-music
     * branch instead of the default-music branch, and clears the flag at its end.
     */
    public boolean audioReplaced = false;
    /**
     * Cleared by onResume.
     */
    public boolean saveOpened;
    /**
     * Wraps the TextureView's SurfaceTexture. It is null before the texture is available and after
     * it is destroyed.
     */
    public Surface surface;
    public int cropIndex;
    /**
     * Unscaled overlay size, rewritten for each overlay on each frame before scale is applied.
     */
    public int overlayWidth,overlayHeight;
    public TextureView textureView;
    /**
     * Rebuilt for each overlay on each frame. It is kept only as the last one assigned.
     */
    public FrameLayout.LayoutParams overlayParams;
    /**
     * Drawn into infoImage by the frame loop when both are non-null.
     */
    public Bitmap overlayBitmap;

    static {
        new ConcurrentLinkedQueue<>();
        new Handler();
    }

    public MainActivity_CutOut_Midle() {
        File filePic = Environment.getExternalStorageDirectory();
        String mFilename2 = filePic.getPath();

    }
    /**
     * Deletes depth first: a directory's children are removed before the directory itself, because
     * File.delete fails on a non-empty directory. It returns false at the first child that cannot
     * be deleted and leaves the remaining entries in place. A path that does not exist goes
     * straight to delete, which returns false.
     */
    public static boolean deleteRecursive(File file) {
        try {
            if (file.isDirectory()) {
                // File.list returns null on an I/O error. The loop then throws, and the catch
                // below makes one last delete attempt and returns false.
                for (String child : file.list()) {
                    boolean delete = deleteRecursive(new File(file, child));
                    if(!delete) {
                        return false;
                    }

                }
            }

            return file.delete();
        } catch (Exception e) {

            file.delete();
            return false;

        }
    }
    /**
     * Adds a square thumbnail cell to the given row. The image loads through Glide, and the click
     * listener receives the item's index with the code 1. When isSelected is true, a transparent
     * card with a red stroke, sized like the image, is laid over the image inside the cell.
     */
    public final void addThumbnail(LinearLayout linearLayout, String imageSource, int index, boolean isSelected) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        requestOptions.skipMemoryCache(true);
        requestOptions.centerCrop();
        // Cell and image sizes use the same scaledSize arguments and differ only in the last
        // factor, 0.85 for the cell and 0.65 for the image.
        int cellSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.85);
        ViewGroup thumbnailLayout = utils.FileUtils.createGroup(this, cellSize, cellSize);
        int imageSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
        ImageView thumbnailImage = utils.FileUtils.createImage(this, imageSize,imageSize);
        Glide.with(getApplicationContext()).load(imageSource).apply(requestOptions).into(thumbnailImage);
        thumbnailLayout.addView(thumbnailImage);
        linearLayout.addView(thumbnailLayout);
        thumbnailImage.setOnClickListener(new ItemClickListener(index,1,this));
        if(isSelected){
            MaterialCardView frameSelection = new MaterialCardView(this);
            frameSelection.setLayoutParams(new FrameLayout.LayoutParams((int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65), (int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65), Gravity.CENTER));
            frameSelection.setCardBackgroundColor(Color.TRANSPARENT);
            frameSelection.setStrokeColor(Color.RED);
            // Stroke width is 0.4% of the screen height, for example (int)(0.004 × 1920) = 7 px.
            frameSelection.setStrokeWidth((int)(0.004*screenHeight));
            thumbnailLayout.addView(frameSelection);
        }
    }


    public final void runCommands(ArrayList<String[]> commands, int index, String outputPath) {
        // index must be below commands.size(). The listener receives index + 1, the whole list and
        // the output path.
        String[] command = commands.get(index);
        // executeAsync returns at once and runs the command on a background thread. The chain
        // advances only through the callback object.
        FFmpeg.executeAsync(command, new ShapeDrawer(this,index + 1,commands,outputPath,7));
    }
    /**
     * Requests an anchored adaptive banner as wide as the screen in dp. adView must already exist,
     * so onCreate creates it before calling this.
     */
    public final void loadAdBanner() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = (float) outMetrics.widthPixels;
        // Pixels are converted to dp. Example: 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        this.adView.setAdSize(adSize);
        this.adView.loadAd(adRequest);
    }

    /**
     * Loads url into the existing mediaPlayer and sets it to loop on the TextureView surface. It
     * does nothing while surface is null, and any exception from the player calls is caught and
     * dropped.
     */
    public final void prepareMediaPlayer(String url) {
            if(surface!=null) {
                try {

                    playing = false;
                    // reset returns the player to its idle state so a new data source can be set,
                    // whatever it was playing before.
                    mediaPlayer.reset();
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setDataSource(url);
                    // The synchronous prepare blocks the calling thread until the source is ready
                    // or fails. A failure jumps to the catch, so the listeners below are not set.
                    mediaPlayer.prepare();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this,3));
                    // Looping keeps the preview repeating, which lets the frame loop keep mapping
                    // positions to frames.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this,3));

                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

    /**
     * Creates totalCount overlay views at 0×0. They stay invisible until onSurfaceTextureUpdated
     * sizes them. Only the first photoBitmaps.size() views get a bitmap here. Views are appended to
     * overlayViews, and the frame loop matches them to entries and photoBitmaps by position.
     */
    public final void addOverlayViews() {
        // A rebuild (a new surface or new music) first takes out the views of the last build.
        for (ImageView old : overlayViews) {
            previewContainer.removeView(old);
        }
        overlayViews.clear();
        // infoImage and backgroundImage are removed here and added again after the overlays. In a
        // FrameLayout later children draw on top, so both end up above every overlay.
        previewContainer.removeView(infoImage);
        previewContainer.removeView(backgroundImage);
        int i = 0;

        // count is read once from MagicState.totalCount. A count of 0 leaves overlayViews empty,
        // and the frame loop then only updates the background.
        for (int count = MagicState.totalCount; i < count; i++) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0,0);
            layoutParams.gravity= Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            // Views beyond the number of loaded photos stay empty here, and the frame loop skips
            // them because its photoBitmaps.get throws for them.
            if(i < MagicState.photoBitmaps.size())
                imageView.setImageBitmap(MagicState.photoBitmaps.get(i));
            this.previewContainer.addView(imageView);
            this.overlayViews.add(imageView);
        }
        backgroundImage=new ImageView(this);
        // ratio is templateWidth over templateHeight. result is 1 above 1, 0 at exactly 1, and -1
        // otherwise, which includes NaN. A zero templateHeight gives Infinity instead of an
        // exception: result becomes 1 and the height 0. Example: 1080/1920 = 0.5625 on a 1080 px
        // screen gives a box 589 wide by 1047 high.
        float ratio = MagicState.templateWidth/(float)MagicState.templateHeight;
        int result = ratio > 1.0f ? 1 : (ratio != 1.0f ? -1 : 0);
         // The ratio-above-1 and ratio-exactly-1 cases build the same width-first box. At 1 it is
         // a square 0.97 × screenWidth on each side.
         if(result>0)

        {
            FrameLayout.LayoutParams
                    layoutParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth *0.97),
                    (int) (screenWidth *0.97 / ratio));
            layoutParams.gravity = Gravity.CENTER;
            backgroundImage.setLayoutParams(layoutParams);
        }
        else  if (result == 0){
            FrameLayout.LayoutParams
                    layoutParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth *0.97),
                    (int) (screenWidth *0.97 / ratio));
            layoutParams.gravity = Gravity.CENTER;
            backgroundImage.setLayoutParams(layoutParams);
        } else  {
            FrameLayout.LayoutParams
                    layoutParams = new FrameLayout.LayoutParams(
                    (int) (ratio * (screenWidth *0.97)),
                    (int) (screenWidth *0.97));
            layoutParams.gravity= Gravity.CENTER;
            backgroundImage.setLayoutParams(layoutParams);
        }

        if(utils.FileUtils.fileExists(paths.PathUtils.templateDir(this, sourceLink)+"/infor.txt")) {
            infoImage= new ImageView(this);
             {
                // Same three-way sizing as backgroundImage, so infoImage covers exactly the same
                // box.
                if (result < 0) {
                    FrameLayout.LayoutParams
                            layoutParams = new FrameLayout.LayoutParams(
                            (int) (ratio * (screenWidth * 0.97)),
                            (int) (screenWidth * 0.97));
                    layoutParams.gravity = Gravity.CENTER;
                    infoImage.setLayoutParams(layoutParams);
                } else if (result == 0) {
                    FrameLayout.LayoutParams
                            layoutParams = new FrameLayout.LayoutParams(
                            (int) (screenWidth * 0.97),
                            (int) (screenWidth * 0.97 / ratio));
                    layoutParams.gravity = Gravity.CENTER;
                    infoImage.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams
                            layoutParams = new FrameLayout.LayoutParams(
                            (int) (screenWidth * 0.97),
                            (int) (screenWidth * 0.97 / ratio));
                    layoutParams.gravity = Gravity.CENTER;
                    infoImage.setLayoutParams(layoutParams);
                }
            }
            previewContainer.addView(infoImage);
        }
        // Added last, so the background frame draws above the overlays and infoImage.
        this.previewContainer.addView(backgroundImage);


    }
    /**
     * Replaces backgroundImage with a fresh, empty view sized to the template ratio and puts it on
     * top of previewContainer. The previous frame bitmap is dropped, and the next frame update
     * fills the new view. infoImage and the overlays are left as they are.
     */
    public final void resetBackgroundLayout() {
        previewContainer.removeView(backgroundImage);
        backgroundImage=new ImageView(this);
        float ratio = MagicState.templateWidth/(float)MagicState.templateHeight;
        {
            // Float.compare puts ratio exactly 1 into the width-first branch, which produces the
            // square box. Example: 1920/1080 ≈ 1.778 on a 1080 px screen gives 1047 wide by 589
            // high.
            if (Float.compare(ratio, 1.0f) < 0) {
                FrameLayout.LayoutParams
                        layoutParams = new FrameLayout.LayoutParams(
                        (int) (ratio * (screenWidth * 0.97)),
                        (int) (screenWidth * 0.97));
                layoutParams.gravity = Gravity.CENTER;
                backgroundImage.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams
                        layoutParams = new FrameLayout.LayoutParams(
                        (int) (screenWidth * 0.97),
                        (int) (screenWidth * 0.97 / ratio));
                layoutParams.gravity = Gravity.CENTER;
                backgroundImage.setLayoutParams(layoutParams);
            }
            // Added after the existing children, so it stays the topmost view.
            previewContainer.addView(backgroundImage);
        }
    }
    /**
     * Handles four request codes in turn: 304 for a new music track, the cropper's code, 256 for
     * photo selection and 288 for the template download. Each block checks its own resultCode.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 304) {
            if (resultCode == RESULT_OK) {
                    // Reads the extras "new_music" and "name_music". musicName is used without a
                    // null check, so the returned Intent has to carry both.
                    newMusicPath = data.getStringExtra("new_music");
                    String musicName = data.getStringExtra("name_music");
                    // Names longer than 20 characters go to UiUtils.truncate with 0, 19 and a ".."
                    // suffix before they are shown.
                    if (musicName.length() > 20)
                        musicName = UiUtils.truncate(musicName, 0, 19, new StringBuilder(), "..");
                    replaceMusicText.setText(musicName);
                    audioReplaced=true;
                    // Without a surface only the flag and label change, and
                    // onSurfaceTextureAvailable runs the new-music pipeline later because
                    // audioReplaced is true.
                    if(surface!=null) {
                        if(mediaPlayer!=null)
                            mediaPlayer.stop();
                        deleteIcon.setVisibility(View.VISIBLE);
                        resetBackgroundLayout();
                        final String outputPath = paths.PathUtils.getFilePath(this, "new_audio.mp4");
                        // The temp directory is cleared before the overlays are rebuilt and the
                        // two FFmpeg steps write their files.
                        deleteRecursive(new File(paths.PathUtils.getTempDir(this)));
                        addOverlayViews();

                        final String videoPath = paths.PathUtils.templateDir(this, sourceLink) + "/video_background.mp4";


                        final String trimPath = paths.PathUtils.getFilePath(this, "trim_audio.mp4");

                        audioReplaced=true;

                        // If the picked file does not exist, the template's default audio replaces
                        // it, and newMusicPath is updated so the merge command below uses the same
                        // file.
                        if(utils.FileUtils.exists(newMusicPath)) {
                            MagicState.musicPath=newMusicPath;
                            if (musicName.length() > 20)
                                musicName = UiUtils.truncate(musicName, 0, 19, new StringBuilder(), "..");

                            replaceMusicText.setText(musicName);


                        }
                        else
                        {
                            MagicState.musicPath=paths.PathUtils.getDefaultAudio(this,MagicState.templateName);
                            newMusicPath=MagicState.musicPath;
                        }

                        // Step two reads trimPath, which is written by step one, so the order in
                        // commands matters. This command is built as an array, so a
                        // newMusicPath that contains spaces stays a single argument.
                        String[] mergeCommand = new String[]{"-i", trimPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};


                        // Step one trims the background video to durationMs milliseconds,
                        // written as seconds. Example: 15000 becomes "-t 15.0". The string is
                        // split on single spaces, so videoPath and trimPath must not contain
                        // spaces.
                        String[] trimCommand = (CommandBuilder.concat("-ss 0:0:0 -i ", videoPath, " -t ").append(((float) MagicState.durationMs) / 1000.0F).append(" -c copy ").append(trimPath).toString()).split(" ");
                        // The list order is the execution order, because runCommands runs index 0
                        // and hands index 1 to the callback.
                        ArrayList<String[]> commands = new ArrayList<>();
                        commands.add(trimCommand);
                        commands.add(mergeCommand);
                        // The progress dialog is shown only while the activity is not finishing.
                        // Showing a dialog on a finishing activity can fail to attach a window.
                        if (!isFinishing())
                            dialogs.DialogUtils.createProgressDialog(this, "Creating..").show();
                        // Starts the chain at the trim step.
                        runCommands(commands, 0, outputPath);

                    }
            }

        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // The parsed result is used only on success. The runnable is queued on the UI thread
            // with the cropped image's Uri, code 11 and false.
            if (resultCode == RESULT_OK)
                runOnUiThread(new targets.CropResultRunnable(this, result.getUri(), 11,false));
        }

    // After photo selection, the thumbnail row is rebuilt from MagicState.photoPaths, the prompt
    // text is hidden and playback is prepared again from MagicState.videoPath.
    if (requestCode == 256){
        if(resultCode==RESULT_OK) {
            try {
                thumbnailRow.removeAllViews();
                selectPhotosText.setVisibility(View.INVISIBLE);
                // The row is rebuilt from photoPaths, and no thumbnail is marked as selected.
                for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                  addThumbnail(thumbnailRow, MagicState.photoPaths.get(i), i, false);
                }
                SharedPreferences prefs = this.getSharedPreferences(
                        getPackageName(), Context.MODE_PRIVATE);

                prefs.getBoolean("intro", false);
                // Does nothing when the surface is not yet available. In that case the video is
                // started only by whatever later calls this method again.
                prepareMediaPlayer(MagicState.videoPath );
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }
    // Result of the download started from onCreate. Success starts MediaTask only when the
    // template now has infor.txt, and cancel closes this screen. Other result codes change
    // nothing.
    if (requestCode == 288){
        if (resultCode == RESULT_OK){
            if(utils.FileUtils.exists(paths.PathUtils.templateDir(this,sourceLink)+"/infor.txt")) {
            MagicState.clearState();
            new MediaTask(this,6,sourceLink).execute();
           }
        }

        if(resultCode==RESULT_CANCELED)
        {
           finish();
        }

    }

    }

    /**
     * Builds the whole layout in code. It then chooses between loading an existing template and
     * downloading one, depending on whether infor.txt is already present.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, otherwise the window throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_category);
        // The orientation request is skipped only on API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // The screen size is stored in static fields before any view is sized, because every size
        // below depends on it.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        rootLayout = findViewById(R.id.main_category_layout);
        rootLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.videofx_color_white));
            // Toolbar
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);

        // The toolbar is 8% of the screen height, for example 153 px on a 1920 px screen.
        toolbar = utils.FileUtils.createFrame(this,0,screenWidth,(int)(screenHeight*0.08));
        rootLayout.addView(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.videofx_color_light_blue));

        ImageView backButton = utils.FileUtils.createStartImage(this,(int)(screenWidth*0.04),(int)(screenHeight*0.0),(int)(screenHeight*0.03),(int)(screenHeight*0.03));
            UiUtils.loadImage("file:///android_asset/icon/icon_back_dark.png", Glide.with(getApplicationContext()), requestOptions, backButton);
            toolbar.addView(backButton);
        // Each control gets a MidleCutOutClickListener with its own code: 0 back button, 1 music
        // row, 2 delete icon, 3 prompt text, 4 picture icon, 5 making button.
        backButton.setOnClickListener(new MidleCutOutClickListener(this,0));
            TextView titleView = new TextView(this);
            titleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((FrameLayout.LayoutParams) titleView.getLayoutParams()).topMargin = (int)(0.001 * screenHeight);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            titleView.setTextColor(ContextCompat.getColor(this,R.color.videofx_color_dark_gray));
            toolbar.addView(titleView);
            titleView.setText(getIntent().getStringExtra("name"));
            getIntent().getStringExtra("music");
            int dividerHeight = getResources().getDimensionPixelSize(R.dimen.header_divider_height);
            View dividerLine = utils.FileUtils.createView(this,0,screenWidth,dividerHeight);
            dividerLine.setBackgroundResource(R.drawable.shadow_bottom);
            toolbar.addView(dividerLine);
            // Scroll area
        FrameLayout.LayoutParams scrollParams=new FrameLayout.LayoutParams(screenWidth,(int)(screenHeight -0.18*screenHeight));
        scrollParams.topMargin=(int)(0.17* screenHeight);
        scrollView =new ScrollView(this); scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);
        contentColumn = new LinearLayout(this);
        contentColumn.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentColumn);
        contentColumn.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        mediaContainer = new FrameLayout(this);

        adContainer = new FrameLayout(this);
        mediaContainer.setLayoutParams(mediaParams);

        contentColumn.addView(mediaContainer);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ad container sits directly below the toolbar, between it and the scroll area.
        adParams.topMargin=(int)(screenHeight*0.08);
        adContainer.setLayoutParams(adParams);
        rootLayout.addView(adContainer);

        RequestOptions iconOptions = new RequestOptions();
        iconOptions.dontAnimate();
        iconOptions.priority(Priority.HIGH);
        // The row offsets start at screenWidth and grow by the height of each row above them. For
        // example, the music row's offset adds the picture row's size(…, 0.95, …) height.
        pictureContainer=utils.FileUtils.createFrame(this,screenWidth,screenWidth,(int)(screenHeight*0.0 + UiUtils.size(screenWidth, 0.95, 150.0, 720.0)));

        mediaContainer.addView(pictureContainer);
        replaceMusicContainer=utils.FileUtils.createFrame(this,(int)UiUtils.size(screenWidth, 0.95, 150.0, 720.0)+screenWidth,screenWidth,(int)(screenHeight*0.0 + UiUtils.size(screenWidth, 0.9, 150.0, 720.0)));

        mediaContainer.addView(replaceMusicContainer);

        ImageView pictureIcon = utils.FileUtils.createStartImage(this,(int)(screenWidth *0.02),(int)(screenWidth *0.0),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35));
        pictureContainer.addView(pictureIcon);
        if(!isFinishing())
            UiUtils.loadImage("file:///android_asset/icon/picture_icon.png", Glide.with(getApplicationContext()), iconOptions, pictureIcon);

        ImageView musicIcon = utils.FileUtils.createStartImage(this,(int)(screenWidth *0.02),(int)(screenWidth *0.0),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35));
        replaceMusicContainer.addView(musicIcon);
        if(!isFinishing())
            UiUtils.loadImage("file:///android_asset/icon/music_icon.png", Glide.with(getApplicationContext()), iconOptions, musicIcon);


        replaceMusicText = utils.FileUtils.createText(getApplicationContext(),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35)+(int)(screenWidth*0.05),(int)(MainCategory.screenHeight *0.0));
        replaceMusicText.setTextAppearance(android.R.style.TextAppearance_Small);
        replaceMusicText.setText("Replace Music");
        replaceMusicText.setTypeface(replaceMusicText.getTypeface(), Typeface.BOLD);
       replaceMusicText.setTextSize(18);
        replaceMusicText.setTextColor(ContextCompat.getColor(this,R.color.videofx_color_light_blue));
       replaceMusicContainer.addView(replaceMusicText);
        replaceMusicContainer.setOnClickListener(new MidleCutOutClickListener(this,1));

        musicIcon = utils.FileUtils.createEndImage(this,(int)(screenWidth *0.02),(int)(screenWidth *0.0),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.25),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.25));
        replaceMusicContainer.addView(musicIcon);
        if(!isFinishing())
            UiUtils.loadImage("file:///android_asset/icon/music_next_b.png", Glide.with(getApplicationContext()), iconOptions, musicIcon);


        deleteIcon=utils.FileUtils.createEndImage(this,(int)(screenWidth *0.13),(int)(screenWidth *0.0),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.4),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.4));
        replaceMusicContainer.addView(deleteIcon);
        if(!isFinishing())
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(iconOptions).into(deleteIcon);

        // Hidden until a new track is picked. The 304 handler and the new-music branch of
        // onSurfaceTextureAvailable make it visible.
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(new MidleCutOutClickListener(this,2));
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        // The thumbnail strip fills the right 85% of the picture row, leaving the left side for
        // the picture icon.
        FrameLayout.LayoutParams thumbScrollParams = new FrameLayout.LayoutParams((int)(screenWidth*0.85),(int)UiUtils.size(screenWidth, 0.95, 150.0, 720.0), Gravity.RIGHT);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(thumbScrollParams);
        pictureContainer.addView(horizontalScrollView);
        thumbnailRow = new LinearLayout(this);
        thumbnailRow.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        horizontalScrollView.addView(thumbnailRow);
        makingContainer = utils.FileUtils.createFrame(this,(int)UiUtils.size(screenWidth, 0.97, 150.0, 720.0)+screenWidth+(int)UiUtils.size(screenWidth, 0.9, 150.0, 720.0),screenWidth,(int)(screenHeight*0.01+UiUtils.size(screenWidth, 0.97, 150.0, 720.0)));
        mediaContainer.addView(makingContainer);
        selectPhotosText = utils.FileUtils.createText(getApplicationContext(),(int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35)+(int)(screenWidth*0.05),(int)(MainCategory.screenHeight *0.0));
        selectPhotosText.setTextAppearance(android.R.style.TextAppearance_Small);
        selectPhotosText.setTextSize(18);
        // Reads MagicState.totalCount when onCreate reaches this line, which is before the
        // MediaTask further down is started.
        selectPhotosText.setText("Please Select "+MagicState.totalCount+" Photos");
        selectPhotosText.setTextColor(ContextCompat.getColor(this,R.color.videofx_color_light_blue));
        pictureContainer.addView(selectPhotosText);
        selectPhotosText.setOnClickListener(new MidleCutOutClickListener(this,3));

        pictureIcon.setOnClickListener(new MidleCutOutClickListener(this,4));


             // A negative offset of 1% of the screen height is passed for the making button inside
             // its row.
             ImageView makingButton = utils.FileUtils.createCenterImage(this, 0, -(int) (0.01 * screenHeight), (int) (0.77 * screenWidth), (int) UiUtils.size(screenWidth, 0.97, 150.0, 720.0));
             UiUtils.loadImage("file:///android_asset/icon/icon_making.png", Glide.with(getApplicationContext()), iconOptions, makingButton);
             makingContainer.addView(makingButton);
        makingButton.setOnClickListener(new MidleCutOutClickListener(this,5));


       FrameLayout previewFrame=new FrameLayout(this);

        // Square black frame, 0.97 of the screen width, holding the ratio-sized previewContainer
        // at its centre.
        FrameLayout.LayoutParams previewParams=new FrameLayout.LayoutParams((int)(screenWidth*0.97),(int)(screenWidth*0.97));
        previewParams.topMargin=(int)(0.010*screenHeight);
        previewFrame.setLayoutParams(previewParams);
        previewFrame.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
       mediaContainer.addView(previewFrame);
        // The selected ratio sizes the preview box. A zero templateHeight falls back to a 9:16
        // portrait box, for example 589 × 1047 on a 1080 px screen. previewContainer must exist
        // before addOverlayViews or resetBackgroundLayout runs, because both add views to it.
        if(MagicState.templateHeight!=0) {
            float ratio = MagicState.templateWidth/(float)MagicState.templateHeight;
            {
                if (Float.compare(ratio, 1.0f) < 0)
                  previewContainer = utils.FileUtils.createCenteredFrame(this,0,(int)(ratio*(screenWidth*0.97)),(int)(screenWidth*0.97));
                else
                  previewContainer = utils.FileUtils.createCenteredFrame(this,0,(int)(screenWidth*0.97),(int)(screenWidth*0.97 / ratio));

            }
        }
        else previewContainer = utils.FileUtils.createCenteredFrame(this,0,(int)(9.0*(screenWidth*0.97)/16.0),(int)(screenWidth*0.97));
        previewContainer.setBackgroundColor(ContextCompat.getColor(this,R.color.black));

      // previewContainer is the parent of the overlays, infoImage and backgroundImage. The frame
      // loop computes positions from this same box.
      previewFrame.addView(previewContainer);

        // Ad setup is wrapped so that any failure in it still lets onCreate continue to load the
        // template.
        try {
        MobileAds.initialize(this);


        ArrayList<String> testDeviceIds = new ArrayList<String>();
        // An empty test-device list is passed, so no device is registered as a test device here.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());

        adContainer.removeAllViews();
        adView=new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_Id));
        adContainer.addView(adView);
        // post queues the task on the UI thread, so it runs after onCreate returns.
        scrollView.post(new ActivityTask(this, 9));
        loadAdBanner();

          }
        catch (Exception ignored) {

          }


       // sourceLink is read only here, so the template paths are unknown before this line and
       // prepareDir must run before the existence check.
       sourceLink=getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("name");
        String iconLink= getIntent().getStringExtra("icon_link");
        String sizeImage= getIntent().getStringExtra("sizeimage");

        paths.PathUtils.prepareDir(this,sourceLink);


        // Present infor.txt means the template is already on disk: state is cleared and MediaTask
        // code 6 loads it. A spacer 10% of the screen height is also added to the ad container.
        if (utils.FileUtils.exists(paths.PathUtils.templateDir(this, sourceLink)+"/infor.txt")) {
            MagicState.clearState();
            new MediaTask(this, 6, sourceLink).execute();
            adContainer.addView(utils.FileUtils.createView(this,0,screenWidth,(int)(0.1f * screenHeight)));
        } else {
            // The link, icon link and size extras are forwarded. The result returns to
            // onActivityResult under 288.
            Intent intent = new Intent(MainActivity_CutOut_Midle.this,DownloadActivity.class);
            intent.putExtra("linkvideo",sourceLink);
            intent.putExtra("linkicon",iconLink);
            intent.putExtra("sizeimage",sizeImage);
            startActivityForResult(intent,288);

        }
    }

    /**
     * Each cleanup step has its own try, so a failure while releasing the player still lets the
     * banner be destroyed and super.onDestroy run.
     */
    @Override
    public final void onDestroy() {
        try {
            if(mediaPlayer!=null) {
                // The surface is detached before release, and the field is nulled so later
                // callbacks see no player.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Cancels FFmpeg work that is still running, so no callback chain goes on after the
            // screen is gone.
            FFmpeg.cancel();
        }
        catch (Exception ignored)
        {

        }
        try {
        AdView banner = adView;
        if (banner != null) {
            banner.destroy();
        }
        }
        catch (Exception ignored)
        {

        }
        super.onDestroy();

    }

    /**
     * Stops the frame loop by clearing playing, and records the pause in the static flag for
     * onResume.
     */
    @Override
    public final void onPause() {
        if(mediaPlayer!=null)
        mediaPlayer.pause();
        playing = false;
        paused = true;
        super.onPause();
        try {
            AdView banner = adView;
            if (banner != null) {
                banner.pause();
            }
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * After a pause, the background view is rebuilt and playback restarts from position 0. A first
     * resume, with paused still false, only clears the flags.
     */
    @Override
    public final void onResume() {
        try {
            if (paused) {
                resetBackgroundLayout();
                if(mediaPlayer!=null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                playing=true;
            }
            paused = false;
            // Reset on every resume, whether or not a pause happened before.
            saveOpened = false;
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        super.onResume();
        try {
            AdView banner = adView;
            if (banner != null) {
                banner.resume();
            }
        }
        catch (Exception ignored)
        {

        }
    }
    /**
     * Every time a texture becomes available, the background is rebuilt, the temp directory is
     * cleared, the overlays are recreated and the trim-then-merge chain runs again with the
     * current music.
     */
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        // The Surface is stored for prepareMediaPlayer, which returns early while it is null.
        this.surface = new Surface(surface);

        resetBackgroundLayout();
        if(!audioReplaced) {
            // The temp directory is emptied before new outputs are written.
            deleteRecursive(new File(paths.PathUtils.getTempDir(this)));
            addOverlayViews();
            final String videoPath = paths.PathUtils.templateDir(this, sourceLink) + "/video_background.mp4";
            final String outputPath = paths.PathUtils.getFilePath(this, "add_audio.mp4");
            final String trimPath = paths.PathUtils.getFilePath(this, "tri,_audio.mp4");
            // This local newMusicPath shadows the field, so this branch leaves the field
            // unchanged.
            String newMusicPath = MagicState.musicPath;
            if (utils.FileUtils.exists(newMusicPath) == true) {

                MagicState.musicPath = newMusicPath;
                File musicFile = new File(newMusicPath);
                String musicName = musicFile.getName();
                if (musicName.length() > 20)
                    musicName = UiUtils.truncate(musicName, 0, 19, new StringBuilder(), "..");
                replaceMusicText.setText(musicName);
            } else {
                MagicState.musicPath = paths.PathUtils.getDefaultAudio(this, MagicState.templateName);
                newMusicPath = MagicState.musicPath;
            }

            // Built as an array, so a music path that contains spaces stays a single argument.
            String[] mergeCommand = new String[]{"-i", trimPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};

            // Uses -to instead of -t. With -ss 0 both stop at durationMs / 1000 seconds, for
            // example 15000 becomes "-to 15.0". The string is split on single spaces, so videoPath
            // and trimPath must not contain spaces.
            String[] trimCommand = (CommandBuilder.concat("-ss 0 -i ", videoPath, " -to ").append(MagicState.durationMs / 1000.0F).append(" -c copy ").append(trimPath).toString()).split(" ");
            ArrayList<String[]> commands = new ArrayList<>();
            commands.add(trimCommand);
            commands.add(mergeCommand);
            // The dialog is created and shown but not stored here.
            if (!isFinishing())
                dialogs.DialogUtils.createProgressDialog(this, "Creating..").show();

            runCommands(commands, 0, outputPath);
        }
        else
        {
                // New-music branch: it repeats the 304 handler's work for a track picked while no
                // surface existed.
                if(mediaPlayer!=null)
                    mediaPlayer.stop();
                deleteIcon.setVisibility(View.VISIBLE);
                final String outputPath = paths.PathUtils.getFilePath(this, "new_audio.mp4");
                deleteRecursive(new File(paths.PathUtils.getTempDir(this)));
                addOverlayViews();

                final String videoPath = paths.PathUtils.templateDir(this, sourceLink) + "/video_background.mp4";


                final String trimPath = paths.PathUtils.getFilePath(this, "trim_audio.mp4");

                audioReplaced=true;

                if(utils.FileUtils.exists(newMusicPath)) {
                    MagicState.musicPath=newMusicPath;
                    File musicFile = new File(newMusicPath);
                    String musicName = musicFile.getName();
                    if (musicName.length() > 20)
                        musicName = UiUtils.truncate(musicName, 0, 19, new StringBuilder(), "..");

                    replaceMusicText.setText(musicName);


                }
                else
                {
                    // Unlike the 304 handler, a missing file does not switch to the default audio
                    // here, and musicPath takes the chosen path as it is.
                    MagicState.musicPath=newMusicPath;
                }

                // Built as an array, so a track path with spaces stays a single argument.
                String[] mergeCommand = new String[]{"-i", trimPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};


                String[] trimCommand = (CommandBuilder.concat("-ss 0:0:0 -i ", videoPath, " -t ").append(((float) MagicState.durationMs) / 1000.0F).append(" -c copy ").append(trimPath).toString()).split(" ");
                ArrayList<String[]> commands = new ArrayList<>();
                commands.add(trimCommand);
                commands.add(mergeCommand);
                if (!isFinishing())
                    dialogs.DialogUtils.createProgressDialog(this, "Creating..").show();
                runCommands(commands, 0, outputPath);
        }
        // Cleared after either branch, so the next surface creation uses the default-music branch
        // unless a new pick sets the flag again.
        audioReplaced=false;





    }


    /**
     * Size changes are ignored, and the preview boxes keep the size computed from screenWidth.
     */
    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Detaches the player before the Surface is released, so the player does not keep rendering
     * into a released surface.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Both the Surface and the texture are released here. A new texture makes both again.
        if(mediaPlayer!=null)
            mediaPlayer.setSurface(null);
        // surface must be non-null here. It is set in onSurfaceTextureAvailable, which runs before
        // this callback for the same texture.
        this.surface.release();
        this.surface = null;
        surface.release();
        // Returning false tells TextureView that this code releases the SurfaceTexture itself,
        // which the call above has already done.
        return false;
    }

    /**
     * Runs for every new video frame drawn into the texture. It positions all overlays, then swaps
     * the background image for the matching frame file.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Overlays move only while the player exists, reports playing and the playing flag is set.
        // A paused or stopped player leaves the last placement on screen.
        if(mediaPlayer!=null &&mediaPlayer.isPlaying()&&playing) {
            // playback position converted to a 30 fps frame index
            int frame = (int) (((long) this.mediaPlayer.getCurrentPosition()) * 30 / 1000);
            // Positions at or past frameCount are skipped. Example: frameCount 450 covers 15 s at
            // 30 fps, so position 15000 ms gives frame 450 and nothing moves.
            if (frame >= 0 && frame < MagicState.frameCount&&playing) {
                for (int i = 0; i < overlayViews.size(); i++) {
                    try {
                    // Per-frame placement for overlay i at frame index frame. x and y are
                    // divided by templateWidth and templateHeight to get fractions, which are then
                    // multiplied by the preview box size. Example: x 540 with templateWidth
                    // 1080 gives 0.5, and with previewWidth 1047 the centre lands at x 523. Any
                    // exception here, such as a missing entry, frame or bitmap, skips only this
                    // overlay, which keeps its previous placement.
                    FloatBounds bounds = (FloatBounds) ((ArrayList) MagicState.entries.get(i)).get(frame);
                    float xRatio = bounds.x / MagicState.templateWidth;
                    float yRatio = bounds.y / MagicState.templateHeight;
                    float rotation = bounds.rotation;
                    float scale = bounds.scale;
                    float alpha = bounds.alpha;



                    // The image size for overlay i is read from infor.txt using the 1-based index
                    // i + 1, and this happens on every frame for every overlay.
                    int imageWidth = app.template.TemplateInfo.getImageWidth(i+1,paths.PathUtils.templateDir(this,sourceLink)+"/infor.txt");
                        int imageHeight = app.template.TemplateInfo.getImageHeight(i+1,paths.PathUtils.templateDir(this,sourceLink)+"/infor.txt");

                    float imageRatio = (float) imageWidth / imageHeight;
                      // The preview box is recomputed with the same arithmetic as
                      // resetBackgroundLayout, so overlay coordinates line up with
                      // backgroundImage.
                      float previewRatio=MagicState.templateWidth /(float)MagicState.templateHeight;
                        int previewWidth, previewHeight;

                        // Exactly 1 takes the else branch, which also yields a square 0.97 ×
                        // screenWidth box.
                        if (previewRatio  > 1) {
                            previewWidth = (int) (screenWidth*0.97);
                            previewHeight = (int) ((screenWidth*0.97) / previewRatio);
                        } else {
                            previewWidth = (int) ((screenWidth*0.97) * previewRatio );
                            previewHeight = (int) (screenWidth*0.97);
                        }
                        // In every branch the width is the image's share of templateWidth applied
                        // to previewWidth, and the height is that width divided by imageRatio.
                        if (previewWidth < previewHeight) {
                            if (imageRatio <= 1) {
                                // The overlay takes the same share of the preview that
                                // imageWidth takes of templateWidth. Example: previewWidth 1047,
                                // imageWidth 540 and templateWidth 1080 give 523, and the
                                // height is then the width divided by imageRatio.
                                overlayWidth = (int) (previewWidth * (float) imageWidth / MagicState.templateWidth);
                                overlayHeight = (int) (overlayWidth / imageRatio );


                            } else {

                                // A wide source in a portrait box is sized the same way: the
                                // share-based value is the width, and the height follows from
                                // imageRatio.
                                overlayWidth = (int) (previewWidth * (float) imageWidth / MagicState.templateWidth);

                                overlayHeight = (int) (overlayWidth / imageRatio );

                            }
                        } else {
                            // Landscape or square box: the same share-based width is used, with
                            // the height taken from imageRatio.
                            if (imageRatio >= 1) {
                                overlayWidth = (int) (previewWidth * (float) imageWidth / MagicState.templateWidth);
                                overlayHeight = (int) (overlayWidth /imageRatio );

                            } else {

                                overlayWidth = (int) (previewWidth * (float) imageWidth / MagicState.templateWidth);
                                overlayHeight = (int) (overlayWidth /imageRatio );
                            }
                        }


                        // Landscape and other templates are placed with identical arithmetic:
                        // top-left gravity with margins that centre the scaled view on its point.
                        if(MagicState.templateWidth>MagicState.templateHeight) {
                            // scale and alpha are percentages. Example: overlayWidth 523 at scale
                            // 50 gives width 261, and the left margin becomes 523 - 261/2 = 393,
                            // which keeps the overlay centred on its point. An alpha of -1 leaves
                            // the view's current alpha unchanged.
                            overlayParams = new FrameLayout.LayoutParams((int) (overlayWidth * scale / 100.0F), (int) (overlayHeight * scale / 100.0F));
                            overlayParams.gravity = Gravity.TOP |Gravity.LEFT;
                            overlayParams.leftMargin = (int) (previewWidth * xRatio - (int) (overlayWidth * scale / 100.0F) / 2);
                            overlayParams.topMargin = (int) (previewHeight * yRatio - (int) (overlayHeight * scale / 100.0F) / 2);
                            overlayViews.get(i).setRotation(rotation);
                            overlayViews.get(i).setLayoutParams(overlayParams);
                            // The bitmap is cleared and set again on every frame. A missing photo
                            // throws here, after the size and position have already been applied.
                            overlayViews.get(i).setImageBitmap(null);
                            overlayViews.get(i).setImageBitmap(MagicState.photoBitmaps.get(i));
                            if(alpha!=-1)
                                overlayViews.get(i).setAlpha(alpha/ 100f);
                        }
                        else {
                            // Portrait or square templates use the same placement steps as the
                            // branch above.
                            overlayParams = new FrameLayout.LayoutParams((int) (overlayWidth * scale / 100.0F), (int) (overlayHeight * scale / 100.0F));
                            overlayParams.gravity = Gravity.TOP |Gravity.LEFT;
                            overlayParams.leftMargin = (int) (previewWidth * xRatio - (int) (overlayWidth * scale / 100.0F) / 2);
                            overlayParams.topMargin = (int) (previewHeight * yRatio - (int) (overlayHeight * scale / 100.0F) / 2);
                            overlayViews.get(i).setRotation(rotation);
                            overlayViews.get(i).setLayoutParams(overlayParams);
                            overlayViews.get(i).setImageBitmap(null);
                            overlayViews.get(i).setImageBitmap(MagicState.photoBitmaps.get(i));
                            if(alpha!=-1)
                                overlayViews.get(i).setAlpha(alpha/ 100f);
                        }
                    }
                    catch (Exception ignored)
                    {

                    }



                }
                // Runs once per update after all overlays, in its own try, so a failed frame
                // decode does not undo the overlay placement.
                try {
                    // infoImage is refreshed with overlayBitmap on every update while both exist.
                    if(infoImage!=null&&overlayBitmap!=null)
                        infoImage.setImageBitmap(overlayBitmap);

                    // The background frame for this index is decoded from disk on every update.
                    // d<frame>.png is tried before d<frame>.jpg, and when neither file exists the
                    // previous frame stays shown.
                    if (utils.FileUtils.exists(paths.PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png") == true) {
                        // Default options decode the frame at its full size.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.PathUtils.templateDir(this, sourceLink)+"/data/d"+frame+".png", options);
                        if(backgroundImage!=null) {
                            backgroundImage.setImageBitmap(null);
                            backgroundImage.destroyDrawingCache();
                            backgroundImage.setImageBitmap(bitmap);
                        }
                    }
                    else  if (utils.FileUtils.exists(paths.PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg") == true) {
                        // The JPEG fallback follows the same steps as the PNG branch.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.PathUtils.templateDir(this, sourceLink)+"/data/d"+frame+".jpg", options);
                        if(backgroundImage!=null) {
                            backgroundImage.setImageBitmap(null);
                            backgroundImage.destroyDrawingCache();
                            backgroundImage.setImageBitmap(bitmap);
                        }
                    }
                }
                catch (Exception ignored)
                {

                }
            }

        }
    }



    }
