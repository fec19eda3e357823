/*
 * Builds the save-and-share screen in code on top of a layout resource: a purple header, a scroll
 * area holding a square gray video frame, and a row of four share icons. onCreate reads the video
 * path and flags from the intent and gets the video's size with MediaMetadataRetriever. It then
 * either starts a MergeVideoTask that reports to a ProgressLabel through EncoderHolder, or plays
 * the file with the numbered media listeners. Each click goes to SaveShareClickListener with an
 * action number. The static AppConstants.creatingVideo flag is set here and blocks onBackPressed
 * while true. onDestroy clears it after FFmpeg.cancel().
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.arthenica.mobileffmpeg.FFmpeg;
import config.AppConstants;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.io.File;

import app.common.ProgressLabel;
import app.editor.listeners.DialogDismissListener;
import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaErrorListener;
import app.editor.listeners2.MediaPreparedListener;
import app.editor.listeners2.SaveDialogClickListener;
import app.editor.listeners2.SaveShareClickListener;
import app.magic.editor.MagicState;
import app.magic.editor.MergeVideoTask;
import app.save.EncoderHolder;
import dialogs.DialogUtils;
import paths.PathUtils;
import utils.FileUtils;

/**
 * Save and share screen of the editors other than the face editor, and the viewer of My Creations.
 * With "encode" it transcodes KEY_LINK_VIDEO (VideoTranscoder mode 0, through MergeVideoTask) into
 * a new output video behind a % ring and then plays it; otherwise it plays KEY_LINK_VIDEO. Share to
 * Facebook, Instagram or any app, delete with confirmation; back opens the launcher. With "no_menu"
 * (opened from My Creations) the menu header is hidden.
 */
