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
    public static int screenWidth;
    public static int screenHeight;
    public static boolean wasPaused;
    public String currentFileSource;
    public String musicName;
    public TextView name;
    public TextView temp;
    public FrameLayout.LayoutParams layoutParams;
    public ScrollView scrollView;
    public int lengthX;
    public int lengthY;
    public ImageView li;
    public Surface surface;
    public TextureView textureView;
    public ImageView iather;
    public FrameLayout previewFrame;
    public AdView adView;
    public Bitmap bitmapcoutour;
    public boolean isCropPause;
    public ImageView deleteIcon;
    public int currentIndex;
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
    public String nMusic;
    public MediaPlayer sp;
    public boolean pause = false;
    public boolean replaceMusic = false;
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
     * Deletes children first, because File.delete fails on a non-empty directory. It returns false
     * at the first child that cannot be deleted and leaves the rest in place.
     */
    public static boolean deleteRecursive(File Path) {
        try {
            if (Path.isDirectory()) {
                for (String child : Path.list()) {
                    boolean success = deleteRecursive(new File(Path, child));
                    if (!success) {
                        return false;
                    }
                }

            }
            return Path.delete(); // The directory is empty now and can be
            // deleted.
        } catch (Exception E) {
            Path.delete();
            return false;
        }


    }

    /**
     * Them anh day
     */
    public final void addPhotoIntoRow(LinearLayout layout, String path, int i, boolean isR) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.centerCrop();
        int sizeB = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.85);
        ViewGroup v = FileUtils.createContainer(this, sizeB, sizeB);

        int size = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
        ImageView key = FileUtils.createImageView(this, size, size);

        Glide.with(
                getApplicationContext()).load(
                (path)).apply(requestOptions).into(key);
        v.addView(key);
        layout.addView(v);

        key.setOnClickListener(new CropClickListener(this, i, path, 2));

        if (isR) {
            MaterialCardView rect = new MaterialCardView(this);
            int rectSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
            FrameLayout.LayoutParams s = new FrameLayout.LayoutParams(
                    rectSize,
                    rectSize);
            // 17 is Gravity.CENTER.
            s.gravity = 17;
            rect.setLayoutParams(s);
            rect.setCardBackgroundColor(0);
            rect.setStrokeColor(Color.RED);
            // The outline is 0.4% of the screen height, so 1920 px gives a 7 px stroke.
            rect.setStrokeWidth((int) ((screenHeight * 1) * 0.004));
            v.addView(rect);
        }
    }

    /**
     * The effect flag for effectCode is read from the pack's infor.txt. Only flag 1 applies a
     * filter, and any other value returns the input bitmap unchanged.
     */
    public final Bitmap effectBitmap(Bitmap path, int effectCode) {
        String infor = PathUtils.templateDir(this, MagicState.searchText) + "/infor.txt";
        int typeEffect = TemplateInfo.readEffectFlag(effectCode, infor);

        if (typeEffect != 0) {
            if (typeEffect == 1) {
                GPUImage pr = new GPUImage(this);
                GPUImageFilterGroup eF = new GPUImageFilterGroup(null);
                GPUImageGrayscaleFilter sp = new GPUImageGrayscaleFilter();
                new LinkedList<>();

                eF.addFilter(sp);
                pr.setFilter(eF);

                path = pr.getBitmapWithFilterApplied(path);
            }

        }

        return path;

    }

    public final void runFfmpegCommands(final ArrayList<String[]> commands, final int index, final String path) {

        // The next index is passed along with the whole list and the output path, so each command
        // in the list is run in order from the starting index.
        FFmpeg.executeAsync(commands.get(index), new ShapeDrawer(this, index + 1, commands, path, 5));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {

        // Request 304 returns the chosen music. A result code of -1 is RESULT_OK.
        if (requestCode == 304 && resultCode == -1) {

            nMusic = data.getStringExtra("new_music");
            String n = data.getStringExtra("name_music");

            // Long names are cut to 19 characters plus "..". A 25-character name shows as 21
            // characters.
            if (n.length() > 20) {
                n = n.substring(0, 19) + "..";
            }
            name.setText(n);
            replaceMusic = true;

            // The rebuild only runs here when the surface already exists. Otherwise replaceMusic
            // stays true, and onSurfaceTextureAvailable takes its replace branch once the surface
            // arrives.
            if (surface != null) {
                if (sp != null) {
                    sp.stop();
                }

                deleteIcon.setVisibility(View.VISIBLE);

                resizeNewNote();
                String addAudioPath = PathUtils.getFilePath(this, "new_audio.mp4");
                deleteRecursive(new File(PathUtils.getTempDir(this)));

                buildOverlayViews();

                String videoBackground = PathUtils.templateDir(this, currentFileSource) + "/video_background.mp4";
                String audioEncode = PathUtils.getFilePath(this, "trim_audio.mp4");

                replaceMusic = true;
                MagicState.currentPack = nMusic;

                if (!FileUtils.exists(nMusic)) {
                    nMusic = PathUtils.getDefaultAudio(this, MagicState.searchText);
                    MagicState.currentPack = nMusic;
                } else {
                    String str1 = n;

                    if (str1.length() > 20) {
                        str1 = str1.substring(0, 20 - 1) + "..";
                    }

                    name.setText(str1);
                }

                String[] command1 = {"-i", audioEncode, "-i", nMusic, "-codec", "copy",
                        "-shortest", "-s", MagicState.selectedIndex + "x" + MagicState.selectedOffset, addAudioPath};

                // This string is split on single spaces, so the background video path must contain
                // no spaces or it breaks into extra arguments. The -t value is progressCount in
                // milliseconds turned into seconds, so 15000 becomes "15.0".
                String[] command2 = ("-ss 0:0:0 -i " + videoBackground + " -t "
                        + (MagicState.progressCount / 1000.0F) + " -c copy "
                        + audioEncode).split(" ");

                // The trim command must come before the mux command, because the mux reads
                // trim_audio.mp4, which the trim writes.
                ArrayList<String[]> commands = new ArrayList<>();

                commands.add(command2);
                commands.add(command1);

                if (!isFinishing()) {
                    DialogUtils.createProgressDialog(this, "Creating..").show();
                }
                runFfmpegCommands(commands, 0, addAudioPath);
            }

        }


        // Request 203 returns a picked image. Its URI is handed to a CropResultRunnable on the UI thread
        // only when the result is OK.
        if (requestCode == 203) {
            Uri resultUri = null;
            CropImage.ActivityResult r = CropImage.getActivityResult(data);


            if (resultCode == -1) {
                resultUri = r.getUri();

                MainActivityType5.this.runOnUiThread(new CropResultRunnable(MainActivityType5.this, resultUri, 9, false));
            }
        }


        // Request 256 returns the selected photos. The row is cleared and rebuilt from
        // MagicState.selectedList, so the index i given to each thumbnail matches its list
        // position.
        if (requestCode == 256 && resultCode == -1) {
            photoRow.removeAllViews();
            temp.setVisibility(View.INVISIBLE);

            for (int i = 0; i < MagicState.selectedList.size(); i++) {
                addPhotoIntoRow(photoRow, (String) MagicState.selectedList.get(i), i, false);

                TemplateInfo.getImageWidth(i + 1, PathUtils.templateDir(this, MagicState.searchText) + "/infor.txt");
                TemplateInfo.getImageHeight(i + 1, PathUtils.templateDir(this, MagicState.searchText) + "/infor.txt");
            }

            // The intro screen opens every time until the "intro" preference is set to true.
            if (!getSharedPreferences(getPackageName(), 0).getBoolean("intro", false)) {
                startActivity(new Intent(this, ShowIntroActivity.class));
            }

            playAudio(MagicState.currentCategory);
        }

        // Request 288 is the result of DownloadActivity. On OK the package is loaded only if
        // infor.txt now exists. A cancel (0) closes this screen, and any other code leaves it open
        // with nothing loaded.
        if (requestCode == 288) {
            if (resultCode == -1) {
                String p = PathUtils.templateDir(this, currentFileSource) + "/infor.txt";
                if (FileUtils.exists(p)) {
                    MagicState.clearState();
                    new MediaTask(MainActivityType5.this, 4, currentFileSource).execute();
                }
            }
            if (resultCode == 0) {
                finish();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_preview);

        // On API 26 the requested orientation is left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        root = (FrameLayout) findViewById(R.id.root);
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.frontcolor));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.priority(Priority.HIGH);
        // The toolbar takes the top 8% of the screen. The scroll view below starts at 18% and
        // fills the remaining height.
        toolbar = FileUtils.createFrame(this, 0, screenWidth, (int) (screenHeight * 0.08));
        root.addView(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.criticalSmall_3));
        ImageView back = FileUtils.createImage(this, (int) (0.04 * screenWidth), (int) (0 * screenHeight), (int) (0.03 * screenHeight), (int) (0.03 * screenHeight));
        String url = "file:///android_asset/icon/icon_back_dark.png";
        UiUtils.loadImage(url, Glide.with(getApplicationContext()), requestOptions, back);
        toolbar.addView(back);
        back.setOnClickListener(new Type5ClickListener(this, 0));

        TextView txt = new TextView(this);
        FrameLayout.LayoutParams y = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        y.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        txt.setLayoutParams(y);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        txt.setTextColor(ContextCompat.getColor(this, R.color.color_app));
        toolbar.addView(txt);
        txt.setText("Music by");

        TextView txt1 = new TextView(this);
        FrameLayout.LayoutParams t = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        t.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        t.bottomMargin = (int) (screenHeight * 0.01);
        txt1.setLayoutParams(t);
        txt1.setTextAppearance(android.R.style.TextAppearance_Small);
        txt1.setTypeface(txt1.getTypeface(), Typeface.BOLD);
        txt1.setTextColor(ContextCompat.getColor(this, R.color.color_app));
        toolbar.addView(txt1);

        Intent inn = getIntent();
        musicName = inn.getStringExtra("music");

        if (musicName == null || musicName.equals("")) {
            String str = "Magic Slideshow";
            txt1.setText(str);
        } else {
            txt1.setText(musicName);
        }

        FrameLayout.LayoutParams scrl = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight - screenHeight * 0.18));
        scrl.topMargin = (int) (screenHeight * 0.18);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrl);
        root.addView(scrollView);
        contentLayout = new LinearLayout(this);
        FrameLayout.LayoutParams w = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(w);
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams y1 = new FrameLayout.LayoutParams(
                screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams scrl1 = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

        scrl1.gravity = Gravity.TOP;

        container = new FrameLayout(this);
        adContainerView = new FrameLayout(this);

        container.setLayoutParams(y1);
        contentLayout.addView(container);

        FrameLayout.LayoutParams live = new FrameLayout.LayoutParams(
                screenWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The banner sits at 8.5% of the height, just under the toolbar.
        live.topMargin = (int) (screenHeight * 0.085);
        adContainerView.setLayoutParams(live);
        root.addView(adContainerView);

        RequestOptions iconOptions = new RequestOptions();
        iconOptions.fitCenter();
        iconOptions.priority(Priority.HIGH);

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

        name = FileUtils.createTextView(getApplicationContext(),
                (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (screenWidth * 0.05),
                (int) (MainCategory.screenHeight * 0.0));
        name.setTextAppearance(android.R.style.TextAppearance_Small);
        name.setText("Replace Music");
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        name.setTextSize(18);
        name.setTextColor(ContextCompat.getColor(this, R.color.criticalSmall_3));
        musicFrame.addView(name);
        musicFrame.setOnClickListener(new Type5ClickListener(this, 1));

        int nextSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.25);
        ImageView nextIcon = FileUtils.createIconView(this, (int) (screenWidth * 0.02), (int) (screenWidth * 0.0), nextSize, nextSize);
        musicFrame.addView(nextIcon);
        if (!isFinishing()) {
            UiUtils.loadImage("file:///android_asset/icon/music_next_b.png", Glide.with(getApplicationContext()), iconOptions, nextIcon);
        }

        int deleteSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.4);
        deleteIcon = FileUtils.createIconView(this, (int) (0.13 * screenWidth), (int) (screenWidth * 0.0), deleteSize, deleteSize);
        musicFrame.addView(deleteIcon);
        if (!isFinishing()) {
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(iconOptions).into(deleteIcon);
        }
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(new Type5ClickListener(this, 2));

        FrameLayout.LayoutParams r1 = new FrameLayout.LayoutParams((int) (screenWidth * 0.85), (int) UiUtils.size(screenWidth, 0.95, 150.0, 720.0));
        r1.gravity = Gravity.RIGHT;
        HorizontalScrollView k = new HorizontalScrollView(this);
        k.setHorizontalScrollBarEnabled(false);
        k.setLayoutParams(r1);
        photoFrame.addView(k);
        photoRow = new LinearLayout(this);
        w = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        w.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        photoRow.setLayoutParams(w);
        k.addView(photoRow);

        double hdHeight = UiUtils.size(screenWidth, 0.97, 150.0, 720.0);
        hdFrame = FileUtils.createFrame(this, (int) hdHeight + screenWidth + (int) UiUtils.size(screenWidth, 0.9, 150.0, 720.0),
                screenWidth, (int) (screenHeight * 0.0 + hdHeight));
        container.addView(hdFrame);

        temp = FileUtils.createTextView(getApplicationContext(),
                (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (screenWidth * 0.05),
                (int) (MainCategory.screenHeight * 0.0));
        temp.setTextAppearance(android.R.style.TextAppearance_Small);
        temp.setTextSize(18);
        temp.setText("Please Select " + MagicState.totalCount + " Photos");
        temp.setTextColor(ContextCompat.getColor(this, R.color.criticalSmall_3));
        photoFrame.addView(temp);
        temp.setOnClickListener(new Type5ClickListener(this, 3));
        pictureIcon.setOnClickListener(new Type5ClickListener(this, 4));

        ImageView MakingHD = FileUtils.createOverlayImage(MainActivityType5.this, 0, -(int) (screenHeight * 0.01),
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

        String url1 = "file:///android_asset/icon/icon_making.png";
        UiUtils.loadImage(url1, Glide.with(getApplicationContext())
                , iconOptions, MakingHD);
        hdFrame.addView(MakingHD);
        MakingHD.setOnClickListener(new Type5ClickListener(this, 5));

        FrameLayout layoutPreview = new FrameLayout(this);
        FrameLayout.LayoutParams nal = new FrameLayout.LayoutParams((int) (screenWidth * 0.97),
                (int) (screenWidth * 0.97));
        nal.topMargin = (int) (0.01 * screenHeight);
        layoutPreview.setLayoutParams(nal);
        layoutPreview.setBackgroundColor(ContextCompat.getColor(this, R.color.deco));
        container.addView(layoutPreview);
        // When no video size is known yet (selectedOffset is 0), the preview uses 9:16 portrait,
        // so 1047 px tall gives 588 px wide.
        if (MagicState.selectedOffset != 0) {
            float ratio = MagicState.selectedIndex / (float) MagicState.selectedOffset;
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

        // Ad setup failures are swallowed so that the editor still opens without a banner.
        try {

            MobileAds.initialize(MainActivityType5.this);


            ArrayList<String> testDeviceIds = new ArrayList<String>();

            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            adContainerView.removeAllViews();
            this.adView = new AdView(MainActivityType5.this);
            this.adView.setAdUnitId(getResources().getString(R.string.admob_home_banner_id));
            adContainerView.addView(this.adView);

            scrollView.post(new ActivityTask(this, 7));

            loadBannerAd();

        } catch (Exception ex) {

        }

        currentFileSource = getIntent().getStringExtra("source_link");
        String title = getIntent().getStringExtra("name");
        String icon = getIntent().getStringExtra("icon_link");

        // If infor.txt already exists the pack is ready and loading starts straight away.
        // Otherwise DownloadActivity is started, and its result arrives as request 288.
        PathUtils.prepareDir(this, currentFileSource);
        String p = PathUtils.templateDir(this, currentFileSource) + "/infor.txt";
        if (FileUtils.exists(p)) {

            MagicState.clearState();

            new MediaTask(MainActivityType5.this, 4, currentFileSource).execute();
            adContainerView.addView(FileUtils.createImageAt(this, 0, screenWidth, (int) (screenHeight * 0.1f)));

        } else {
            String sizep = getIntent().getStringExtra("sizeimage");

            Intent dow = new Intent(MainActivityType5.this, DownloadActivity.class);


            dow.putExtra("linkvideo", currentFileSource);
            dow.putExtra("linkicon", icon);
            dow.putExtra("sizeimage", sizep);


            startActivityForResult(dow, 288);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // The surface is detached before release, and sp is set to null so that later
            // callbacks skip the player.
            if (sp != null) {
                sp.setSurface(null);
                sp.release();
                sp = null;
            }

            FFmpeg.cancel();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onPause() {
        // Clearing pause stops onSurfaceTextureUpdated from moving layers while the activity is in
        // the background.
        if (sp != null) {
            sp.pause();
        }
        pause = false;
        wasPaused = true;
        super.onPause();
    }


    @SuppressWarnings("deprecation")
    @Override
    public final void onResume() {
        try {
            // wasPaused is static, so it is shared by every instance of this activity.
            if (wasPaused == true) {
                resizeNewNote();

                if (sp != null) {
                    // After a pause, playback restarts from the beginning rather than from where
                    // it stopped, and frame updates are turned back on.
                    sp.seekTo(0);
                    sp.start();
                }

                pause = true;

            }
            wasPaused = false;
            isCropPause = false;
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
     * The frame image view is removed and made again, sized to the video aspect inside a square
     * 97% of the screen width. Its position in the view stack changes to the top of previewFrame.
     */
    public final void resizeNewNote() {

        previewFrame.removeView(iather);

        iather = new ImageView(this);
        // The ratio is video width over height. For example, 720x1280 gives 0.5625, which on a
        // 1080 px screen means 588 x 1047.
        float ratio = MagicState.selectedIndex / (float) MagicState.selectedOffset;

        if (ratio < 1) {
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                    (int) ((screenWidth * 0.97) * ratio),
                    (int) (screenWidth * 0.97));
            l.gravity = 17;
            iather.setLayoutParams(l);
        } else {
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.97),
                    (int) ((screenWidth * 0.97) / ratio));
            l.gravity = 17;
            iather.setLayoutParams(l);
        }


        previewFrame.addView(iather);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, so it and
        // the Surface made from it are released here. A new texture makes both again.
        if (sp != null) {
            sp.setSurface(null);
        }
        this.surface.release();
        this.surface = null;
        surface.release();
        return false;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surService,
                                                int width, int height) {
        // The surface must be set before anything else, because playAudio returns without doing
        // anything while surface is null.
        surface = new Surface(surService);
        resizeNewNote();
        // On the first surface the default music pack is muxed. After a music pick that arrived
        // before the surface existed, the chosen file nMusic is muxed instead.
        if (replaceMusic == false) {
            deleteRecursive(new File(PathUtils.getTempDir(this)));
            buildOverlayViews();

            String video_back = PathUtils.templateDir(this, currentFileSource) + "/video_background.mp4";
            String add_audio_path = PathUtils.getFilePath(this, "add_audio.mp4");
            String  trim_audio_path = PathUtils.getFilePath(this, "tri,_audio.mp4");
            String containPath = MagicState.currentPack;
            // When the stored pack file is missing, a new output path is created and stored in
            // MagicState.currentPack so later steps use the same path.
            if (!FileUtils.exists(containPath)) {


                String s = PathUtils.getDefaultAudio(this, MagicState.searchText);
                MagicState.currentPack = containPath = s;
            } else {
                String str1 = new File(containPath).getName();
                if (str1.length() > 20) {
                    str1 = str1.substring(0, 20 - 1) + "..";
                }

                name.setText(str1);

            }

            String[] command1 = ("-ss 0 -i " + video_back + " -to "
                    + (MagicState.progressCount / 1000.0F) + " -c copy "
                    + trim_audio_path).split(" ");
            String[] command2 = {"-i", trim_audio_path, "-i", containPath, "-codec", "copy",
                    "-shortest", "-s", MagicState.selectedIndex + "x" + MagicState.selectedOffset, add_audio_path};

            ArrayList<String[]> commands = new ArrayList<>();

            // command1 writes trim_audio_path and command2 reads it, so they must stay in this
            // order.
            commands.add(command1);
            commands.add(command2);

            if (!isFinishing()) {
                DialogUtils.createProgressDialog(this, "Creating..").show();
            }
            runFfmpegCommands(commands, 0, add_audio_path);
        }
        else{

            if (sp != null) {
                sp.stop();
            }

            deleteIcon.setVisibility(View.VISIBLE);

            String addAudioPath = PathUtils.getFilePath(this, "new_audio.mp4");
            deleteRecursive(new File(PathUtils.getTempDir(this)));

            buildOverlayViews();

            String videoBackground = PathUtils.getVideoPath(this);
            String audioEncode = PathUtils.getFilePath(this, "trim_audio.mp4");

            replaceMusic = true;
            MagicState.currentPack = nMusic;

            if (!FileUtils.exists(nMusic)) {
                nMusic = PathUtils.getDefaultAudio(this, MagicState.searchText);
                MagicState.currentPack = nMusic;
            } else {
                String str1 = new File(nMusic).getName();

                if (str1.length() > 20) {
                    str1 = str1.substring(0, 20 - 1) + "..";
                }

                name.setText(str1);
            }

            String[] command1 = {"-i", audioEncode, "-i", nMusic, "-codec", "copy",
                    "-shortest", "-s", MagicState.selectedIndex + "x" + MagicState.selectedOffset, addAudioPath};

            String[] command2 = ("-ss 0:0:0 -i " + videoBackground + " -t "
                    + (MagicState.progressCount / 1000.0F) + " -c copy "
                    + audioEncode).split(" ");

            ArrayList<String[]> commands = new ArrayList<>();

            commands.add(command2);
            commands.add(command1);

            if (!isFinishing()) {
                DialogUtils.createProgressDialog(this, "Creating..").show();
            }
            runFfmpegCommands(commands, 0, addAudioPath);
        }


        // This is cleared on every surface arrival, so a later surface starts from the
        // default-music branch again.
        replaceMusic = false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (sp != null) {
            if (sp.isPlaying()) {
                if (pause == true) {
                    // frame index of the animation at 30 fps
                    int r = Math.round((long) sp.getCurrentPosition() * 30.0F / 1000.0F);
                    // Outside this range nothing is updated, so layers and the background keep
                    // whatever the last drawn frame gave them.
                    if (r >= 0 && r < MagicState.selectedPosition) {
                        if (pause == true) {
                            for (int j = 0; j < layers.size(); j++) {
                                try {
                                    // Entry j of MagicState.entries holds one FloatBounds per
                                    // frame for layer j. A layer without a matching entry throws,
                                    // and the catch below skips only that layer.
                                    FloatBounds entry = (FloatBounds) ((ArrayList<?>) MagicState.entries.get(j)).get(r);

                                    // Entry positions are in video pixels (selectedIndex by
                                    // selectedOffset), so dividing gives a 0..1 fraction of the
                                    // preview width and height.
                                    float centerXRatio = entry.x / MagicState.selectedIndex;
                                    float centerYRatio = entry.y / MagicState.selectedOffset;
                                    float rotationAngle = entry.rotation;
                                    float finalScale = entry.scale;
                                    float alphaValue = entry.alpha;

                                    int sizeY = TemplateInfo.getImageWidth(j + 1, PathUtils.templateDir(this, currentFileSource) + "/infor.txt");
                                    int sizeX = TemplateInfo.getImageHeight(j + 1, PathUtils.templateDir(this, currentFileSource) + "/infor.txt");
                                    // The layer's own aspect is taken from infor.txt, with the
                                    // value from readWidth divided by the value from readHeight.
                                    float ratio = sizeY / (float) sizeX;

                                    int softY = 0;

                                    int softX = 0;

                                    float ratioImg = MagicState.selectedIndex / (float) MagicState.selectedOffset;


                                    // This rebuilds the preview box that resizeNewNote uses. The
                                    // longer side is 97% of the screen width and the other side
                                    // follows the video aspect.
                                    if (ratioImg > 1) {

                                        softX = (int) (screenWidth * 0.97);

                                        softY = (int) ((screenWidth * 0.97) / ratioImg);
                                    } else {

                                        softX = (int) (ratioImg * (screenWidth * 0.97));

                                        softY = (int) (screenWidth * 0.97);
                                    }

                                    if (softX < softY) {

                                        if (ratio <= 1) {
                                            // The layer is scaled by the same factor as the video:
                                            // preview width divided by video width. For example,
                                            // with a 1047 px preview and a 720 px video, a 360 px
                                            // wide layer shows 523 px wide.
                                            lengthX = (int) (softX * (float) sizeY / (float) MagicState.selectedIndex);
                                            lengthY = (int) (lengthX / ratio);
                                        } else {
                                            lengthX = (int) (softX * (float) sizeY / (float) MagicState.selectedIndex);
                                            lengthY = (int) (lengthX / ratio);
                                        }
                                    } else {

                                        if (ratio >= 1) {

                                            lengthX = (int) (softX * (float) sizeY / (float) MagicState.selectedIndex);
                                            lengthY = (int) (lengthX / ratio);
                                        } else {

                                            lengthX = (int) (softX * (float) sizeY / (float) MagicState.selectedIndex);
                                            lengthY = (int) (lengthX / ratio);
                                        }
                                    }


                                    if (MagicState.selectedIndex > MagicState.selectedOffset) {


                                        // Scale and alpha are stored as percentages, so a scale of
                                        // 50 gives half of lengthX by lengthY.
                                        layoutParams = new FrameLayout.LayoutParams(
                                                (int) (lengthX * finalScale / 100),
                                                (int) (lengthY * finalScale / 100));

                                        layoutParams.gravity = Gravity.TOP
                                                | Gravity.LEFT;
                                        // The margin puts the layer's center at the stored
                                        // position. For example, with softX 1047, centerXRatio 0.5
                                        // and a scaled width of 400, the left margin is 523 - 200
                                        // = 323.
                                        layoutParams.leftMargin =
                                                (int) (softX * centerXRatio - ((int) (lengthX * finalScale / 100)) / 2);
                                        layoutParams.topMargin =
                                                (int) (softY * centerYRatio - ((int) (lengthY * finalScale / 100)) / 2);

                                        layers.get(j).setRotation(rotationAngle);

                                        layers.get(j).setLayoutParams(layoutParams);
                                        layers.get(j).setImageBitmap(null);
                                        layers.get(j).setImageBitmap(
                                                (Bitmap) MagicState.pendingList.get(j));
                                        // An alpha of -1 means the stored value is ignored and the
                                        // view keeps its current alpha.
                                        if (alphaValue != -1) {
                                            layers.get(j).setAlpha(alphaValue / 100);
                                        }
                                    } else {

                                        layoutParams = new FrameLayout.LayoutParams(
                                                (int) (lengthX * finalScale / 100),
                                                (int) (lengthY * finalScale / 100));

                                        layoutParams.gravity = Gravity.TOP
                                                | Gravity.LEFT;
                                        layoutParams.leftMargin =
                                                (int) (softX * centerXRatio - ((int) (lengthX * finalScale / 100)) / 2);
                                        layoutParams.topMargin =
                                                (int) (softY * centerYRatio - ((int) (lengthY * finalScale / 100)) / 2);

                                        layers.get(j).setRotation(rotationAngle);

                                        layers.get(j).setLayoutParams(layoutParams);
                                        layers.get(j).setImageBitmap(null);
                                        layers.get(j).setImageBitmap((Bitmap) MagicState.pendingList.get(j));
                                        if (alphaValue != -1) {
                                            layers.get(j).setAlpha(alphaValue / 100);
                                        }
                                    }
                                } catch (Exception ex) {

                                }

                            }

                            try {

                                if (li != null) {
                                    if (bitmapcoutour != null) {
                                        li.setImageBitmap(bitmapcoutour);
                                    }
                                }
                                // Background frames are looked up as data/d<frame>.png first, then
                                // .jpg. If neither exists, the previous frame stays on screen.
                                if (FileUtils.exists(PathUtils.templateDir(this, currentFileSource) + "/data/d" + r + ".png")) {
                                    BitmapFactory.Options bounds333 = new BitmapFactory.Options();
                                    Bitmap bm = BitmapFactory.decodeFile(PathUtils.templateDir(this, currentFileSource) + "/data/d" + r + ".png", bounds333);
                                    if (iather != null) {
                                        iather.setImageBitmap(null);
                                        iather.destroyDrawingCache();
                                        iather.setImageBitmap(bm);
                                    }
                                }else if(FileUtils.exists(PathUtils.templateDir(this, currentFileSource) + "/data/d" + r + ".jpg")){
                                    BitmapFactory.Options bounds333 = new BitmapFactory.Options();
                                    Bitmap bm = BitmapFactory.decodeFile(PathUtils.templateDir(this, currentFileSource) + "/data/d" + r + ".jpg", bounds333);
                                    if(iather!=null){
                                        iather.setImageBitmap(null);
                                        iather.destroyDrawingCache();
                                        iather.setImageBitmap(bm);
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
    public final void playAudio(String obj) {
        if (surface == null) {
            return;
        }
        try {
            // pause is set to false so frame updates stop while the player is being reloaded.
            pause = false;
            sp.reset();
            sp.setSurface(surface);
            sp.setDataSource((obj));

            sp.prepare();
            sp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            sp.setOnCompletionListener(new MediaCompletionListener(this, 1));
            // Looping is on, so the animation repeats for as long as the player runs.
            sp.setLooping(true);
            sp.setOnPreparedListener(new MediaPreparedListener(this, 1));

        } catch (Exception ex) {
            String str1 = ex.getMessage();
        }
    }

    /**
     * The adaptive banner width is in dp: screen pixels divided by density. For example, 1080 px
     * at density 2.75 gives 392 dp.
     */
    public final void loadBannerAd() {
        AdRequest adListener = new AdRequest.Builder().build();

        Display display = MainActivityType5.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = (float) outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivityType5.this, adWidth);
        MainActivityType5.this.adView.setAdSize(adSize);

        MainActivityType5.this.adView.loadAd(adListener);
    }

    /**
     * Builds the preview stack. It adds one layer view per photo, then the li view if infor.txt
     * exists, then the frame view iather, so later views draw over earlier ones.
     */
    public final void buildOverlayViews() {
        // A rebuild (a new surface or new music) first takes out the views of the last build.
        for (ImageView old : layers) {
            previewFrame.removeView(old);
        }
        layers.clear();
        previewFrame.removeView(li);
        previewFrame.removeView(iather);

        for (int i = 0; i < MagicState.totalCount; i++) {

            ImageView layer = new ImageView(this);
            // Layers start at 0x0 size and stay invisible until the first drawn frame gives them
            // size and position.
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(0, 0);
            l.gravity = Gravity.CENTER;

            layer.setLayoutParams(l);


            // A layer gets a bitmap only if MagicState.pendingList has an entry at that index.
            // Otherwise it stays empty.
            if (i < MagicState.pendingList.size()) {
                layer.setImageBitmap((Bitmap) MagicState.pendingList.get(i));
            }

            previewFrame.addView(layer);
            layers.add(layer);
        }
        iather = new ImageView(this);

        float ratio = MagicState.selectedIndex / (float) MagicState.selectedOffset;
        if (ratio >= 1) {
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.97),
                    (int) ((screenWidth * 0.97) / ratio));
            l.gravity = 17;
            iather.setLayoutParams(l);

        } else {
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                    (int) ((screenWidth * 0.97) * ratio),
                    (int) (screenWidth * 0.97));
            l.gravity = 17;
            iather.setLayoutParams(l);
        }

        String p = PathUtils.templateDir(this, currentFileSource) + "/infor.txt";

        if (FileUtils.checkExists(p)) {
            li = new ImageView(this);
            if (ratio >= 1) {
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                        (int) (screenWidth * 0.97),
                        (int) ((screenWidth * 0.97) / ratio));
                l.gravity = 17;
                li.setLayoutParams(l);
            } else {
                FrameLayout.LayoutParams lll = new FrameLayout.LayoutParams(
                        (int) ((screenWidth * 0.97) * ratio),
                        (int) (screenWidth * 0.97));
                lll.gravity = 17;
                li.setLayoutParams(lll);
            }

            previewFrame.addView(li);
        }

        previewFrame.addView(iather);
    }
}
