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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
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
 * Editing screen for one template: a looping video preview on a TextureView, with per-frame photo
 * overlays and frame images stacked above it, a photo picker row and a music replacement row. The
 * video is rebuilt as a two-step command list whenever the surface appears or new music is picked.
 */
public class MainActivity_CutOut
        extends Activity
        implements TextureView.SurfaceTextureListener
{
        /**
         * Set in onCreate from the default display and read by every size calculation here. It is
         * static, so the last created instance sets it for all.
         */
        public static int screenWidth;
        public static int screenHeight = 0;
        private static final ConcurrentLinkedQueue<Object> sQueue = new ConcurrentLinkedQueue<>();
        private static final Handler sMainHandler = new Handler();
        /**
         * Static, so it outlives the instance. onPause sets it, and onResume restarts playback
         * from the start only when it is set.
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
        public int tempIndex;
        public String musicLink;
        public String sourceLink;
        public MediaPlayer mediaPlayer;
        public boolean playing = false;
        public Surface surface;
        public TextureView textureView;
        public Bitmap overlayBitmap;
        public ImageView overlayView;
        /**
         * Set when music is picked. A pick that arrives before the surface exists is handled in
         * onSurfaceTextureAvailable, which resets the flag to false.
         */
        public boolean replaceAudio = false;
        public boolean skipUpdate;
        public FrameLayout.LayoutParams overlayParams;
        public int overlayW;
        public int overlayH;
        /**
         * One view per photo slot, in slot order. Its index matches MagicState.pendingList and
         * MagicState.entries.
         */
        public final ArrayList<ImageView> imageViews = new ArrayList<>();
        protected AppConstants appConstants;
        public String destinationPath;

        public MainActivity_CutOut()
        {
                this.appConstants = new AppConstants();
                this.destinationPath = Environment.getExternalStorageDirectory().getPath();
        }

        /**
         * Depth-first delete. Children go before their directory because File.delete fails on a
         * non-empty directory. It stops at the first child that cannot be deleted and returns
         * false, leaving the rest in place. After an exception it still tries to delete the file
         * itself, but it always returns false.
         */
        public static boolean deleteRecursive(File paramFile)
        {
                try
                {
                        if (paramFile.isDirectory())
                        {
                                String[] arrayOfString = paramFile.list();
                                int j = arrayOfString.length;
                                for (int i = 0; i < j; i++) {
                                        if (!deleteRecursive(new File(paramFile, arrayOfString[i]))) {
                                                return false;
                                        }
                                }
                        }
                        return paramFile.delete();
                }
                catch (Exception localException) {
                        paramFile.delete();
                }
                return false;
        }

        /**
         * Adds one tappable thumbnail for slot paramInt. The outer cell uses factor 0.85 and the
         * image 0.65, so the image sits centred inside a larger cell. When paramBoolean is set, a
         * transparent card with an opaque red stroke, the same size as the image, is laid over it
         * as a mark.
         */
        public final void addThumbnail(LinearLayout paramLinearLayout, String paramString, int paramInt, boolean paramBoolean)
        {
                RequestOptions auto = new RequestOptions();
                auto.diskCacheStrategy(DiskCacheStrategy.DATA);
                auto.skipMemoryCache(true);
                auto.centerCrop();
                int i = (int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.85);
                ViewGroup localGroup = FileUtils.createFrame(this, i, i);
                i = (int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
                ImageView localImageView = FileUtils.createImage(this, i, i);
                Glide.with(getApplicationContext()).load(paramString).apply(auto).into(localImageView);
                localGroup.addView(localImageView);
                paramLinearLayout.addView(localGroup);
                localImageView.setOnClickListener(new ItemClickListener(paramInt, 0, this));
                if (paramBoolean)
                {
                        MaterialCardView localCardView = new MaterialCardView(this);
                        int size = (int)UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
                        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(size, size);
                        // 17 is Gravity.CENTER.
                        localLayoutParams.gravity = 17;
                        localCardView.setLayoutParams(localLayoutParams);
                        localCardView.setCardBackgroundColor(0);
                        localCardView.setStrokeColor(-65536);
                        // The stroke is 0.4% of the screen height, e.g. 7 px on a 1920 px tall
                        // screen (7.68 truncated).
                        localCardView.setStrokeWidth((int)(screenHeight * 0.004D));
                        localGroup.addView(localCardView);
                }
        }

        /**
         * Starts entry paramInt of the list. The callback is given paramInt + 1, the same list and
         * the output path.
         */
        public final void runCommands(ArrayList paramArrayList, int paramInt, String paramString)
        {
                FFmpeg.executeAsync((String[])paramArrayList.get(paramInt), new ShapeDrawer(this, paramInt + 1, paramArrayList, paramString, 6));
        }

        public final void loadBannerAd()
        {
                AdRequest.Builder localIndexedHolder = new AdRequest.Builder();
                AdRequest localWrappedHolder = localIndexedHolder.build();
                Display localDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                localDisplay.getMetrics(localDisplayMetrics);
                // Adaptive width in dp: 1080 px at density 3.0 gives 360.
                AdSize localAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(localDisplayMetrics.widthPixels / localDisplayMetrics.density));
                adView.setAdSize(localAdSize);
                adView.loadAd(localWrappedHolder);
        }

        /**
         * Does nothing until the TextureView surface exists. reset() comes first because
         * setDataSource is only allowed in the idle state. prepare() is synchronous, so the player
         * is ready when it returns. Any exception leaves playing false and the player not started.
         */
        public final void prepareMediaPlayer(String paramString)
        {
                if (surface != null) {
                        try
                        {
                                playing = false;
                                mediaPlayer.reset();
                                mediaPlayer.setSurface(surface);
                                mediaPlayer.setDataSource(paramString);
                                mediaPlayer.prepare();
                                // 3 is AudioManager.STREAM_MUSIC.
                                mediaPlayer.setAudioStreamType(3);
                                mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 2));
                                mediaPlayer.setLooping(true);
                                mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, 2));
                                return;
                        }
                        catch (Exception localException) {
                                localException.getMessage();
                        }
                }
        }

        /**
         * Builds the preview layers in drawing order: one view per photo slot, then the optional
         * template overlay, then frameView on top. Slot views start at 0×0 and get their real size
         * and position in onSurfaceTextureUpdated.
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
                int i = 0;
                for (int j = 0; j < MagicState.totalCount; j++)
                {
                        ImageView localImageView = new ImageView(this);
                        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(0, 0);
                        localLayoutParams.gravity = 17;
                        localImageView.setLayoutParams(localLayoutParams);
                        // Slots with no pending bitmap stay empty.
                        if (j < MagicState.pendingList.size()) {
                                localImageView.setImageBitmap((Bitmap)MagicState.pendingList.get(j));
                        }
                        previewContainer.addView(localImageView);
                        imageViews.add(localImageView);
                }
                frameView = new ImageView(this);
                // Template width over height. i becomes 1 for landscape, 0 for square and -1 for
                // portrait.
                float f = (float)MagicState.selectedIndex / MagicState.selectedOffset;
                if (f > 1.0F) {
                        i = 1;
                } else if (f != 1.0F) {
                        i = -1;
                }
                // Portrait: the height is fixed at 97% of the screen width and the width follows
                // the ratio. For screenWidth 1080 and a 720×1280 template (f = 0.5625), the view
                // is 589 × 1047.
                if (i < 0)
                {
                        FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams((int)(f * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
                        localLayoutParams1.gravity = 17;
                        frameView.setLayoutParams(localLayoutParams1);
                }
                else
                {
                        // Square or landscape: the width is fixed and the height follows the
                        // ratio. For 1280×720 on a 1080 px screen, the view is 1047 × 589.
                        FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams((int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / f));
                        localLayoutParams2.gravity = 17;
                        frameView.setLayoutParams(localLayoutParams2);
                }
                // The template overlay layer is created only when the template folder holds
                // infor.txt.
                if (FileUtils.hasFile(PathUtils.templateDir(this, sourceLink) + "/infor.txt"))
                {
                        overlayView = new ImageView(this);
                        if (i < 0)
                        {
                                FrameLayout.LayoutParams localLayoutParams3 = new FrameLayout.LayoutParams((int)(f * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
                                localLayoutParams3.gravity = 17;
                                overlayView.setLayoutParams(localLayoutParams3);
                        }
                        else
                        {
                                FrameLayout.LayoutParams localLayoutParams4 = new FrameLayout.LayoutParams((int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / f));
                                localLayoutParams4.gravity = 17;
                                overlayView.setLayoutParams(localLayoutParams4);
                        }
                        previewContainer.addView(overlayView);
                }
                // Added last, so the frame images draw over the photos.
                previewContainer.addView(frameView);
        }

        /**
         * Puts a fresh frameView at the top of the stack, sized the same way as in addOverlays. A
         * ratio of exactly 1 takes the square branch.
         */
        public final void resetPreviewSize()
        {
                previewContainer.removeView(frameView);
                frameView = new ImageView(this);
                float f = (float)MagicState.selectedIndex / MagicState.selectedOffset;
                if (f < 1.0F)
                {
                        FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams((int)(f * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
                        localLayoutParams1.gravity = 17;
                        frameView.setLayoutParams(localLayoutParams1);
                }
                else
                {
                        FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams((int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / f));
                        localLayoutParams2.gravity = 17;
                        frameView.setLayoutParams(localLayoutParams2);
                }
                previewContainer.addView(frameView);
        }

        /**
         * Request codes are checked one by one, not as an else chain. 304 is the music pick, 203
         * the crop, 256 the photo pick and 288 the template download. -1 is RESULT_OK and 0 is
         * RESULT_CANCELED.
         */
        @Override
        public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
        {
                String str;
                if ((paramInt1 == 304) && (paramInt2 == -1))
                {
                        musicLink = paramIntent.getStringExtra("new_music");
                        str = paramIntent.getStringExtra("name_music");
                        // Names of up to 20 characters are shown as they are; longer ones go
                        // through UiUtils.truncate first.
                        if (str.length() > 20) {
                                str = UiUtils.truncate(str, 0, 19, new StringBuilder(), "..");
                        }
                        musicNameView.setText(str);
                        replaceAudio = true;
                        // Without a surface the rebuild waits. replaceAudio stays true, and
                        // onSurfaceTextureAvailable runs the rebuild.
                        if (surface != null)
                        {
                                if (mediaPlayer != null) {
                                        mediaPlayer.stop();
                                }
                                deleteButton.setVisibility(0);
                                resetPreviewSize();
                                String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
                                // The temp folder is wiped before the new trim and merge outputs
                                // are written.
                                deleteRecursive(new File(PathUtils.getTempDir(this)));
                                addOverlays();
                                String videoPath = PathUtils.getVideoPath(this);
                                String str2 = PathUtils.getFilePath(this, "trim_audio.mp4");
                                replaceAudio = true;
                                // If the picked file no longer exists, the default audio for
                                // MagicState.searchText is used instead, while the label keeps the
                                // picked name.
                                if (!FileUtils.exists(MagicState.currentPack = musicLink))
                                {
                                        MagicState.currentPack = musicLink = PathUtils.getDefaultAudio(this, MagicState.searchText);
                                }
                                else
                                {
                                        String str3 = str.length() > 20 ? UiUtils.truncate(str, 0, 19, new StringBuilder(), "..") : str;
                                        musicNameView.setText(str3);
                                }
                                // Built as an array, so paths containing spaces stay one argument.
                                // -codec copy avoids re-encoding, and -shortest ends the output
                                // with the shorter of video and music. -s passes selectedIndex ×
                                // selectedOffset as width × height.
                                String[] mergeCommand = new String[] { "-i", str2, "-i", musicLink, "-codec", "copy", "-shortest", "-s", MagicState.selectedIndex + "x" + MagicState.selectedOffset,
                                                outputPath
                                };
                                // Trims the video to progressCount / 1000 seconds, e.g. 15000
                                // gives -t 15.0. The string is split on spaces, so videoPath and
                                // str2 must contain none.
                                String[] arrayOfString = CommandBuilder.concat("-ss 0:0:0 -i ", videoPath, " -t ").append(MagicState.progressCount / 1000.0F).append(" -c copy ").append(str2).toString().split(" ");
                                ArrayList localArrayList = new ArrayList();
                                // Order matters: the merge reads str2, which the trim writes.
                                localArrayList.add(arrayOfString);
                                localArrayList.add(mergeCommand);
                                // No dialog is shown for an activity that is finishing.
                                if (!isFinishing()) {
                                        DialogUtils.createProgressDialog(this, "Creating..").show();
                                }
                                runCommands(localArrayList, 0, outputPath);
                        }
                }
                if (paramInt1 == 203)
                {
                        CropImage.ActivityResult localPickResult = CropImage.getActivityResult(paramIntent);
                        // Only RESULT_OK passes the cropped image URI on. Result 204 does nothing
                        // further.
                        if (paramInt2 == -1)
                        {
                                Uri localUri = localPickResult.getUri();
                                runOnUiThread(new CropResultRunnable(this, localUri, 10, false));
                        }
                        else if (paramInt2 == 204)
                        {
                                localPickResult.getClass();
                        }
                }
                if ((paramInt1 == 256) && (paramInt2 == -1))
                {
                        thumbContainer.removeAllViews();
                        // 4 is INVISIBLE, so the prompt keeps its space while the thumbnails show.
                        photoCountView.setVisibility(4);
                        for (int i = 0; i < MagicState.selectedList.size(); i++) {
                                addThumbnail(thumbContainer, (String)MagicState.selectedList.get(i), i, false);
                        }
                        getSharedPreferences(getPackageName(), 0).getBoolean("intro", false);
                        prepareMediaPlayer(MagicState.currentCategory);
                }
                if (paramInt1 == 288)
                {
                        // After a successful download the template is loaded, and a cancel closes
                        // this screen. Any other result leaves the screen open with no template.
                        if ((paramInt2 == -1) && (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")))
                        {
                                MagicState.clearState();
                                new MediaTask(this, 5, sourceLink).execute(new Void[0]);
                        }
                        if (paramInt2 == 0) {
                                finish();
                        }
                }
        }

        @Override
        public final void onCreate(Bundle paramBundle)
        {
                super.onCreate(paramBundle);
                // 1 is FEATURE_NO_TITLE. It must be requested before setContentView, or Android
                // throws.
                requestWindowFeature(1);
                // 1024 is FLAG_FULLSCREEN.
                getWindow().setFlags(1024, 1024);
                setContentView(2131492998);
                // -1 is SCREEN_ORIENTATION_UNSPECIFIED. On API 26 the orientation is left as
                // declared.
                if (Build.VERSION.SDK_INT != 26) {
                        setRequestedOrientation(-1);
                }
                Display localDisplay = getWindowManager().getDefaultDisplay();
                screenWidth = localDisplay.getWidth();
                screenHeight = localDisplay.getHeight();
                rootLayout = ((FrameLayout)findViewById(2131296757));
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, 2131034141));
                RequestOptions topBarOptions = new RequestOptions();
                topBarOptions.fitCenter();
                topBarOptions.priority(Priority.HIGH);
                // The top bar is 8% of the screen height, e.g. 153 px on a 1920 px screen.
                topBar = FileUtils.createPanel(this, 0, screenWidth, (int)(screenHeight * 0.08));
                rootLayout.addView(topBar);
                topBar.setBackgroundColor(ContextCompat.getColor(this, 2131034149));
                int backSize = (int)(screenHeight * 0.03D);
                ImageView localImageView = FileUtils.createLeftImage(this, (int)(screenWidth * 0.04D), (int)(screenHeight * 0.0D), backSize, backSize);
                UiUtils.loadImage("file:///android_asset/icon/icon_back_dark.png", Glide.with(getApplicationContext()), topBarOptions, localImageView);
                topBar.addView(localImageView);
                localImageView.setOnClickListener(new CutOutClickListener(this, 0));
                TextView titleView = new TextView(this);
                FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(-2, -2);
                // 49 is TOP | CENTER_HORIZONTAL. The 81 below is BOTTOM | CENTER_HORIZONTAL.
                localLayoutParams1.gravity = 49;
                titleView.setLayoutParams(localLayoutParams1);
                titleView.setTextSize(2, 12.0F);
                titleView.setTypeface(titleView.getTypeface(), 1);
                titleView.setTextColor(ContextCompat.getColor(this, 2131034157));
                topBar.addView(titleView);
                titleView.setText("Music by");
                TextView musicByView = new TextView(this);
                FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(-2, -2);
                localLayoutParams2.gravity = 81;
                localLayoutParams2.bottomMargin = ((int)(screenHeight * 0.01D));
                musicByView.setLayoutParams(localLayoutParams2);
                musicByView.setTextAppearance(android.R.style.TextAppearance_Small);
                musicByView.setTypeface(musicByView.getTypeface(), 1);
                musicByView.setTextColor(ContextCompat.getColor(this, 2131034157));
                topBar.addView(musicByView);
                musicTitle = getIntent().getStringExtra("music");
                // A missing or empty extra falls back to a fixed caption.
                if ((musicTitle != null) && (!musicTitle.equals(""))) {
                        musicByView.setText(musicTitle);
                } else {
                        musicByView.setText("Magic Slideshow");
                }
                // The scroll area starts at 18% of the screen height and fills the rest. On a 1920
                // px screen that is top 345 and height 1574.
                FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth, (int)(screenHeight - screenHeight * 0.18D));
                scrollParams.topMargin = ((int)(screenHeight * 0.18D));
                scrollView = new ScrollView(this);
                scrollView.setLayoutParams(scrollParams);
                rootLayout.addView(scrollView);
                contentColumn = new LinearLayout(this);
                contentColumn.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, -2));
                scrollView.addView(contentColumn);
                contentColumn.setOrientation(1);
                localLayoutParams2 = new FrameLayout.LayoutParams(screenWidth, -2);
                FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(screenWidth, -2);
                topParams.gravity = 48;
                mediaRow = new FrameLayout(this);
                adContainer = new FrameLayout(this);
                mediaRow.setLayoutParams(localLayoutParams2);
                contentColumn.addView(mediaRow);
                localLayoutParams1 = new FrameLayout.LayoutParams(screenWidth, -2);
                // The ad strip starts at 8.5% of the height, just below the 8% top bar and above
                // the scroll area. It is added to rootLayout, so it does not scroll.
                localLayoutParams1.topMargin = ((int)(screenHeight * 0.085D));
                adContainer.setLayoutParams(localLayoutParams1);
                rootLayout.addView(adContainer);
                RequestOptions panelOptions = new RequestOptions();
                panelOptions.fitCenter();
                panelOptions.priority(Priority.HIGH);
                double d = UiUtils.size(screenWidth, 0.95D, 150.0D, 720.0D);
                photoPanel = FileUtils.createPanel(this, screenWidth, screenWidth, (int)(screenHeight * 0.0D + d));
                mediaRow.addView(photoPanel);
                d = UiUtils.size(screenWidth, 0.9D, 150.0D, 720.0D);
                audioPanel = FileUtils.createPanel(this, (int)UiUtils.size(screenWidth, 0.95D, 150.0D, 720.0D) + screenWidth, screenWidth, (int)(screenHeight * 0.0D + d));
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
                musicNameView = FileUtils.createText(getApplicationContext(), (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.35D) + (int)(screenWidth * 0.05D), (int)(MainCategory.screenHeight * 0.0D));
                musicNameView.setTextAppearance(android.R.style.TextAppearance_Small);
                musicNameView.setText("Replace Music");
                musicNameView.setTypeface(musicNameView.getTypeface(), 1);
                musicNameView.setTextSize(18.0F);
                musicNameView.setTextColor(ContextCompat.getColor(this, 2131034149));
                audioPanel.addView(musicNameView);
                audioPanel.setOnClickListener(new CutOutClickListener(this, 1));
                iconSize = (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.25D);
                ImageView nextIcon = FileUtils.createRightImage(this, (int)(screenWidth * 0.02D), (int)(screenWidth * 0.0D), iconSize, iconSize);
                audioPanel.addView(nextIcon);
                if (!isFinishing()) {
                        UiUtils.loadImage("file:///android_asset/icon/music_next_b.png", Glide.with(getApplicationContext()), panelOptions, nextIcon);
                }
                iconSize = (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.4D);
                deleteButton = FileUtils.createRightImage(this, (int)(0.13D * screenWidth), (int)(screenWidth * 0.0D), iconSize, iconSize);
                audioPanel.addView(deleteButton);
                if (!isFinishing()) {
                        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(panelOptions).into(deleteButton);
                }
                // 8 is GONE. The delete button is shown only once replacement music is in use.
                deleteButton.setVisibility(8);
                deleteButton.setOnClickListener(new CutOutClickListener(this, 2));
                HorizontalScrollView thumbScroll = new HorizontalScrollView(this);
                localLayoutParams1 = new FrameLayout.LayoutParams((int)(screenWidth * 0.85D), (int)UiUtils.size(screenWidth, 0.95D, 150.0D, 720.0D));
                // 5 is RIGHT. The thumbnails scroll in the right 85% of the photo panel, beside
                // the picture icon.
                localLayoutParams1.gravity = 5;
                thumbScroll.setHorizontalScrollBarEnabled(false);
                thumbScroll.setLayoutParams(localLayoutParams1);
                photoPanel.addView(thumbScroll);
                thumbContainer = new LinearLayout(this);
                localLayoutParams1 = new FrameLayout.LayoutParams(-2, -2);
                // 19 is CENTER_VERTICAL | LEFT.
                localLayoutParams1.gravity = 19;
                thumbContainer.setLayoutParams(localLayoutParams1);
                thumbScroll.addView(thumbContainer);
                double makingHeight = UiUtils.size(screenWidth, 0.97D, 150.0D, 720.0D);
                makingContainer = FileUtils.createPanel(this, (int)makingHeight + screenWidth + (int)UiUtils.size(screenWidth, 0.9D, 150.0D, 720.0D), screenWidth, (int)(screenHeight * 0.0D + makingHeight));
                mediaRow.addView(makingContainer);
                photoCountView = FileUtils.createText(getApplicationContext(), (int)UiUtils.scaledSize(screenWidth, 0.97D, 150.0D, 720.0D, 0.35D) + (int)(screenWidth * 0.05D), (int)(MainCategory.screenHeight * 0.0D));
                photoCountView.setTextAppearance(android.R.style.TextAppearance_Small);
                photoCountView.setTextSize(18.0F);
                photoCountView.setText("Please Select " + MagicState.totalCount + " Photos");
                photoCountView.setTextColor(ContextCompat.getColor(this, 2131034149));
                photoPanel.addView(photoCountView);
                photoCountView.setOnClickListener(new CutOutClickListener(this, 3));
                pictureIcon.setOnClickListener(new CutOutClickListener(this, 4));
                ImageView makingButton = FileUtils.createCenterImage(this, 0, -(int)(screenHeight * 0.01D), (int)(0.77D * screenWidth), (int)UiUtils.size(screenWidth, 0.97D, 150.0D, 720.0D));
                UiUtils.loadImage("file:///android_asset/icon/icon_making.png", Glide.with(getApplicationContext()), panelOptions, makingButton);
                makingContainer.addView(makingButton);
                makingButton.setOnClickListener(new CutOutClickListener(this, 5));
                FrameLayout previewFrame = new FrameLayout(this);
                // A fixed square 97% of the screen width. previewContainer inside it is shrunk on
                // one side to the template ratio.
                localLayoutParams1 = new FrameLayout.LayoutParams((int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D));
                localLayoutParams1.topMargin = ((int)(screenHeight * 0.01D));
                previewFrame.setLayoutParams(localLayoutParams1);
                previewFrame.setBackgroundColor(ContextCompat.getColor(this, 2131034150));
                mediaRow.addView(previewFrame);
                // Fit the preview to the template's aspect ratio, 9:16 when it is not known yet
                if (MagicState.selectedOffset != 0)
                {
                        float f = (float)MagicState.selectedIndex / MagicState.selectedOffset;
                        if (f < 1.0F) {
                                previewContainer = FileUtils.createCenteredFrame(this, 0, (int)(f * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
                        } else {
                                previewContainer = FileUtils.createCenteredFrame(this, 0, (int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / f));
                        }
                } else {
                        // For a 1080 px screen this is 589 × 1047.
                        previewContainer = FileUtils.createCenteredFrame(this, 0, (int)(screenWidth * 0.97D * 9.0D / 16.0D), (int)(screenWidth * 0.97D));
                }
                previewContainer.setBackgroundColor(ContextCompat.getColor(this, 2131034150));
                previewFrame.addView(previewContainer);
                // Ad setup failures are swallowed, so the template still loads below.
                try
                {
                        MobileAds.initialize(this);
                        ArrayList localArrayList = new ArrayList<>();
                        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(localArrayList).build());
                        adContainer.removeAllViews();
                        adView = new AdView(this);
                        adView.setAdUnitId(getResources().getString(2131886108));
                        adContainer.addView(adView);
                        scrollView.post(new ActivityTask(this, 8));
                        loadBannerAd();
                }
                catch (Exception localException) {}
                sourceLink = getIntent().getStringExtra("source_link");
                getIntent().getStringExtra("name");
                String iconLink = getIntent().getStringExtra("icon_link");
                PathUtils.prepareDir(this, sourceLink);
                // The presence of infor.txt decides between loading the template here and
                // downloading it first.
                if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt"))
                {
                        MagicState.clearState();
                        new MediaTask(this, 5, sourceLink).execute(new Void[0]);
                        adContainer.addView(FileUtils.createBox(this, 0, screenWidth, (int)(screenHeight * 0.1F)));
                        return;
                }
                // Template not downloaded yet
                String sizeImage = getIntent().getStringExtra("sizeimage");
                Intent localIntent = new Intent(this, DownloadActivity.class);
                localIntent.putExtra("linkvideo", sourceLink);
                localIntent.putExtra("linkicon", iconLink);
                localIntent.putExtra("sizeimage", sizeImage);
                // The result comes back in onActivityResult with request code 288.
                startActivityForResult(localIntent, 288);
        }

        @Override
        public final void onDestroy()
        {
                try
                {
                        if (mediaPlayer != null)
                        {
                                // The surface is detached before release. Errors are swallowed, so
                                // super.onDestroy always runs, which Android requires.
                                mediaPlayer.setSurface(null);
                                mediaPlayer.release();
                                mediaPlayer = null;
                        }
                        FFmpeg.cancel();
                }
                catch (Exception localException) {}
                super.onDestroy();
        }

        @Override
        public final void onPause()
        {
                if (mediaPlayer != null) {
                        // Paused, not stopped, so onResume can seek and start again without
                        // preparing.
                        mediaPlayer.pause();
                }
                playing = false;
                pausedInBackground = true;
                super.onPause();
        }

        @Override
        public final void onResume()
        {
                try
                {
                        // Only after a pause is the frame layer rebuilt and playback restarted
                        // from 0. skipUpdate is cleared either way.
                        if (pausedInBackground)
                        {
                                resetPreviewSize();
                                if (mediaPlayer != null)
                                {
                                        mediaPlayer.seekTo(0);
                                        mediaPlayer.start();
                                }
                                playing = true;
                        }
                        pausedInBackground = false;
                        skipUpdate = false;
                }
                catch (Exception localException)
                {
                        localException.getMessage();
                }
                super.onResume();
        }

        /**
         * Runs each time the TextureView gets a surface. With replaceAudio false it rebuilds with
         * MagicState.currentPack. With replaceAudio true it uses musicLink from a pick that came
         * in earlier. Either way the flag ends false.
         */
        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture paramSurfaceTexture, int paramInt1, int paramInt2)
        {
                // prepareMediaPlayer does nothing until this is set.
                surface = new Surface(paramSurfaceTexture);
                resetPreviewSize();
                if (!replaceAudio)
                {
                        // Temp outputs from a previous run are wiped first.
                        deleteRecursive(new File(PathUtils.getTempDir(this)));
                        addOverlays();
                        String videoPath = PathUtils.getVideoPath(this);
                        String outputPath = PathUtils.getFilePath(this, "add_audio.mp4");
                        String trimPath = PathUtils.getFilePath(this, "tri,_audio.mp4");
                        String audioPath = MagicState.currentPack;
                        // A missing pack file falls back to the default audio for
                        // MagicState.searchText. That path is stored back, so later rebuilds use
                        // it.
                        if (!FileUtils.exists(audioPath))
                        {
                                audioPath = PathUtils.getDefaultAudio(this, MagicState.searchText);
                                MagicState.currentPack = audioPath;
                        }
                        else
                        {
                                String name = new File(audioPath).getName();
                                String shownName = name.length() > 20 ? UiUtils.truncate(name, 0, 19, new StringBuilder(), "..") : name;
                                musicNameView.setText(shownName);
                        }
                        // The trim command is split on spaces, so its paths must contain none.
                        // The merge is built as an array, so a music path with spaces stays whole.
                        String[] trimCommand = CommandBuilder.concat("-ss 0 -i ", videoPath, " -to ").append(MagicState.progressCount / 1000.0F).append(" -c copy ").append(trimPath).toString().split(" ");
                        String[] mergeCommand = new String[] { "-i", trimPath, "-i", audioPath, "-codec", "copy", "-shortest", "-s", MagicState.selectedIndex + "x" + MagicState.selectedOffset, outputPath };
                        ArrayList localArrayList = new ArrayList();
                        // Trim goes before merge because the merge reads trimPath.
                        localArrayList.add(trimCommand);
                        localArrayList.add(mergeCommand);
                        if (!isFinishing()) {
                                DialogUtils.createProgressDialog(this, "Creating..").show();
                        }
                        runCommands(localArrayList, 0, outputPath);
                }
                else
                {
                        if (mediaPlayer != null) {
                                mediaPlayer.stop();
                        }
                        // The delete button shows once replacement music is in use.
                        deleteButton.setVisibility(0);
                        String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
                        deleteRecursive(new File(PathUtils.getTempDir(this)));
                        addOverlays();
                        String str1 = PathUtils.getVideoPath(this);
                        String str2 = PathUtils.getFilePath(this, "trim_audio.mp4");
                        replaceAudio = true;
                        if (!FileUtils.exists(MagicState.currentPack = musicLink))
                        {
                                MagicState.currentPack = musicLink = PathUtils.getDefaultAudio(this, MagicState.searchText);
                        }
                        else
                        {
                                String name = new File(musicLink).getName();
                                String shownName = name.length() > 20 ? UiUtils.truncate(name, 0, 19, new StringBuilder(), "..") : name;
                                musicNameView.setText(shownName);
                        }
                        String[] mergeCommand = new String[] { "-i", str2, "-i", musicLink, "-codec", "copy", "-shortest", "-s", MagicState.selectedIndex + "x" + MagicState.selectedOffset,
                                        outputPath
                        };
                        String[] trimCommand = CommandBuilder.concat("-ss 0:0:0 -i ", str1, " -t ").append(MagicState.progressCount / 1000.0F).append(" -c copy ").append(str2).toString().split(" ");
                        ArrayList localArrayList = new ArrayList();
                        localArrayList.add(trimCommand);
                        localArrayList.add(mergeCommand);
                        if (!isFinishing()) {
                                DialogUtils.createProgressDialog(this, "Creating..").show();
                        }
                        runCommands(localArrayList, 0, outputPath);
                }
                replaceAudio = false;
        }

        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture paramSurfaceTexture, int paramInt1, int paramInt2) {}

        /**
         * Returning false tells TextureView not to release the SurfaceTexture itself.
         */
        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture paramSurfaceTexture)
        {
                // Both the Surface and the texture are released here. A new texture makes both
                // again.
                if (mediaPlayer != null) {
                        mediaPlayer.setSurface(null);
                }
                surface.release();
                surface = null;
                paramSurfaceTexture.release();
                return false;
        }

        /**
         * Called for every new video frame. It moves each photo overlay to its keyframe and swaps
         * in the matching frame image. It does nothing unless the player is playing and playing is
         * set.
         */
        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture paramSurfaceTexture)
        {
                if (mediaPlayer != null && mediaPlayer.isPlaying() && playing)
                {
                        // Playback position mapped to a frame index at 30 fps
                        int frame = (int)(mediaPlayer.getCurrentPosition() * 30L / 1000L);
                        // frameCount bounds the per-frame tables. Positions past it leave the
                        // layers as they are.
                        if (frame >= 0 && frame < MagicState.selectedPosition && playing)
                        {
                                for (int index = 0; index < imageViews.size(); index++)
                                {
                                        try
                                        {
                                                // Per-slot keyframe list. If a slot or frame is
                                                // missing, the lookup throws and the catch below
                                                // skips only that slot.
                                                FloatBounds bounds = (FloatBounds)((ArrayList)MagicState.entries.get(index)).get(frame);
                                                // The centre as a fraction of the template width and
                                                // height.
                                                float xRatio = bounds.x / MagicState.selectedIndex;
                                                float yRatio = bounds.y / MagicState.selectedOffset;
                                                float rotation = bounds.rotation;
                                                float scale = bounds.scale;
                                                float alpha = bounds.alpha;
                                                int imageNumber = index + 1;
                                                // Images in infor.txt are numbered from 1.
                                                int imageWidth = TemplateInfo.getImageWidth(imageNumber, PathUtils.templateDir(this, sourceLink) + "/infor.txt");
                                                int imageHeight = TemplateInfo.getImageHeight(imageNumber, PathUtils.templateDir(this, sourceLink) + "/infor.txt");
                                                float widthF = imageWidth;
                                                float imageRatio = widthF / imageHeight;
                                                float previewRatio = (float)MagicState.selectedIndex / MagicState.selectedOffset;
                                                int previewW;
                                                int previewH;
                                                // Same size as the preview layout: a 1080 px screen
                                                // and a 720×1280 template give 589 × 1047.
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
                                                // Base overlay size is the image width scaled from
                                                // template pixels to preview pixels. For previewW
                                                // 589, template width 720 and a 360×480 image,
                                                // overlayW is 294 and overlayH is 392.
                                                if (previewW < previewH)
                                                {
                                                        float templateWidth = MagicState.selectedIndex;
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
                                                        float templateWidth = MagicState.selectedIndex;
                                                        if (imageRatio >= 1.0F) {
                                                                overlayH = (int)((overlayW = (int)(previewW * widthF / templateWidth)) / imageRatio);
                                                        } else {
                                                                overlayH = (int)((overlayW = (int)(previewW * widthF / templateWidth)) / imageRatio);
                                                        }
                                                }
                                                if (MagicState.selectedIndex > MagicState.selectedOffset)
                                                {
                                                        // scale is a percentage: 100 keeps the base size and
                                                        // 50 halves it. With gravity 51 (TOP | LEFT), the
                                                        // margins put the view's centre on the keyframe
                                                        // point. For example, previewW 589, xRatio 0.5 and a
                                                        // 294 px wide view give leftMargin 147.
                                                        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams((int)(overlayW * scale / 100.0F), (int)(overlayH * scale / 100.0F));
                                                        overlayParams = localLayoutParams;
                                                        localLayoutParams.gravity = 51;
                                                        localLayoutParams.leftMargin = (int)(previewW * xRatio - (int)(overlayW * scale / 100.0F) / 2);
                                                        localLayoutParams.topMargin = (int)(previewH * yRatio - (int)(overlayH * scale / 100.0F) / 2);
                                                        imageViews.get(index).setRotation(rotation);
                                                        imageViews.get(index).setLayoutParams(overlayParams);
                                                        imageViews.get(index).setImageBitmap(null);
                                                        imageViews.get(index).setImageBitmap((Bitmap)MagicState.pendingList.get(index));
                                                        // alpha is a percentage. A value of -1 leaves the
                                                        // view's current alpha.
                                                        if (alpha != -1.0F) {
                                                                imageViews.get(index).setAlpha(alpha / 100.0F);
                                                        }
                                                }
                                                else
                                                {
                                                        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams((int)(overlayW * scale / 100.0F), (int)(overlayH * scale / 100.0F));
                                                        overlayParams = localLayoutParams;
                                                        localLayoutParams.gravity = 51;
                                                        localLayoutParams.leftMargin = (int)(previewW * xRatio - (int)(overlayW * scale / 100.0F) / 2);
                                                        localLayoutParams.topMargin = (int)(previewH * yRatio - (int)(overlayH * scale / 100.0F) / 2);
                                                        imageViews.get(index).setRotation(rotation);
                                                        imageViews.get(index).setLayoutParams(overlayParams);
                                                        imageViews.get(index).setImageBitmap(null);
                                                        imageViews.get(index).setImageBitmap((Bitmap)MagicState.pendingList.get(index));
                                                        if (alpha != -1.0F) {
                                                                imageViews.get(index).setAlpha(alpha / 100.0F);
                                                        }
                                                }
                                        }
                                        catch (Exception localException) {}
                                }
                                try
                                {
                                        if (overlayView != null && overlayBitmap != null) {
                                                overlayView.setImageBitmap(overlayBitmap);
                                        }
                                        // A PNG frame image wins over a JPG with the same index.
                                        // When neither exists, the previous frame image stays.
                                        if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png"))
                                        {
                                                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                                                // The frame image is decoded afresh on every update.
                                                Bitmap localBitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png", localOptions);
                                                if (frameView != null)
                                                {
                                                        frameView.setImageBitmap(null);
                                                        frameView.destroyDrawingCache();
                                                        frameView.setImageBitmap(localBitmap);
                                                }
                                                return;
                                        }
                                        if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg"))
                                        {
                                                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                                                Bitmap localBitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg", localOptions);
                                                if (frameView != null)
                                                {
                                                        frameView.setImageBitmap(null);
                                                        frameView.destroyDrawingCache();
                                                        frameView.setImageBitmap(localBitmap);
                                                        return;
                                                }
                                        }
                                        return;
                                }
                                catch (Exception localException)
                                {
                                        return;
                                }
                        }
                }
        }
}