public class SaveActivityMediaEncoder extends Activity {
    /**
     * Built in onCreate from shareMessage plus the store link for this package, and sent as
     * EXTRA_TEXT by shareVideo.
     */
    public String shareText;
    public final String shareMessage = "Create your own video by download app\n";
    public FrameLayout rootLayout;
    public FrameLayout videoContainer;
    public VideoView videoView;
    public ScrollView scrollView;
    public LinearLayout scrollContent;
    public FrameLayout contentLayout, bottomLayout;
    /**
     * Static, so each onCreate overwrites them for all instances; most sizes on this screen are
     * fractions of these two.
     */
    public static int screenWidth, screenHeight;
    /**
     * The file's pixel size from its metadata, or a screenWidth square (ratio 1) when the metadata
     * cannot be read.
     */
    public int videoWidth, videoHeight;
    /**
     * outputPath is only assigned in encode mode and stays null during plain playback.
     */
    public String videoPath, outputPath;
    public boolean noMenu;
    public AlertDialog.Builder dialogBuilder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sharelib_activity_save);
        // On API 26 (O) the requested orientation is left untouched; on every other level it is
        // set to unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        shareText = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
        rootLayout = findViewById(R.id.rootLayout);
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        noMenu = getIntent().getBooleanExtra("no_menu", false);
        // Without KEY_LINK_VIDEO there is nothing to show, and the return keeps the rest of
        // onCreate from using a null path.
        if (videoPath == null) {
            finish();
            return;
        }

        // Scroll area below a header of 6% of the screen height.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - (int) (screenHeight * 0.12));
        scrollParams.gravity = Gravity.TOP;
        // The scroll area is 12% shorter than the screen and starts 6% down, so 6% stays free
        // below it too; on a 2000 px screen it spans y 120 to 1880.
        scrollParams.topMargin = (int) (screenHeight * 0.06);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);
        scrollContent = new LinearLayout(this);
        scrollContent.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContent);
        // One params object is shared by both frames: full screen width, height wrapping their
        // children.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout = new FrameLayout(this);
        bottomLayout = new FrameLayout(this);
        contentLayout.setLayoutParams(contentParams);
        bottomLayout.setLayoutParams(contentParams);
        scrollContent.addView(contentLayout);
        scrollContent.addView(bottomLayout);

        // The header is added after the scroll view, so it is drawn over it at the top.
        FrameLayout menuHeader = FileUtils.createTopFrame(this, 0, screenWidth, (int) (screenHeight * 0.06));
        menuHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.mediaEditorPurple));
        rootLayout.addView(menuHeader);
        ImageView backButton = new ImageView(this);
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backButton);
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.03), (int) (screenHeight * 0.03));
        backParams.gravity = Gravity.CENTER_VERTICAL;
        backParams.leftMargin = screenWidth / 40;
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(new SaveShareClickListener(this, 7));
        menuHeader.addView(backButton);
        TextView logoText = new TextView(this);
        logoText.setText("Share Video");
        logoText.setTextAppearance(android.R.style.TextAppearance_Medium);
        logoText.setTypeface(logoText.getTypeface(), Typeface.BOLD);
        logoText.setTextColor(ContextCompat.getColor(this, R.color.white));
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        logoText.setLayoutParams(textParams);
        menuHeader.addView(logoText);
        View headerLine = FileUtils.createView(this, 0, screenWidth, getResources().getDimensionPixelSize(R.dimen.sharelib_header_height));
        headerLine.setBackgroundResource(R.drawable.sharelib_bg_header);
        menuHeader.addView(headerLine);
        // GONE removes the header, but the scroll area keeps its 6% top margin, so that strip
        // stays empty.
        menuHeader.setVisibility(noMenu ? View.GONE : View.VISIBLE);

        boolean encode = getIntent().getBooleanExtra("encode", false);
        // Square default, used whenever the metadata read below does not complete.
        videoWidth = videoHeight = screenWidth;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // If extractMetadata returns null, parseInt throws and the catch restores the square
            // default.
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
        } catch (Exception e) {
            videoWidth = videoHeight = screenWidth;
        }
        // The container is a square 97% of the screen width wide, whatever the video's shape.
        videoContainer = FileUtils.createCenterFrame(this, 0, (int) (screenWidth * 0.97), (int) (screenWidth * 0.97));
        videoContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.shareLibColorGray));
        contentLayout.addView(videoContainer);
        // Encoding takes the output shape of the template (MagicState); playback the file's own.
        float ratio = encode ? (float) MagicState.templateWidth / (float) MagicState.templateHeight : (float) videoWidth / (float) videoHeight;
        // Fits the video inside that square: on a 1080 px wide screen the side is 1047.6, so a
        // portrait 9:16 ratio of 0.5625 gives 589x1047, and a landscape 16:9 ratio gives 1047x589.
        if (ratio < 1) {
            videoView = FileUtils.createVideoView(this, (int) (screenWidth * 0.97 * ratio), (int) (screenWidth * 0.97));
        } else {
            videoView = FileUtils.createVideoView(this, (int) (screenWidth * 0.97), (int) (screenWidth * 0.97 / ratio));
        }
        videoView.setBackgroundColor(Color.TRANSPARENT);
        videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        videoContainer.addView(videoView);
        // The file check comes after the video views are built; on failure a toast is shown and
        // the screen closes.
        if (!FileUtils.isValidFile(videoPath)) {
            Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Share row: Facebook, Instagram, any app, delete. The listener's action numbers differ
        // between the two modes.
        FrameLayout shareLayout = FileUtils.createFrame(this, (int) (0.02 * screenHeight + (int) (screenWidth * 0.97)), (int) (screenWidth * 0.97), (int) (screenHeight * 0.12));
        shareLayout.setBackgroundResource(R.drawable.sharelib_bg_share);
        contentLayout.addView(shareLayout);
        // Left icons are measured from the left edge and right icons from the right, at 5% and 30%
        // of the width.
        addShareButton(shareLayout, "icon_facebook.png", Gravity.LEFT, 0.05, encode ? 3 : 8);
        addShareButton(shareLayout, "icon_insta.png", Gravity.LEFT, 0.3, encode ? 0 : 4);
        addShareButton(shareLayout, "icon_more_share.png", Gravity.RIGHT, 0.3, encode ? 1 : 5);
        addShareButton(shareLayout, "icon_delete_video.png", Gravity.RIGHT, 0.05, encode ? 2 : 6);

        if (encode) {
            // Set before the task starts so that back is refused for the whole encode, until
            // something clears it.
            AppConstants.creatingVideo = true;
            ProgressLabel progressLabel = new ProgressLabel(this);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.35), (int) (screenWidth * 0.35));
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
            PathUtils.prepare(this);
            outputPath = PathUtils.getOutputPath("MagicVideo");
            // Bitrate grows with the template's pixel count: a 720x1280 template gives 720 * 1280
            // * 30 = 27,648,000.
            int bitrate = MagicState.templateWidth * MagicState.templateHeight * 30;
            // The task gets the template's size, not the source's, so the output matches the ratio
            // used for the view above.
            new MergeVideoTask(new EncoderHolder(this, progressLabel, 29, false), videoPath, outputPath,
                    MagicState.templateWidth, MagicState.templateHeight, bitrate).execute(new File[0]);
        } else {
            // Cleared here so that a value left over from an earlier encode does not block back
            // during plain playback.
            AppConstants.creatingVideo = false;
            // Playback starts through the prepared, error and completion listeners rather than
            // here.
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            videoView.setOnPreparedListener(new MediaPreparedListener(this, 6));
            videoView.setOnErrorListener(new MediaErrorListener(this, 0));
            videoView.setOnCompletionListener(new MediaCompletionListener(this, 6));
        }
    }

    /** One square share icon, 8% of the screen height, margin as a fraction of the width. */
    public final void addShareButton(FrameLayout shareLayout, String icon, int side, double margin, int action) {
        ImageView button = new ImageView(this);
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/" + icon)).into(button);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenHeight * 0.08), (int) (screenHeight * 0.08));
        // The side is OR'd with CENTER_VERTICAL so each icon, 8% of the screen height, sits
        // centred in the 12% high row.
        params.gravity = side | Gravity.CENTER_VERTICAL;
        // Only LEFT uses a left margin; any other side value is given a right margin instead.
        if (side == Gravity.LEFT) {
            params.leftMargin = (int) (screenWidth * margin);
        } else {
            params.rightMargin = (int) (screenWidth * margin);
        }
        button.setLayoutParams(params);
        button.setOnClickListener(new SaveShareClickListener(this, action));
        shareLayout.addView(button);
    }

    /** Shares the video to one app; a dialog says so when the app is not installed. */
    public final void shareVideo(String packageName, String name, File video) {
        try {
            // getPackageInfo throws when the package is not installed; any exception leads to the
            // warning dialog and an early return.
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage(name.concat(" App not found"));
            builder.setPositiveButton("OK", new DialogDismissListener(10));
            builder.show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setPackage(packageName);
        // A FileProvider content URI stands in for the file path, and the read-grant flag below
        // lets the target app open it.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.shareMagicFileProviderAuthority), video));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The intent is still wrapped in a chooser, even though setPackage narrows it to one app.
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public final void showDeleteDialog() {
        // The builder is kept in a field; the dialog itself is only a local.
        dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dialogBuilder.setMessage("Are you sure delete this video?");
        dialogBuilder.setCancelable(true);
        // Yes goes to SaveDialogClickListener action 0, and No goes to DialogDismissListener 11.
        dialogBuilder.setPositiveButton("Yes", new SaveDialogClickListener(this, 0));
        dialogBuilder.setNegativeButton("No", new DialogDismissListener(11));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
        // The buttons are fetched after show(), once the dialog has created them, so they can be
        // recoloured and bolded.
        Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(ContextCompat.getColor(this, R.color.toastDelete));
        positive.setTypeface(positive.getTypeface(), Typeface.BOLD);
        Button negative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(ContextCompat.getColor(this, R.color.toastDelete));
        negative.setTypeface(negative.getTypeface(), Typeface.BOLD);
    }

    @Override
    public final void onBackPressed() {
        // While a video is being made, back only shows a toast and the screen stays.
        if (AppConstants.creatingVideo) {
            Toast.makeText(this, "Please wait...video creating", Toast.LENGTH_SHORT).show();
            return;
        }
        // Back always opens the launcher and finishes this screen, rather than returning to the
        // screen that opened it.
        startActivity(new Intent(this, LauncherMainActivity.class));
        finish();
    }

    @Override
    public final void onDestroy() {
        // Cancels any running FFmpeg job, clears the shared flag, closes the progress dialog and
        // stops playback. Exceptions are swallowed so that super.onDestroy still runs.
        try {
            FFmpeg.cancel();
            AppConstants.creatingVideo = false;
            DialogUtils.dismissProgress();
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
