/*
 * Shows a video either while it is being encoded or after it has been saved, with a share bar
 * beneath it and a native ad loaded once setup succeeds. onCreate builds the whole view tree in
 * code, sized from the screen. The boolean intent extra "encode" picks one of two paths: start a
 * MediaTask that writes to a fresh output path and reports through a ProgressLabel, or load the
 * given file into the VideoView for playback. AppConstants.creatingVideo is set true only on the
 * encode path; onBackPressed refuses to leave while it is true, and onDestroy cancels FFmpeg and
 * clears it. Clicks, media events and dialog buttons are handled by listener objects that are
 * given this activity and an integer code.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import androidx.core.content.ContextCompat;

import app.editor.listeners.DialogDismissListener;
import app.editor.listeners.MediaTask;
import app.editor.listeners.ViewClickListener;



import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import actions.ActionRunnable;

import app.editor.listeners2.EventAdapter;
import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaErrorListener;
import app.editor.listeners2.MediaPreparedListener;
import app.editor.listeners2.SaveActivityClickListener;
import app.editor.listeners2.SaveDiscardDialogListener;


import paths.PathUtils;
import app.common.ProgressLabel;

import app.magic.editor.MagicState;

import app.save.EncoderHolder;

import com.bumptech.glide.Glide;
import com.arthenica.mobileffmpeg.FFmpeg;
import config.AppConstants;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import dialogs.DialogUtils;

import java.io.File;

import utils.FileUtils;

// simple video view and play saved video
@SuppressLint({"LongLogTag", "InflateParams", "NewApi"})
public class SaveActivityMediaEncoderFace extends Activity {
    // Built in onCreate from shareMessage plus a store link for this package, and later sent as
    // EXTRA_TEXT by shareVideo.
    public String shareText;
    public final String shareMessage = "Create your own video by download app\n";
    public FrameLayout rootLayout;

    public FrameLayout videoContainer;
    public VideoView videoView;
    public ScrollView scrollView;
    public LinearLayout scrollContent;
    public FrameLayout contentLayout, bottomLayout;
    // Static, so every instance shares these values and each onCreate overwrites them. The field
    // initialisers below run at construction, before onCreate, so they read whatever an earlier
    // instance stored (0 on first use). onCreate reassigns them before they matter.
    public static int screenWidth, screenHeight;
    public int videoWidth = screenWidth;
    public int videoHeight = screenWidth;
    // videoPath comes from the intent; outputPath is set only on the encode path.
    public String videoPath, outputPath;
    // Shared by showDeleteDialog and onBackPressed; each call replaces the previous builder.
    public AlertDialog.Builder dialogBuilder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the platform throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sharelib_activity_save);
        // Orientation is left unspecified on every API level except 26, where the manifest setting
        // is kept.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        shareText = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();

        // init view
        rootLayout = findViewById(R.id.rootLayout);
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

        // init screen size
        @SuppressWarnings("deprecation")
        Display display = getWindowManager().getDefaultDisplay();
        // Raw pixel size of the default display; every layout size below is a fraction of these
        // two values.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        // Without a path the activity closes before any view is built, so no encoding starts and
        // no ad is loaded.
        if (videoPath == null) {
            finish();
            return;
        }

        // The header takes the top 6% of the height and the scroll area takes 88% below it. For a
        // 2000 px high screen the header is 120 px, the scroll view starts at 120 and is 1760
        // high, leaving 120 px free at the bottom.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                screenWidth,
                screenHeight - (int) (screenHeight * 0.12));
        scrollParams.gravity = android.view.Gravity.TOP;
        scrollParams.topMargin = (int) (screenHeight * 0.06);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);

        scrollContent = new LinearLayout(this);
        scrollContent.setLayoutParams(new FrameLayout.LayoutParams(
                screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(scrollContent);
        scrollContent.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // contentLayout holds the video container and the share bar; bottomLayout sits under it in
        // the vertical list.
        contentLayout = new FrameLayout(this);
        bottomLayout = new FrameLayout(this);

        contentLayout.setLayoutParams(contentParams);
        bottomLayout.setLayoutParams(contentParams);

        scrollContent.addView(contentLayout);
        scrollContent.addView(bottomLayout);

        // The header is added to rootLayout after the scroll view, so it draws on top of the
        // scrolling content.
        FrameLayout menuHeader = FileUtils.createTopFrame(
                this,
                0,
                screenWidth,
                (int) (screenHeight * 0.06)
        );
        menuHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.mediaEditorPurple));
        rootLayout.addView(menuHeader);

        // back button
        ImageView backButton = new ImageView(this);
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backButton);
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
                (int) (screenHeight * 0.03), (int) (screenHeight * 0.03));
        backParams.gravity = Gravity.CENTER_VERTICAL;
        backParams.leftMargin = screenWidth / 40;
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(new SaveActivityClickListener(this, 6));
        menuHeader.addView(backButton);

        // title
        TextView logoText = new TextView(this);
        logoText.setText("Share Video");
        logoText.setTextAppearance(android.R.style.TextAppearance_Medium);
        logoText.setTypeface(logoText.getTypeface(), Typeface.BOLD);
        logoText.setTextColor(ContextCompat.getColor(this, R.color.white));
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        logoText.setLayoutParams(textParams);
        menuHeader.addView(logoText);
        logoText.setOnClickListener(new ViewClickListener(2));



        // A strip one header-height tall, from the dimension resource, drawn across the top of the
        // header.
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.sharelib_header_height);
        View headerLine = FileUtils.createView(this, 0, screenWidth, headerHeight);
        headerLine.setBackgroundResource(R.drawable.sharelib_bg_header);
        menuHeader.addView(headerLine);

        // check encode or show saved video
        boolean encode = getIntent().getBooleanExtra("encode", false);
        if (encode) {

            // Square fallback in case the metadata cannot be read.
            videoWidth = videoHeight = screenWidth;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // Width
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // Height
                // parseInt throws on a null or non-numeric metadata string, and the catch restores
                // the square fallback. On this path the view is sized from the MagicState
                // template, not from these values.
                videoWidth = Integer.parseInt(width);
                videoHeight = Integer.parseInt(height);
            } catch (Exception e) {
                videoWidth = videoHeight = screenWidth;
            }

            // Square container 97% of the screen width: 1047 px on a 1080 px screen.
            videoContainer = FileUtils.createCenterFrame(this, (int) (screenHeight * 0), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97));
            videoContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.shareLibColorGray));
            contentLayout.addView(videoContainer);

            // A portrait template (ratio below 1) fills the container height and a landscape one
            // fills its width. For a 720x1280 template on a 1080 px screen the ratio is 0.5625 and
            // the view is 589x1047.
            float ratio = (float) MagicState.templateWidth / (float) MagicState.templateHeight;
            if (ratio < 1) {
                videoView = FileUtils.createVideoView(this, (int) (screenWidth * 0.97 * ratio),
                        (int) (screenWidth * 0.97));
            } else {
                videoView = FileUtils.createVideoView(this, (int) (screenWidth * 0.97),
                        (int) (screenWidth * 0.97 / ratio));
            }

            videoView.setBackgroundColor(Color.TRANSPARENT);
            // Gives the surface a transparent pixel format, to match the transparent view
            // background inside the gray container.
            videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            videoContainer.addView(videoView);

            // The file check comes after the views are built; on failure the return stops the
            // encode task and the ad load.
            if (!FileUtils.isValidFile(videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // share buttons
            FrameLayout shareLayout = FileUtils.createFrame(this, (int) (0.02 * screenHeight + (int) (screenWidth * 0.97)), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
            shareLayout.setBackgroundResource(R.drawable.sharelib_bg_share);
            contentLayout.addView(shareLayout);

            // Four icons, each 8% of the screen height. Two are anchored left at 5% and 30% of the
            // width, and two are anchored right at 30% and 5%. The encode path gives them codes 7,
            // 8, 0 and 1; the playback path uses 2 to 5.
            ImageView facebookButton = new ImageView(this);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_facebook.png")).into(facebookButton);
            FrameLayout.LayoutParams facebookParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            facebookParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            facebookParams.leftMargin = (int) (screenWidth * 0.05);
            facebookButton.setLayoutParams(facebookParams);
            facebookButton.setOnClickListener(new SaveActivityClickListener(this, 7));
            shareLayout.addView(facebookButton);

            ImageView instagramButton = new ImageView(this);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_insta.png")).into(instagramButton);
            FrameLayout.LayoutParams instagramParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            instagramParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            instagramParams.leftMargin = (int) (screenWidth * 0.3);
            instagramButton.setLayoutParams(instagramParams);
            instagramButton.setOnClickListener(new SaveActivityClickListener(this, 8));
            shareLayout.addView(instagramButton);

            ImageView shareMoreButton = new ImageView(this);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_more_share.png")).into(shareMoreButton);
            FrameLayout.LayoutParams shareMoreParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            shareMoreParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            shareMoreParams.rightMargin = (int) (screenWidth * 0.3);
            shareMoreButton.setLayoutParams(shareMoreParams);
            shareMoreButton.setOnClickListener(new SaveActivityClickListener(this, 0));
            shareLayout.addView(shareMoreButton);

            ImageView deleteButton = new ImageView(this);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_delete_video.png")).into(deleteButton);
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            deleteParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            deleteParams.rightMargin = (int) (screenWidth * 0.05);
            deleteButton.setLayoutParams(deleteParams);
            deleteButton.setOnClickListener(new SaveActivityClickListener(this, 1));
            shareLayout.addView(deleteButton);

            // Set before the task starts, so a back press is refused from this point on; onDestroy
            // clears it.
            AppConstants.creatingVideo = true;

            // Centred over the video container at 35% of the screen width, counting 0 to 100 with
            // a "%" suffix.
            ProgressLabel progressLabel = new ProgressLabel(this);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.35), (int) (screenWidth * 0.35));
            labelParams.gravity = Gravity.CENTER;
            progressLabel.setLayoutParams(labelParams);
            videoContainer.addView(progressLabel);
            progressLabel.setProgressColor(ContextCompat.getColor(this, R.color.mediaEditorPurple));
            progressLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.shareLibColorGray));
            progressLabel.setMaxValue(100);
            progressLabel.setProgress(0);
            progressLabel.setSuffix("%");
            progressLabel.setStrokeWidth(screenWidth / 140);
            progressLabel.setBackgroundWidth(screenWidth / 140);
            progressLabel.setPrefix("");
            progressLabel.setTextColor(ContextCompat.getColor(this, R.color.mediaEditorPurple));
            progressLabel.setTextSize(screenWidth / 25);
            // prepare runs before getOutputPath asks for the "MagicVideo" output location.
            PathUtils.prepare(this);
            outputPath = PathUtils.getOutputPath("MagicVideo");
            // The product of template width, height and 30. For 720x1280 this is 27,648,000,
            // passed as the task's fifth argument.
            int totalFrames = MagicState.templateWidth * MagicState.templateHeight * 30;
            MediaTask mediaTask = new MediaTask();
            // The task gets an EncoderHolder wrapping this activity and the progress label as its
            // owner, and this activity as extra, before execute starts it with source, output,
            // template size and the product above.
            mediaTask.owner = new EncoderHolder(this, progressLabel, 29, false);
            mediaTask.extra = this;
            mediaTask.execute(videoPath, outputPath, MagicState.templateWidth,
                    MagicState.templateHeight, totalFrames);

        } else {

            // The playback path repeats the encode layout, but sizes the view from the file's own
            // metadata.
            videoWidth = videoHeight = screenWidth;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // Width
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // Height
                videoWidth = Integer.parseInt(width);
                videoHeight = Integer.parseInt(height);
            } catch (Exception e) {
                videoWidth = videoHeight = screenWidth;
            }

            videoContainer = FileUtils.createCenterFrame(this, (int) (screenHeight * 0), (int) (screenWidth * 0.97), (int) (screenWidth * 0.97));
            videoContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.shareLibColorGray));
            contentLayout.addView(videoContainer);

            // For a 1920x1080 file the ratio is about 1.78, so the view is 1047x589 on a 1080 px
            // screen. When the metadata is unreadable the fallback gives a ratio of 1 and a full
            // 1047 square.
            float ratio = (float) videoWidth / (float) videoHeight;
            if (ratio < 1) {
                videoView = FileUtils.createVideoView(this, (int) (screenWidth * 0.97 * ratio),
                        (int) (screenWidth * 0.97));
            } else {
                videoView = FileUtils.createVideoView(this, (int) (screenWidth * 0.97),
                        (int) (screenWidth * 0.97 / ratio));
            }

            videoView.setBackgroundColor(Color.TRANSPARENT);
            videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            videoContainer.addView(videoView);

            if (!FileUtils.isValidFile(videoPath)) {
                Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
            }

            // share buttons
            FrameLayout shareLayout = FileUtils.createFrame(this, (int) (0.02 * screenHeight + (int) (screenWidth * 0.97)), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
            shareLayout.setBackgroundResource(R.drawable.sharelib_bg_share);
            contentLayout.addView(shareLayout);

            ImageView facebookButton = new ImageView(this);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_facebook.png")).into(facebookButton);
            FrameLayout.LayoutParams facebookParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            facebookParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            facebookParams.leftMargin = (int) (screenWidth * 0.05);
            facebookButton.setLayoutParams(facebookParams);
            facebookButton.setOnClickListener(new SaveActivityClickListener(this, 2));
            shareLayout.addView(facebookButton);

            ImageView instagramButton = new ImageView(this);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_insta.png")).into(instagramButton);
            FrameLayout.LayoutParams instagramParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            instagramParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            instagramParams.leftMargin = (int) (screenWidth * 0.3);
            instagramButton.setLayoutParams(instagramParams);
            instagramButton.setOnClickListener(new SaveActivityClickListener(this, 3));
            shareLayout.addView(instagramButton);

            ImageView shareMoreButton = new ImageView(this);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_more_share.png")).into(shareMoreButton);
            FrameLayout.LayoutParams shareMoreParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            shareMoreParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            shareMoreParams.rightMargin = (int) (screenWidth * 0.3);
            shareMoreButton.setLayoutParams(shareMoreParams);
            shareMoreButton.setOnClickListener(new SaveActivityClickListener(this, 4));
            shareLayout.addView(shareMoreButton);

            ImageView deleteButton = new ImageView(this);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_delete_video.png")).into(deleteButton);
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(
                    (int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
            deleteParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            deleteParams.rightMargin = (int) (screenWidth * 0.05);
            deleteButton.setLayoutParams(deleteParams);
            deleteButton.setOnClickListener(new SaveActivityClickListener(this, 5));
            shareLayout.addView(deleteButton);

            // Playback never blocks the back button, so back goes straight to the launcher screen.
            AppConstants.creatingVideo = false;

            // load and play video
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            videoView.setOnPreparedListener(new MediaPreparedListener(this, 9));
            videoView.setOnErrorListener(new MediaErrorListener(this, 1));
            videoView.setOnCompletionListener(new MediaCompletionListener(this, 9));
        }
        // Reached on both paths, but only when neither early return was taken.
        loadNativeAd();
    }

    // The ad unit id comes from a string resource. A loaded ad is passed to an ActionRunnable that
    // holds this activity, with default VideoOptions, while EventAdapter receives load events.
    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, this.getResources().getString(R.string.admob_native));
        builder.forNativeAd(new ActionRunnable(SaveActivityMediaEncoderFace.this, 21));

        VideoOptions.Builder adOptions = new VideoOptions.Builder();
        VideoOptions videoOptions = adOptions.build();
        // native ad options carrying the video options above
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        builder.withAdListener(new EventAdapter(2));
        AdLoader adLoader = builder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adLoader.loadAd(requestBuilder.build());
    }

    public final void shareVideo(String packageName, String name, File video) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage(name.concat(" App not found"));
            builder.setPositiveButton("OK", new DialogDismissListener(10));
            builder.show();
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        intent.setPackage(packageName);
        // A FileProvider content URI is needed because file URIs cannot be handed to other apps on
        // newer Android. The call throws if the file lies outside the paths configured for this
        // authority.
        intent.putExtra(android.content.Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getString(R.string.shareMagicFileProviderAuthority), video));
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    // Yes is handled by SaveDiscardDialogListener with code 0. The buttons are recoloured only
    // after show, because AlertDialog has no buttons before it is shown and getButton would return
    // null.
    public final void showDeleteDialog() {

        dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dialogBuilder.setMessage("Are you sure delete this video?");
        dialogBuilder.setCancelable(true);

        dialogBuilder.setPositiveButton("Yes", new SaveDiscardDialogListener(this, 0));

        dialogBuilder.setNegativeButton("No", new DialogDismissListener(11));

        AlertDialog mAlert = dialogBuilder.create();
        mAlert.show();

        Button pbutton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.toastDelete));
        pbutton.setTypeface(pbutton.getTypeface(), Typeface.BOLD);

        Button nbutton = mAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.toastDelete));
        nbutton.setTypeface(nbutton.getTypeface(), Typeface.BOLD);
    }

    @Override
    public final void onBackPressed() {
        // While encoding runs, back only shows a toast and the activity stays open.
        if (AppConstants.creatingVideo) {
            Toast.makeText(this, "Please wait...video creating", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AppConstants.creatingVideo) {
            // Otherwise it opens LauncherMainActivity and finishes this screen.
            Intent choice = new Intent(this, LauncherMainActivity.class);
            startActivity(choice);
            finish();
            return;
        }

        // show dialog confirm to exit
        dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dialogBuilder.setMessage("Are you sure want to exit?");
        dialogBuilder.setCancelable(true);

        dialogBuilder.setPositiveButton("Yes", new SaveDiscardDialogListener(this, 1));

        dialogBuilder.setNegativeButton("No", new DialogDismissListener(12));

        AlertDialog mAlert = dialogBuilder.create();
        mAlert.show();

        Button pbutton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.toastDelete));
        pbutton.setTypeface(pbutton.getTypeface(), Typeface.BOLD);

        Button nbutton = mAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.toastDelete));
        nbutton.setTypeface(nbutton.getTypeface(), Typeface.BOLD);
    }

    @Override
    public final void onDestroy() {
        // Cancels any running FFmpeg work, clears the shared encoding flag so later screens are
        // not blocked, dismisses the progress dialog, stops playback and releases drawables.
        // Exceptions are swallowed so super.onDestroy still runs.
        try {
            FFmpeg.cancel();
            AppConstants.creatingVideo = false;
            DialogUtils.dismissProgress();
            if (videoView != null) {
                videoView.stopPlayback();
            }
            unbindDrawables(rootLayout);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    // unbind view
    public void unbindDrawables(View view) {
        // Walks the tree depth first from the given view. It detaches background callbacks and
        // clears ImageView drawables, then removes a group's children only after each child has
        // been visited. AdapterView subclasses are not descended into, since their children belong
        // to their adapter.
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    // populate an ad view with the native ad data
    public static void populateNativeAdView(SaveActivityMediaEncoderFace context, NativeAd nativeAd, NativeAdView adView) {
        // nativeAdView covers the entire admob native ad layout
        // actual assets are defined within the layout
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Each asset view from the layout is registered with the NativeAdView, and the ad data is
        // filled in, before setNativeAd at the end binds the ad.
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // show the ad's media content in the media view
        if (adView.getMediaView() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        // A missing body or call-to-action is made INVISIBLE, which keeps its space; a missing
        // icon becomes GONE, which collapses it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The store view shows the store name if present, falls back to the advertiser name, and
        // is hidden when both are null.
        if (adView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                if (nativeAd.getAdvertiser() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getStoreView()).setText(nativeAd.getAdvertiser());
                    adView.getStoreView().setVisibility(View.VISIBLE);
                }
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
