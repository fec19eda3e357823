/*
 * Runs a template editor screen that plays a template video with the user's photos animated over
 * it, and lets the user swap the video's soundtrack. onCreate builds the whole layout in code from
 * screenWidth and screenHeight. It then either loads the downloaded template through MediaTask or
 * opens DownloadActivity and waits for request 288. Once the TextureView has a surface,
 * onSurfaceTextureAvailable empties the temp folder, rebuilds the overlay views and runs two
 * FFmpeg steps in order through runCommands: a trim of the template video, then a merge with the
 * audio. During playback, onSurfaceTextureUpdated turns the player position into a frame index,
 * places each photo view from its keyframe in MagicState.entries and shows that frame's image on
 * the top layer, reading the template data, photos and paths held in the static MagicState.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import app.editor.listeners.MediaTask;

import app.magic.editor.FloatBounds;
import app.magic.editor.MagicState;
import app.magic.editor.ShapeDrawer;

import config.AppConstants;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import paths.PathUtils;

import strings.CommandBuilder;

import dialogs.DialogUtils;

import utils.FileUtils;

import com.theartofdev.edmodo.cropper.CropImage;
import app.template.TemplateInfo;

import targets.CropResultRunnable;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.MobileAds;
import utils.UiUtils;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.bumptech.glide.request.RequestOptions;

import tasks.ActivityTask;

import app.editor.listeners2.CutOutClickListener;
import app.editor.listeners2.ItemClickListener;
import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The four SurfaceTextureListener callbacks below drive the preview: a new texture starts a
 * rebuild, each updated frame repositions the photos, and a destroyed texture releases the
 * surface.
 */
public class MainActivity_CutOut
        extends Activity
        implements TextureView.SurfaceTextureListener
{
        /**
         * Set from the display in onCreate, and the view sizes below are fractions of it and of
         * screenHeight, so nothing that sizes views may run before onCreate has stored it. Being
         * static, the value is shared by every instance and by any class that reads it.
         */
        public static int screenWidth;
        /**
         * Set together with screenWidth in onCreate; it drives the bar heights, the margins and
         * the thumbnail stroke width.
         */
        public static int screenHeight = 0;
        private static final ConcurrentLinkedQueue<Object> sQueue = new ConcurrentLinkedQueue<>();
        private static final Handler sMainHandler = new Handler();
        /**
         * Static flag that onPause sets and onResume reads and then clears, so a resume restarts
         * playback from 0 only when a pause came first.
         */
        public static boolean pausedInBackground = false;
        public FrameLayout rootLayout;
        public FrameLayout topBar;
        public TextView musicNameView;
        public LinearLayout contentColumn;
        public FrameLayout mediaRow;
        public FrameLayout photoPanel;
        public FrameLayout audioPanel;
        public FrameLayout makingContainer;
        public FrameLayout adContainer;
        public AdView adView;
        public FrameLayout previewContainer;
        public ImageView frameView;
        public ImageView deleteButton;
        public LinearLayout thumbContainer;
        public TextView photoCountView;
        public ScrollView scrollView;
        public String linkName;
        public String musicTitle;
        public int cropIndex;
        /**
         * Path of the music picked under request 304, or the template's default audio once the
         * picked file is found missing; it is the merge's second input when replaceAudio is set.
         */
        public String musicLink;
        /**
         * Value of the "source_link" extra. Every template path here, including infor.txt and the
         * per-frame images under data, is built from PathUtils.templateDir with it.
         */
        public String sourceLink;
        /**
         * onDestroy detaches its surface, releases it and sets it to null; the lifecycle, result
         * and surface callbacks test it for null before use.
         */
        public MediaPlayer mediaPlayer;
        /**
         * Gate for onSurfaceTextureUpdated. prepareMediaPlayer and onPause set it false, onResume
         * sets it true after restarting playback, and the photo views move only while it is true
         * and the player reports playing.
         */
        public boolean playing = false;
        /**
         * Made from the SurfaceTexture in onSurfaceTextureAvailable and released in
         * onSurfaceTextureDestroyed; while it is null, prepareMediaPlayer does nothing and a music
         * pick only records the choice.
         */
        public Surface surface;
        public TextureView textureView;
        /**
         * Applied to overlayView again on every frame update in which both are non-null.
         */
        public Bitmap overlayBitmap;
        /**
         * Created by addOverlays only when the template folder holds infor.txt; it sits between
         * the photo views and frameView.
         */
        public ImageView overlayView;
        /**
         * Set by a music pick. It tells onSurfaceTextureAvailable to merge musicLink instead of
         * MagicState.musicPath, and that callback sets it back to false at its end.
         */
        public boolean replaceAudio = false;
        /**
         * Cleared by onResume on every resume.
         */
        public boolean saveOpened;
        /**
         * Layout params last built by the frame loop; each photo view gets its own instance on
         * each pass.
         */
        public FrameLayout.LayoutParams overlayParams;
        /**
         * Unscaled width of the photo being placed, in preview pixels. It is recomputed with
         * overlayH for each photo on each frame and then multiplied by the keyframe scale.
         */
        public int overlayW;
        public int overlayH;
        /**
         * One view per photo slot, in slot order. Its index matches MagicState.photoBitmaps and
         * MagicState.entries.
         */
        public final ArrayList<ImageView> imageViews = new ArrayList<>();
        protected AppConstants appConstants;
        public String destinationPath;

        public MainActivity_CutOut()
        {
                this.appConstants = new AppConstants();
                // Root of external storage, read once at construction;
                // Environment.getExternalStorageDirectory needs no Context, so it can run before
                // onCreate.
                this.destinationPath = Environment.getExternalStorageDirectory().getPath();
        }

        /**
         * Deletes a file or a whole tree depth-first and returns true only if everything was
         * removed. Children go first because File.delete removes only empty directories. The walk
         * stops at the first child that cannot be deleted and leaves the rest in place. If
         * anything throws, for example when list() returns null and children.length fails, it
         * still tries to delete the path itself but reports false. A path that does not exist
         * gives false, since delete fails on it.
         */
        public static boolean deleteRecursive(File file)
        {
                try
                {
                        if (file.isDirectory())
                        {
                                String[] children = file.list();
                                int j = children.length;
                                for (int i = 0; i < j; i++) {
                                        // Returning here leaves the later siblings and this
                                        // directory undeleted.
                                        if (!deleteRecursive(new File(file, children[i]))) {
                                                return false;
                                        }
                                }
                        }
                        return file.delete();
                }
                catch (Exception e) {
                        // Best-effort delete of the path itself; its result is discarded and false
                        // is returned below.
                        file.delete();
                }
                return false;
        }

        /**
         * Adds one tappable thumbnail for slot index. The outer cell uses factor 0.85 and the
         * image 0.65, so the image sits centred inside a larger cell. When isSelected is set, a
         * transparent card with an opaque red stroke, the same size as the image, is laid over it
         * as a mark.
         */
        public final void addThumbnail(LinearLayout container, String path, int index, boolean isSelected)
        {
                // DATA keeps the source data in Glide's disk cache, while skipMemoryCache keeps
                // decoded bitmaps out of the memory cache, so each thumbnail is decoded again from
                // the cached data. centerCrop fills the square image without distortion.
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
                options.skipMemoryCache(true);
                options.centerCrop();
                int i = (int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.85);
                ViewGroup cell = FileUtils.createFrame(this, i, i);
                i = (int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
                ImageView imageView = FileUtils.createImage(this, i, i);
                // Loading with the application context ties the request to the app rather than to
                // this activity's lifecycle.
                Glide.with(getApplicationContext()).load(path).apply(options).into(imageView);
                cell.addView(imageView);
                container.addView(cell);
                // The listener gets the slot index, so a tap tells which photo slot was chosen.
                imageView.setOnClickListener(new ItemClickListener(index, 0, this));
                if (isSelected)
                {
                        MaterialCardView card = new MaterialCardView(this);
                        int size = (int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                        params.gravity = Gravity.CENTER;
                        card.setLayoutParams(params);
                        card.setCardBackgroundColor(Color.TRANSPARENT);
                        card.setStrokeColor(Color.RED);
                        // The stroke is 0.4% of the screen height; at 1920 that is 7.68, truncated
                        // to 7 px.
                        card.setStrokeWidth((int)(screenHeight * 0.004D));
                        cell.addView(card);
                }
        }

        /**
         * Starts entry index of the list. The callback is given index + 1, the same list and
         * the output path.
         */
        public final void runCommands(ArrayList commands, int index, String path)
        {
                // Runs the command asynchronously and returns at once. index must be a valid
                // position in commands, and each entry must be a String[]. The list and output
                // path travel with the callback, and the 6 is passed through to ShapeDrawer
                // unchanged.
                FFmpeg.executeAsync((String[])commands.get(index), new ShapeDrawer(this, index + 1, commands, path, 6));
        }

        public final void loadBannerAd()
        {
                // The anchored adaptive size needs the width in dp, widthPixels / density
                // truncated; 1080 px at density 2.75 gives 392. adView must already exist, and
                // onCreate creates it just before calling this.
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(outMetrics.widthPixels / outMetrics.density));
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);
        }

        /**
         * Loads path into the existing player and prepares it against the current surface with
         * looping on; the photo pick result calls it with MagicState.videoPath.
         */
        public final void prepareMediaPlayer(String path)
        {
                // Without a surface the method returns without touching the player.
                if (surface != null) {
                        try
                        {
                                // Cleared first, so frame updates stop moving the photos while the
                                // source is swapped.
                                playing = false;
                                // reset returns the player to the idle state, the only state in
                                // which setDataSource is accepted.
                                mediaPlayer.reset();
                                mediaPlayer.setSurface(surface);
                                mediaPlayer.setDataSource(path);
                                // prepare is synchronous: it blocks the calling thread until the
                                // source is ready, or throws.
                                mediaPlayer.prepare();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 2));
                                // Looping keeps the preview repeating after the video ends.
                                mediaPlayer.setLooping(true);
                                mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, 2));
                                return;
                        }
                        catch (Exception e) {
                                // Any failure in the sequence is swallowed, and the player is left
                                // in whatever state it had reached.
                                e.getMessage();
                        }
                }
        }

        /**
         * Rebuilds every preview layer for the current template: one photo view per slot, an
         * optional overlay and the frame image view, each centred in previewContainer and sized
         * from the template ratio. The music branch of onActivityResult and
         * onSurfaceTextureAvailable call it right after emptying the temp folder.
         */
        public final void addOverlays()
        {
                // A rebuild (a new surface or new music) first takes out the views of the last
                // build.
                for (ImageView old : imageViews) {
                        previewContainer.removeView(old);
                }
                imageViews.clear();
                previewContainer.removeView(overlayView);
                previewContainer.removeView(frameView);
                // Orientation code for the template: 1 for landscape and -1 for portrait. It stays
                // 0 for square, which takes the landscape sizing and gives a square 97% of the
                // screen width on each side.
                int i = 0;
                // One view per slot up to MagicState.totalCount, even when fewer bitmaps exist.
                // Each view starts at 0×0 and gets a real size and position only from
                // onSurfaceTextureUpdated.
                for (int j = 0; j < MagicState.totalCount; j++)
                {
                        ImageView imageView = new ImageView(this);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
                        params.gravity = Gravity.CENTER;
                        imageView.setLayoutParams(params);
                        // Slots past the loaded bitmaps get an empty view.
                        if (j < MagicState.photoBitmaps.size()) {
                                imageView.setImageBitmap(MagicState.photoBitmaps.get(j));
                        }
                        // Children added later draw on top, so the order of adds here sets the
                        // layers: photos, then overlayView, then frameView.
                        previewContainer.addView(imageView);
                        imageViews.add(imageView);
                }
                frameView = new ImageView(this);
                // The cast makes this a float division, so 720 and 1280 give 0.5625 rather than 0.
                float ratio = (float)MagicState.templateWidth / MagicState.templateHeight;
                if (ratio > 1.0F) {
                        i = 1;
                } else if (ratio != 1.0F) {
                        i = -1;
                }
                // Portrait: the height is fixed at 97% of the screen width and the width follows
                // the ratio. For screenWidth 1080 and a 720×1280 template (ratio = 0.5625), the view
                // is 589 × 1047.
                if (i < 0)
                {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(ratio * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
                        params.gravity = Gravity.CENTER;
                        frameView.setLayoutParams(params);
                }
                else
                {
                        // Landscape and square: the width is fixed at 97% of the screen width and
                        // the height follows the ratio. For screenWidth 1080 and a 1280×720
                        // template (ratio ≈ 1.778), the view is 1047 × 589.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / ratio));
                        params.gravity = Gravity.CENTER;
                        frameView.setLayoutParams(params);
                }
                // The overlay layer is made only for a template whose folder holds infor.txt, and
                // it is sized exactly like frameView.
                if (FileUtils.hasFile(PathUtils.templateDir(this, sourceLink) + "/infor.txt"))
                {
                        overlayView = new ImageView(this);
                        if (i < 0)
                        {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(ratio * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
                                params.gravity = Gravity.CENTER;
                                overlayView.setLayoutParams(params);
                        }
                        else
                        {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / ratio));
                                params.gravity = Gravity.CENTER;
                                overlayView.setLayoutParams(params);
                        }
                        previewContainer.addView(overlayView);
                }
                // Added last, so the per-frame image covers both the photos and the overlay.
                previewContainer.addView(frameView);
        }

        /**
         * Rebuilds only the frame layer, with the same sizing as addOverlays; a square template
         * falls into the width-fixed branch. The new view is added on top of all current children
         * and stays empty until the next frame update loads an image. onResume, the music pick and
         * onSurfaceTextureAvailable call it.
         */
        public final void resetPreviewSize()
        {
                previewContainer.removeView(frameView);
                frameView = new ImageView(this);
                float ratio = (float)MagicState.templateWidth / MagicState.templateHeight;
                if (ratio < 1.0F)
                {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(ratio * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
                        params.gravity = Gravity.CENTER;
                        frameView.setLayoutParams(params);
                }
                else
                {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / ratio));
                        params.gravity = Gravity.CENTER;
                        frameView.setLayoutParams(params);
                }
                previewContainer.addView(frameView);
        }

        /**
         * Request codes are checked one by one, not as an else chain. 304 is the music pick, 203
         * the crop, 256 the photo pick and 288 the template download.
         */
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data)
        {
                String musicName;
                if ((requestCode == 304) && (resultCode == RESULT_OK))
                {
                        // Both extras are read without a null check, and the name must be present,
                        // because its length is taken next.
                        musicLink = data.getStringExtra("new_music");
                        musicName = data.getStringExtra("name_music");
                        // Names of up to 20 characters are shown as they are; longer ones go
                        // through UiUtils.truncate first.
                        if (musicName.length() > 20) {
                                musicName = UiUtils.truncate(musicName, 0, 19, new StringBuilder(), "..");
                        }
                        musicNameView.setText(musicName);
                        // When no surface exists yet, this flag is all that is kept, and
                        // onSurfaceTextureAvailable does the rebuild with musicLink later.
                        replaceAudio = true;
                        if (surface != null)
                        {
                                if (mediaPlayer != null) {
                                        // Stopped, so the old preview does not keep playing while
                                        // the new file is made.
                                        mediaPlayer.stop();
                                }
                                // Shown now, because replacement music is in use.
                                deleteButton.setVisibility(View.VISIBLE);
                                resetPreviewSize();
                                String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
                                // The temp folder is emptied before the FFmpeg steps write their
                                // new outputs into it.
                                deleteRecursive(new File(PathUtils.getTempDir(this)));
                                addOverlays();
                                String videoPath = PathUtils.getVideoPath(this);
                                String trimPath = PathUtils.getFilePath(this, "trim_audio.mp4");
                                replaceAudio = true;
                                // If the picked file no longer exists, the default audio for
                                // MagicState.templateName is used instead, while the label keeps the
                                // picked name.
                                if (!FileUtils.exists(MagicState.musicPath = musicLink))
                                {
                                        MagicState.musicPath = musicLink = PathUtils.getDefaultAudio(this, MagicState.templateName);
                                }
                                else
                                {
                                        // The same shortening as above, applied again after the
                                        // file check.
                                        String shortName = musicName.length() > 20 ? UiUtils.truncate(musicName, 0, 19, new StringBuilder(), "..") : musicName;
                                        musicNameView.setText(shortName);
                                }
                                // Built as an array, so paths containing spaces stay one argument.
                                // -codec copy avoids re-encoding, and -shortest ends the output
                                // with the shorter of video and music. -s passes templateWidth ×
                                // templateHeight as width × height.
                                String[] mergeCommand = new String[] { "-i", trimPath, "-i", musicLink, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight,
                                                outputPath
                                };
                                // Trims the video to durationMs / 1000 seconds, e.g. 15000
                                // gives -t 15.0. The string is split on spaces, so videoPath and
                                // trimPath must contain none.
                                String[] trimCommand = CommandBuilder.concat("-ss 0:0:0 -i ", videoPath, " -t ").append(MagicState.durationMs / 1000.0F).append(" -c copy ").append(trimPath).toString().split(" ");
                                ArrayList commands = new ArrayList();
                                // Order matters: the merge reads trimPath, which the trim writes.
                                commands.add(trimCommand);
                                commands.add(mergeCommand);
                                // No dialog is shown for an activity that is already finishing.
                                if (!isFinishing()) {
                                        DialogUtils.createProgressDialog(this, "Creating..").show();
                                }
                                // Starts the chain at the trim step, and the callback receives
                                // outputPath.
                                runCommands(commands, 0, outputPath);
                        }
                }
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
                {
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);
                        // Only RESULT_OK passes the cropped image URI on. An error result does nothing
                        // further.
                        if (resultCode == RESULT_OK)
                        {
                                Uri resultUri = result.getUri();
                                // onActivityResult runs on the main thread, so runOnUiThread runs
                                // the runnable at once rather than later.
                                runOnUiThread(new CropResultRunnable(this, resultUri, 10, false));
                        }
                        else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
                        {
                                result.getClass();
                        }
                }
                if ((requestCode == 256) && (resultCode == RESULT_OK))
                {
                        // Cleared first, so a repeated pick replaces the strip instead of adding
                        // to it.
                        thumbContainer.removeAllViews();
                        // INVISIBLE, so the prompt keeps its space while the thumbnails show.
                        photoCountView.setVisibility(View.INVISIBLE);
                        // Thumbnails follow the order of MagicState.photoPaths, so index i is slot
                        // i, and none is marked as selected.
                        for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                                addThumbnail(thumbContainer, MagicState.photoPaths.get(i), i, false);
                        }
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("intro", false);
                        // Loads the template video into the player; with no surface yet, this does
                        // nothing.
                        prepareMediaPlayer(MagicState.videoPath);
                }
                if (requestCode == 288)
                {
                        // A success counts only if infor.txt is now in place, and the load then
                        // runs as it does in onCreate.
                        if ((resultCode == RESULT_OK) && (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")))
                        {
                                MagicState.clearState();
                                new MediaTask(this, 5, sourceLink).execute(new Void[0]);
                        }
                        // Cancelling the download closes the editor; other result codes leave the
                        // screen as it is.
                        if (resultCode == RESULT_CANCELED) {
                                finish();
                        }
                }
        }

        /**
         * Builds the screen in code and then starts the template. The screen has a top bar with a
         * back button and music credit, a fixed ad strip, and a scrolling column holding the
         * preview frame and the photo, audio and making panels.
         */
        @Override
        public final void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                // The window feature must be requested before setContentView, or Android
                // throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                // FLAG_FULLSCREEN hides the status bar for this window.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.activity_editor);
                // On API 26 the orientation is left as
                // declared.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                // The pixel size of the display is stored in the static fields that size every
                // view below.
                Display display = getWindowManager().getDefaultDisplay();
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
                rootLayout = findViewById(R.id.main_layout);
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background));
                RequestOptions topBarOptions = new RequestOptions();
                topBarOptions.fitCenter();
                topBarOptions.priority(Priority.HIGH);
                // The top bar is 8% of the screen height; at 1920 that gives 153 px.
                topBar = FileUtils.createPanel(this, 0, screenWidth, (int)(screenHeight * 0.08));
                rootLayout.addView(topBar);
                topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
                // The side of the back icon is 3% of the screen height, 57 px at 1920.
                int backSize = (int)(screenHeight * 0.03D);
                ImageView imageView = FileUtils.createLeftImage(this, (int)(screenWidth * 0.04D), (int)(screenHeight * 0.0D), backSize, backSize);
                UiUtils.loadImage("file:///android_asset/icon/icon_back_dark.png", Glide.with(getApplicationContext()), topBarOptions, imageView);
                topBar.addView(imageView);
                imageView.setOnClickListener(new CutOutClickListener(this, 0));
                TextView titleView = new TextView(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                titleView.setLayoutParams(params);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                titleView.setTextColor(ContextCompat.getColor(this, R.color.title_text));
                topBar.addView(titleView);
                titleView.setText("Music by");
                TextView musicByView = new TextView(this);
                FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                wrapParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                wrapParams.bottomMargin = ((int)(screenHeight * 0.01D));
                musicByView.setLayoutParams(wrapParams);
                musicByView.setTextAppearance(android.R.style.TextAppearance_Small);
                musicByView.setTypeface(musicByView.getTypeface(), Typeface.BOLD);
                musicByView.setTextColor(ContextCompat.getColor(this, R.color.title_text));
                topBar.addView(musicByView);
                musicTitle = getIntent().getStringExtra("music");
                // A missing or empty "music" extra shows the fixed fallback text.
                if ((musicTitle != null) && (!musicTitle.equals(""))) {
                        musicByView.setText(musicTitle);
                } else {
                        musicByView.setText("Magic Slideshow");
                }
                // The scroll view fills the screen below the top 18%; at 1920 its top margin is
                // 345 and its height 1574.
                FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth, (int)(screenHeight - screenHeight * 0.18D));
                scrollParams.topMargin = ((int)(screenHeight * 0.18D));
                scrollView = new ScrollView(this);
                scrollView.setLayoutParams(scrollParams);
                rootLayout.addView(scrollView);
                contentColumn = new LinearLayout(this);
                contentColumn.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                scrollView.addView(contentColumn);
                // Vertical, so the column stacks its children from top to bottom.
                contentColumn.setOrientation(LinearLayout.VERTICAL);
                wrapParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                topParams.gravity = Gravity.TOP;
                mediaRow = new FrameLayout(this);
                adContainer = new FrameLayout(this);
                mediaRow.setLayoutParams(wrapParams);
                contentColumn.addView(mediaRow);
                // The ad container is attached to rootLayout, not to the scrolled column, at 8.5%
                // of the screen height, just below the 8% top bar, so it stays put while the
                // content scrolls.
                params = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = ((int)(screenHeight * 0.085D));
                adContainer.setLayoutParams(params);
                rootLayout.addView(adContainer);
                RequestOptions panelOptions = new RequestOptions();
                panelOptions.fitCenter();
                panelOptions.priority(Priority.HIGH);
                // Photo panel height; the thumbnail strip uses the same size(0.95) value, so the
                // two match.
                double panelHeight = UiUtils.size(screenWidth, 0.95D, 150.0D, 720.0D);
                photoPanel = FileUtils.createPanel(this, screenWidth, screenWidth, (int)(screenHeight * 0.0D + panelHeight));
                mediaRow.addView(photoPanel);
                panelHeight = UiUtils.size(screenWidth, 0.9D, 150.0D, 720.0D);
                // The second argument is screenWidth plus the photo panel's height; the making
                // panel below continues this pattern and adds the audio panel's height as well.
                audioPanel = FileUtils.createPanel(this, (int)UiUtils.size(screenWidth, 0.95D, 150.0D, 720.0D) + screenWidth, screenWidth, (int)(screenHeight * 0.0D + panelHeight));
                mediaRow.addView(audioPanel);
                int iconSize = (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.35D);
                ImageView pictureIcon = FileUtils.createLeftImage(this, (int)(screenWidth * 0.02D), (int)(screenWidth * 0.0D), iconSize, iconSize);
                photoPanel.addView(pictureIcon);
                if (!isFinishing()) {
                        UiUtils.loadImage("file:///android_asset/icon/picture_icon.png", Glide.with(getApplicationContext()), panelOptions, pictureIcon);
                }
                iconSize = (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.35D);
                ImageView musicIcon = FileUtils.createLeftImage(this, (int)(screenWidth * 0.02D), (int)(screenWidth * 0.0D), iconSize, iconSize);
                audioPanel.addView(musicIcon);
                if (!isFinishing()) {
                        UiUtils.loadImage("file:///android_asset/icon/music_icon.png", Glide.with(getApplicationContext()), panelOptions, musicIcon);
                }
                // The text starts past the icon, at the icon's scaled size plus 5% of the screen
                // width.
                musicNameView = FileUtils.createText(getApplicationContext(), (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.35D) + (int)(screenWidth * 0.05D), (int)(MainCategory.screenHeight * 0.0D));
                musicNameView.setTextAppearance(android.R.style.TextAppearance_Small);
                musicNameView.setText("Replace Music");
                musicNameView.setTypeface(musicNameView.getTypeface(), Typeface.BOLD);
                musicNameView.setTextSize(18.0F);
                musicNameView.setTextColor(ContextCompat.getColor(this, R.color.header_background));
                audioPanel.addView(musicNameView);
                audioPanel.setOnClickListener(new CutOutClickListener(this, 1));
                iconSize = (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.25D);
                ImageView nextIcon = FileUtils.createRightImage(this, (int)(screenWidth * 0.02D), (int)(screenWidth * 0.0D), iconSize, iconSize);
                audioPanel.addView(nextIcon);
                if (!isFinishing()) {
                        UiUtils.loadImage("file:///android_asset/icon/music_next_b.png", Glide.with(getApplicationContext()), panelOptions, nextIcon);
                }
                // The delete icon is placed from the right at 13% of the screen width, further in
                // than the next arrow at 2%.
                iconSize = (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.4D);
                deleteButton = FileUtils.createRightImage(this, (int)(0.13D * screenWidth), (int)(screenWidth * 0.0D), iconSize, iconSize);
                audioPanel.addView(deleteButton);
                if (!isFinishing()) {
                        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(panelOptions).into(deleteButton);
                }
                // The delete button is shown only once replacement music is in use.
                deleteButton.setVisibility(View.GONE);
                deleteButton.setOnClickListener(new CutOutClickListener(this, 2));
                HorizontalScrollView thumbScroll = new HorizontalScrollView(this);
                params = new FrameLayout.LayoutParams((int)(screenWidth * 0.85D), (int)UiUtils.size(screenWidth, 0.95D, 150.0D, 720.0D));
                // The thumbnails scroll in the right 85% of the photo panel, beside
                // the picture icon.
                params.gravity = Gravity.RIGHT;
                thumbScroll.setHorizontalScrollBarEnabled(false);
                thumbScroll.setLayoutParams(params);
                photoPanel.addView(thumbScroll);
                thumbContainer = new LinearLayout(this);
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                thumbContainer.setLayoutParams(params);
                thumbScroll.addView(thumbContainer);
                double makingHeight = UiUtils.size(screenWidth, 0.97D, 150.0D, 720.0D);
                makingContainer = FileUtils.createPanel(this, (int)makingHeight + screenWidth + (int)UiUtils.size(screenWidth, 0.9D, 150.0D, 720.0D), screenWidth, (int)(screenHeight * 0.0D + makingHeight));
                mediaRow.addView(makingContainer);
                photoCountView = FileUtils.createText(getApplicationContext(), (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.35D) + (int)(screenWidth * 0.05D), (int)(MainCategory.screenHeight * 0.0D));
                photoCountView.setTextAppearance(android.R.style.TextAppearance_Small);
                photoCountView.setTextSize(18.0F);
                // The count is read once, when the screen is built; later changes to
                // MagicState.totalCount do not update this text.
                photoCountView.setText("Please Select " + MagicState.totalCount + " Photos");
                photoCountView.setTextColor(ContextCompat.getColor(this, R.color.header_background));
                photoPanel.addView(photoCountView);
                photoCountView.setOnClickListener(new CutOutClickListener(this, 3));
                pictureIcon.setOnClickListener(new CutOutClickListener(this, 4));
                // The making button is 77% of the screen width wide and is shifted up by 1% of the
                // screen height.
                ImageView makingButton = FileUtils.createCenterImage(this, 0, -(int)(screenHeight * 0.01D), (int)(0.77D * screenWidth), (int)UiUtils.size(screenWidth, 0.97D, 150.0D, 720.0D));
                UiUtils.loadImage("file:///android_asset/icon/icon_making.png", Glide.with(getApplicationContext()), panelOptions, makingButton);
                makingContainer.addView(makingButton);
                makingButton.setOnClickListener(new CutOutClickListener(this, 5));
                FrameLayout previewFrame = new FrameLayout(this);
                // A square frame, 97% of the screen width on each side, holds the preview whatever
                // the template's shape.
                params = new FrameLayout.LayoutParams((int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D));
                params.topMargin = ((int)(screenHeight * 0.01D));
                previewFrame.setLayoutParams(params);
                previewFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar));
                mediaRow.addView(previewFrame);
                // Fit the preview to the template's aspect ratio, 9:16 when it is not known yet
                if (MagicState.templateHeight != 0)
                {
                        float ratio = (float)MagicState.templateWidth / MagicState.templateHeight;
                        if (ratio < 1.0F) {
                                previewContainer = FileUtils.createCenteredFrame(this, 0, (int)(ratio * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
                        } else {
                                previewContainer = FileUtils.createCenteredFrame(this, 0, (int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / ratio));
                        }
                } else {
                        // For the 9:16 default with screenWidth 1080, 1047.6 × 9 / 16 = 589.275,
                        // so the preview is 589 × 1047.
                        previewContainer = FileUtils.createCenteredFrame(this, 0, (int)(screenWidth * 0.97D * 9.0D / 16.0D), (int)(screenWidth * 0.97D));
                }
                previewContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar));
                previewFrame.addView(previewContainer);
                // Any exception in the ad setup is swallowed, so a failure there does not stop the
                // rest of onCreate.
                try
                {
                        MobileAds.initialize(this);
                        // Sets an empty list of test device ids.
                        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(new ArrayList<>()).build());
                        adContainer.removeAllViews();
                        adView = new AdView(this);
                        adView.setAdUnitId(getResources().getString(R.string.banner_unit_id));
                        adContainer.addView(adView);
                        // post runs the task later on the main thread, after onCreate has
                        // returned.
                        scrollView.post(new ActivityTask(this, 8));
                        loadBannerAd();
                }
                catch (Exception e) {}
                // sourceLink is read only here, after the views are built, and every template path
                // built later depends on it.
                sourceLink = getIntent().getStringExtra("source_link");
                getIntent().getStringExtra("name");
                String iconLink = getIntent().getStringExtra("icon_link");
                // PathUtils.prepareDir receives the link before infor.txt is checked.
                PathUtils.prepareDir(this, sourceLink);
                // With infor.txt present, the template counts as downloaded: MagicState is cleared
                // and refilled through MediaTask, and the method returns before reaching the
                // download branch.
                if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt"))
                {
                        MagicState.clearState();
                        new MediaTask(this, 5, sourceLink).execute(new Void[0]);
                        // A box 10% of the screen height tall is added to the ad container after
                        // the banner.
                        adContainer.addView(FileUtils.createBox(this, 0, screenWidth, (int)(screenHeight * 0.1F)));
                        return;
                }
                // Template not downloaded yet
                String sizeImage = getIntent().getStringExtra("sizeimage");
                // The download result comes back as request 288 and is handled in
                // onActivityResult.
                Intent intent = new Intent(this, DownloadActivity.class);
                intent.putExtra("linkvideo", sourceLink);
                intent.putExtra("linkicon", iconLink);
                intent.putExtra("sizeimage", sizeImage);
                startActivityForResult(intent, 288);
        }

        /**
         * Frees the player and stops FFmpeg work before the activity goes away.
         */
        @Override
        public final void onDestroy()
        {
                try
                {
                        // The surface is detached before release, and the field is set to null so
                        // later callbacks see no player.
                        if (mediaPlayer != null)
                        {
                                mediaPlayer.setSurface(null);
                                mediaPlayer.release();
                                mediaPlayer = null;
                        }
                        // Asks mobile-ffmpeg to cancel the command now running, which may be a
                        // trim or a merge started by this screen.
                        FFmpeg.cancel();
                }
                catch (Exception e) {}
                // Reached whether or not the release above threw, because those exceptions are
                // swallowed.
                super.onDestroy();
        }

        @Override
        public final void onPause()
        {
                // pause keeps the position, but onResume seeks back to 0 anyway.
                if (mediaPlayer != null) {
                        mediaPlayer.pause();
                }
                playing = false;
                // Static, so whichever instance resumes next sees the flag.
                pausedInBackground = true;
                super.onPause();
        }

        @Override
        public final void onResume()
        {
                try
                {
                        // Only after a pause is the frame layer rebuilt and playback restarted
                        // from 0. saveOpened is cleared either way.
                        if (pausedInBackground)
                        {
                                // The frame layer is rebuilt and stays empty until the next frame
                                // update.
                                resetPreviewSize();
                                if (mediaPlayer != null)
                                {
                                        // Playback restarts from the beginning, not from where it
                                        // was paused.
                                        mediaPlayer.seekTo(0);
                                        mediaPlayer.start();
                                }
                                playing = true;
                        }
                        pausedInBackground = false;
                        saveOpened = false;
                }
                catch (Exception e)
                {
                        e.getMessage();
                }
                super.onResume();
        }

        /**
         * Runs each time the TextureView gets a surface. With replaceAudio false it rebuilds with
         * MagicState.musicPath. With replaceAudio true it uses musicLink from a pick that came
         * in earlier. Either way the flag ends false.
         */
        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
        {
                // The Surface wraps the new texture; prepareMediaPlayer needs it to do anything.
                surface = new Surface(surfaceTexture);
                // Both branches rebuild the frame layer first, then empty the temp folder and
                // rebuild the overlays before any FFmpeg step writes there.
                resetPreviewSize();
                if (!replaceAudio)
                {
                        // Emptied before the new outputs are written into it.
                        deleteRecursive(new File(PathUtils.getTempDir(this)));
                        addOverlays();
                        String videoPath = PathUtils.getVideoPath(this);
                        // This branch writes add_audio.mp4 and the music branch writes
                        // new_audio.mp4, so the two results have different names.
                        String outputPath = PathUtils.getFilePath(this, "add_audio.mp4");
                        String trimPath = PathUtils.getFilePath(this, "tri,_audio.mp4");
                        String audioPath = MagicState.musicPath;
                        // A missing pack file falls back to the default audio for
                        // MagicState.templateName. That path is stored back, so later rebuilds use
                        // it.
                        if (!FileUtils.exists(audioPath))
                        {
                                audioPath = PathUtils.getDefaultAudio(this, MagicState.templateName);
                                MagicState.musicPath = audioPath;
                        }
                        else
                        {
                                // The label shows the audio file's own name, shortened when it is
                                // longer than 20 characters.
                                String name = new File(audioPath).getName();
                                String shownName = name.length() > 20 ? UiUtils.truncate(name, 0, 19, new StringBuilder(), "..") : name;
                                musicNameView.setText(shownName);
                        }
                        // The trim command is split on spaces, so its paths must contain none.
                        // The merge is built as an array, so a music path with spaces stays whole.
                        String[] trimCommand = CommandBuilder.concat("-ss 0 -i ", videoPath, " -to ").append(MagicState.durationMs / 1000.0F).append(" -c copy ").append(trimPath).toString().split(" ");
                        String[] mergeCommand = new String[] { "-i", trimPath, "-i", audioPath, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath };
                        ArrayList commands = new ArrayList();
                        commands.add(trimCommand);
                        commands.add(mergeCommand);
                        // The dialog is shown only while the activity is not finishing.
                        if (!isFinishing()) {
                                DialogUtils.createProgressDialog(this, "Creating..").show();
                        }
                        runCommands(commands, 0, outputPath);
                }
                else
                {
                        // The same steps as the music pick in onActivityResult, run here when the
                        // pick arrived before the surface existed; the player is stopped before
                        // the new file is made.
                        if (mediaPlayer != null) {
                                mediaPlayer.stop();
                        }
                        deleteButton.setVisibility(View.VISIBLE);
                        String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
                        deleteRecursive(new File(PathUtils.getTempDir(this)));
                        addOverlays();
                        String videoPath = PathUtils.getVideoPath(this);
                        String trimPath = PathUtils.getFilePath(this, "trim_audio.mp4");
                        replaceAudio = true;
                        // The assignment stores musicLink in MagicState.musicPath before the
                        // check, and a missing file switches both to the default audio of
                        // MagicState.templateName.
                        if (!FileUtils.exists(MagicState.musicPath = musicLink))
                        {
                                MagicState.musicPath = musicLink = PathUtils.getDefaultAudio(this, MagicState.templateName);
                        }
                        else
                        {
                                String name = new File(musicLink).getName();
                                String shownName = name.length() > 20 ? UiUtils.truncate(name, 0, 19, new StringBuilder(), "..") : name;
                                musicNameView.setText(shownName);
                        }
                        String[] mergeCommand = new String[] { "-i", trimPath, "-i", musicLink, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight,
                                        outputPath
                        };
                        String[] trimCommand = CommandBuilder.concat("-ss 0:0:0 -i ", videoPath, " -t ").append(MagicState.durationMs / 1000.0F).append(" -c copy ").append(trimPath).toString().split(" ");
                        ArrayList commands = new ArrayList();
                        commands.add(trimCommand);
                        commands.add(mergeCommand);
                        if (!isFinishing()) {
                                DialogUtils.createProgressDialog(this, "Creating..").show();
                        }
                        // Starts the two-step chain at index 0.
                        runCommands(commands, 0, outputPath);
                }
                // Cleared in both branches, so the next new surface rebuilds with
                // MagicState.musicPath unless another pick sets the flag again.
                replaceAudio = false;
        }

        /**
         * Sizes come from the template ratio and screenWidth, not from the texture size, so a size
         * change needs no work.
         */
        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
                // Both the Surface and the texture are released here. A new texture makes both
                // again.
                if (mediaPlayer != null) {
                        mediaPlayer.setSurface(null);
                }
                // surface must be non-null here; onSurfaceTextureAvailable sets it, and it runs
                // first for the same texture.
                surface.release();
                surface = null;
                surfaceTexture.release();
                // Returning false tells TextureView not to release the SurfaceTexture itself,
                // because the release is done just above.
                return false;
        }

        /**
         * Called each time the texture receives a new video frame; it moves each photo view to its
         * keyframe and then swaps in that frame's image.
         */
        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
                // The player's own state and the playing flag must agree, so nothing moves during
                // a source swap or after a pause.
                if (mediaPlayer != null && mediaPlayer.isPlaying() && playing)
                {
                        // Playback position mapped to a frame index at 30 fps
                        int frame = (int)(mediaPlayer.getCurrentPosition() * 30L / 1000L);
                        // Frames outside 0 to frameCount - 1 update nothing, including the frame
                        // image.
                        if (frame >= 0 && frame < MagicState.frameCount && playing)
                        {
                                // One pass per photo view; index i reads entry i and bitmap i.
                                for (int index = 0; index < imageViews.size(); index++)
                                {
                                        try
                                        {
                                                // entries holds one FloatBounds per frame for each
                                                // slot. A missing slot, a short list or a bad cast
                                                // throws and is caught below, so only that photo
                                                // skips this frame.
                                                FloatBounds bounds = (FloatBounds)((ArrayList)MagicState.entries.get(index)).get(frame);
                                                // The keyframe position as a fraction of the
                                                // template; x 360 on a 720-wide template gives 0.5.
                                                float xRatio = bounds.x / MagicState.templateWidth;
                                                float yRatio = bounds.y / MagicState.templateHeight;
                                                float rotation = bounds.rotation;
                                                float scale = bounds.scale;
                                                float alpha = bounds.alpha;
                                                int imageNumber = index + 1;
                                                // The slot's image size is read from infor.txt for
                                                // the 1-based imageNumber, twice per photo on every
                                                // frame.
                                                int imageWidth = TemplateInfo.getImageWidth(imageNumber, PathUtils.templateDir(this, sourceLink) + "/infor.txt");
                                                int imageHeight = TemplateInfo.getImageHeight(imageNumber, PathUtils.templateDir(this, sourceLink) + "/infor.txt");
                                                float widthF = imageWidth;
                                                float imageRatio = widthF / imageHeight;
                                                float previewRatio = (float)MagicState.templateWidth / MagicState.templateHeight;
                                                // The preview size is computed exactly as in
                                                // addOverlays, so the photos line up with frameView.
                                                int previewW;
                                                int previewH;
                                                if (previewRatio > 1.0F)
                                                {
                                                        double side = screenWidth * 0.97D;
                                                        previewW = (int)side;
                                                        previewH = (int)(side / previewRatio);
                                                }
                                                else
                                                {
                                                        double side = screenWidth * 0.97D;
                                                        previewW = (int)(previewRatio * side);
                                                        previewH = (int)side;
                                                }
                                                if (previewW < previewH)
                                                {
                                                        // The base width scales the image width from
                                                        // template pixels to preview pixels, and the height
                                                        // keeps the image ratio. With previewW 589 and a
                                                        // 360×480 image in a 720-wide template, overlayW is
                                                        // 294 and overlayH is 392.
                                                        float templateWidth = MagicState.templateWidth;
                                                        // A wider-than-tall image in a portrait preview is
                                                        // sized the same way: the scaled value is the width
                                                        // and the height follows the ratio.
                                                        if (imageRatio <= 1.0F) {
                                                                overlayH = (int)((overlayW = (int)(previewW * widthF / templateWidth)) / imageRatio);
                                                        } else {
                                                                overlayH = (int)((overlayW = (int)(previewW * widthF / templateWidth)) / imageRatio);
                                                        }
                                                }
                                                else
                                                {
                                                        float templateWidth = MagicState.templateWidth;
                                                        if (imageRatio >= 1.0F) {
                                                                overlayH = (int)((overlayW = (int)(previewW * widthF / templateWidth)) / imageRatio);
                                                        } else {
                                                                overlayH = (int)((overlayW = (int)(previewW * widthF / templateWidth)) / imageRatio);
                                                        }
                                                }
                                                if (MagicState.templateWidth > MagicState.templateHeight)
                                                {
                                                        // scale is a percentage: 100 keeps the base size and
                                                        // 50 halves it. With TOP | LEFT gravity, the
                                                        // margins put the view's centre on the keyframe
                                                        // point. For example, previewW 589, xRatio 0.5 and a
                                                        // 294 px wide view give leftMargin 147.
                                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(overlayW * scale / 100.0F), (int)(overlayH * scale / 100.0F));
                                                        overlayParams = params;
                                                        params.gravity = Gravity.TOP | Gravity.LEFT;
                                                        params.leftMargin = (int)(previewW * xRatio - (int)(overlayW * scale / 100.0F) / 2);
                                                        params.topMargin = (int)(previewH * yRatio - (int)(overlayH * scale / 100.0F) / 2);
                                                        imageViews.get(index).setRotation(rotation);
                                                        imageViews.get(index).setLayoutParams(overlayParams);
                                                        // The bitmap is cleared and set again on every
                                                        // frame; a slot without a loaded bitmap throws here
                                                        // and is skipped.
                                                        imageViews.get(index).setImageBitmap(null);
                                                        imageViews.get(index).setImageBitmap(MagicState.photoBitmaps.get(index));
                                                        // -1 means the keyframe sets no alpha, and the view
                                                        // keeps its last value. Otherwise alpha is a
                                                        // percentage, so 50 gives 0.5.
                                                        if (alpha != -1.0F) {
                                                                imageViews.get(index).setAlpha(alpha / 100.0F);
                                                        }
                                                }
                                                else
                                                {
                                                        // The portrait and square branch places the view
                                                        // with the same formulas as the landscape one.
                                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(overlayW * scale / 100.0F), (int)(overlayH * scale / 100.0F));
                                                        overlayParams = params;
                                                        params.gravity = Gravity.TOP | Gravity.LEFT;
                                                        params.leftMargin = (int)(previewW * xRatio - (int)(overlayW * scale / 100.0F) / 2);
                                                        params.topMargin = (int)(previewH * yRatio - (int)(overlayH * scale / 100.0F) / 2);
                                                        imageViews.get(index).setRotation(rotation);
                                                        imageViews.get(index).setLayoutParams(overlayParams);
                                                        imageViews.get(index).setImageBitmap(null);
                                                        imageViews.get(index).setImageBitmap(MagicState.photoBitmaps.get(index));
                                                        if (alpha != -1.0F) {
                                                                imageViews.get(index).setAlpha(alpha / 100.0F);
                                                        }
                                                }
                                        }
                                        catch (Exception e) {}
                                }
                                try
                                {
                                        // The overlay bitmap is set again on each frame.
                                        if (overlayView != null && overlayBitmap != null) {
                                                overlayView.setImageBitmap(overlayBitmap);
                                        }
                                        // The image for frame n is data/d<n>.png, so frame 75 uses
                                        // d75.png. A .jpg with the same name is tried when no .png
                                        // exists.
                                        if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png"))
                                        {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                // The file is decoded with default options every
                                                // time it is found, so the full-size bitmap is
                                                // loaded on each frame.
                                                Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png", options);
                                                if (frameView != null)
                                                {
                                                        frameView.setImageBitmap(null);
                                                        // destroyDrawingCache drops any cached drawing of
                                                        // the old image.
                                                        frameView.destroyDrawingCache();
                                                        frameView.setImageBitmap(bitmap);
                                                }
                                                return;
                                        }
                                        if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg"))
                                        {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg", options);
                                                if (frameView != null)
                                                {
                                                        frameView.setImageBitmap(null);
                                                        frameView.destroyDrawingCache();
                                                        frameView.setImageBitmap(bitmap);
                                                        return;
                                                }
                                        }
                                        // With neither file present, the frame layer keeps its
                                        // last image.
                                        return;
                                }
                                catch (Exception e)
                                {
                                        // A decode or file error ends this frame's update without
                                        // any message.
                                        return;
                                }
                        }
                }
        }
}
