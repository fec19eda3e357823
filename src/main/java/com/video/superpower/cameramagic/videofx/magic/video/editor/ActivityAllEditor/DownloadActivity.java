/*
 * Shows a full-screen download page for one template and starts a ZipDownloadTask that fetches the
 * template's zip from the server. onCreate reads the extras "linkvideo", "linkicon" and
 * "sizeimage" and builds a scrolling layout: a header with a back icon, a title and a percentage
 * label, then the template icon and a 0–100 progress bar. The progress bar, label, zip URL, item
 * id, size string and this activity go to the task before execute(), and the task is kept in
 * downloadTask. onBackPressed and onDestroy read downloadTask.success, so both need onCreate to
 * have run first.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import androidx.core.content.ContextCompat;

import app.editor.listeners.DialogActionListener;
import app.editor.listeners.DialogDismissListener;

import app.magic.editor.ZipDownloadTask;

import clicks.BackClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import utils.UiUtils;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import utils.FileUtils;
import paths.PathUtils;

public class DownloadActivity extends Activity {

    public FrameLayout rootLayout;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public FrameLayout topContainer;
    public FrameLayout secondaryContainer;
    /**
     * Static, so every instance shares these two values. onCreate sets them to the display's
     * longer and shorter sides whatever the orientation, and all sizes on this page are fractions
     * of them.
     */
    public static int screenLargerSide;
    public static int screenSmallerSide;
    /**
     * Header label that starts at "0%"; the same view is given to the task as its progressText, so
     * the task's updates land here.
     */
    public TextView percentText;
    public String sizeImage;
    public String videoLink;
    /**
     * Set at the end of onCreate. onBackPressed and onDestroy dereference it directly.
     */
    public ZipDownloadTask downloadTask;

    /**
     * Yes and No are handled by DialogActionListener and DialogDismissListener with the codes
     * passed in. setCancelable(true) lets back or an outside tap close the dialog without either
     * button. The buttons are styled only after show(), because getButton returns null until the
     * dialog is fully created.
     */
    public final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setMessage("Cancel download now?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogActionListener(this, 5));
        builder.setNegativeButton("No", new DialogDismissListener(3));

        AlertDialog dialog = builder.create();
        dialog.show();

        // Set the Yes and No button text color
        Button btnYes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnYes.setTextColor(getResources().getColor(R.color.dialog_button_text));

        // Set the Yes and No button text style to bold
        btnYes.setTypeface(btnYes.getTypeface(), Typeface.BOLD);

        Button btnNo = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNo.setTextColor(getResources().getColor(R.color.dialog_button_text));

        // Set the Yes and No button text style to bold
        btnNo.setTypeface(btnNo.getTypeface(), Typeface.BOLD);
    }

    @Override
    public final void onBackPressed() {
        // While the download has not succeeded, back only opens the confirm dialog. Once success
        // is true this method does nothing and super is not called, so back does not close the
        // page.
        if (!downloadTask.success) {
            showCancelDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_download);

        this.sizeImage = getIntent().getStringExtra("sizeimage");

        // Portrait is locked on every API level except 26 (Android 8.0); there the orientation is
        // left as the manifest declares it.
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Display display = this.getWindowManager().getDefaultDisplay();
        screenSmallerSide = display.getWidth();
        screenLargerSide = display.getHeight();

        // Normalises to portrait terms. For example, a landscape display reporting 1920x1080 gives
        // smaller=1080 and larger=1920.
        if (screenSmallerSide > screenLargerSide) {
            int swap = screenSmallerSide;
            screenSmallerSide = screenLargerSide;
            screenLargerSide = swap;
        }

        rootLayout = findViewById(R.id.downloardactivity);
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background));

        // The scroll view is sized to one portrait screen. The vertical content layout inside it
        // has the smaller side as its width and wraps its height, so it scrolls only when its
        // content is taller.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(screenSmallerSide, screenLargerSide);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(rootParams);
        rootLayout.addView(scrollView);

        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenSmallerSide, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(screenSmallerSide, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams wrapParamsGravity = new FrameLayout.LayoutParams(screenSmallerSide, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapParamsGravity.gravity = Gravity.TOP;

        topContainer = new FrameLayout(this);
        secondaryContainer = new FrameLayout(this);
        topContainer.setLayoutParams(wrapParams);
        secondaryContainer.setLayoutParams(wrapParams);
        contentLayout.addView(topContainer);
        contentLayout.addView(secondaryContainer);

        // The header is 8% of the longer side; on a 1920 px side that is (int)153.6 = 153 px.
        FrameLayout headerFrame = FileUtils.createHeader(this, 0, screenSmallerSide, (int) (screenLargerSide * 0.08));
        headerFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
        topContainer.addView(headerFrame);

        ImageView backButton = new ImageView(this);

        String path = "file:///android_asset/icon/icon_back_dark.png";
        UiUtils.loadImage(path, Glide.with(getApplicationContext()), backButton);

        // The back icon is 3.5% of the longer side, so 1920 gives 67 px. It is inset 1/30 of the
        // smaller side from the left, so 1080 gives 36 px.
        int iconSize = (int) (screenLargerSide * 0.035);
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        backParams.gravity = Gravity.CENTER | Gravity.LEFT;
        backParams.leftMargin = screenSmallerSide / 30;
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(new BackClickListener(this, 4));

        headerFrame.addView(backButton);

        int marginH = (int) (screenSmallerSide * 0.0);
        TextView titleText = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = marginH;
        titleParams.topMargin = 0;
        titleParams.gravity = Gravity.CENTER;
        titleText.setLayoutParams(titleParams);
        titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
        titleText.setTextColor(ContextCompat.getColor(this, R.color.title_text));
        titleText.setText("Downloading...");
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        headerFrame.addView(titleText);

        // The header FrameLayout layers three children in one row: back icon at left, title
        // centered and this percentage label at right, inset 4% of the width.
        TextView progressText = new TextView(this);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = (int) (screenSmallerSide * 0.04);
        progressParams.topMargin = 0;
        progressParams.gravity = Gravity.CENTER | Gravity.RIGHT;
        progressText.setLayoutParams(progressParams);
        this.percentText = progressText;
        progressText.setTextAppearance(android.R.style.TextAppearance_Small);

        this.percentText.setTextColor(ContextCompat.getColor(this, R.color.title_text));
        percentText.setTypeface(percentText.getTypeface(), Typeface.BOLD);
        percentText.setText("0%");
        headerFrame.addView(percentText);

        // ---------- Icon image ----------

        String imagePath;
        String iconName = getIntent().getStringExtra("linkicon");
        String videoPath = getIntent().getStringExtra("linkvideo");
        // Looks for the icon under the template's local directory first. If that file is missing,
        // the icon is loaded by Glide from the server at getServerUrl() + link + "/" + icon name.
        imagePath = PathUtils.templateDir(this, videoPath) + "/" + iconName;
        if (!FileUtils.fileExists(imagePath)) {
            String url = PathUtils.getServerUrl() + videoPath + "/" + iconName;
            ImageView imageView = new ImageView(this);
            // The icon's height is 40% of the smaller side and its width wraps. On 1080x1920 that
            // is 432 px tall, with a top margin of (int)182.4 = 182 px that clears the 153 px
            // header.
            int height = (int) (screenSmallerSide * 0.4);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            imageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            imageParams.topMargin = (int) (screenLargerSide * 0.095);
            imageView.setLayoutParams(imageParams);
            topContainer.addView(imageView);
            Glide.with(getApplicationContext()).load(url).into(imageView);
        } else {
            ImageView imageView2 = new ImageView(this);
            int height = (int) (screenSmallerSide * 0.4);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            imageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            imageParams.topMargin = (int) (screenLargerSide * 0.095);
            imageView2.setLayoutParams(imageParams);
            topContainer.addView(imageView2);
            UiUtils.loadImage(imagePath, Glide.with(getApplicationContext()), imageView2);
        }

        // ---------- Zip download and ZipDownloadTask ----------

        this.videoLink = getIntent().getStringExtra("linkvideo");
        // The zip sits in a folder named after the link. For example, link "t1" gives
        // getServerUrl() + "t1/t1.zip".
        String zipUrl = PathUtils.getServerUrl() + this.videoLink + "/" + this.videoLink + ".zip";
        // Inflated without a parent, so the layout's own params are not applied and explicit
        // params are set below.
        ProgressBar progressBar = (ProgressBar) this.getLayoutInflater().inflate(R.layout.progress_horizontal, null);
        FrameLayout.LayoutParams progressbarParams = new FrameLayout.LayoutParams(screenSmallerSide, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressbarParams.gravity = Gravity.TOP;
        // The bar starts at 7.5% of the longer side (144 px on 1920), inside the 153 px header.
        // Because it is added to topContainer after the header, it draws on top of it.
        progressbarParams.topMargin = (int) (DownloadActivity.screenLargerSide * 0.075);
        progressBar.setLayoutParams(progressbarParams);
        this.topContainer.addView(progressBar);
        // The 0–100 range matches the percentage shown in percentText.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        TextView progressLabel = this.percentText;
        String zipDownloadTaskItemId = this.videoLink;
        String imageSize = this.sizeImage;

        // Every field the task reads in the shown code is assigned here before execute(). These
        // are the bar, the label, the URL, the owning activity, the item id (the link) and the
        // size string from "sizeimage".
        ZipDownloadTask task = new ZipDownloadTask();
        task.progressBar = progressBar;
        task.url = zipUrl;
        task.activity = this;
        task.itemId = zipDownloadTaskItemId;
        task.fileSize = imageSize;
        task.progressText = progressLabel;

        PathUtils.prepare(this);
        // The flag starts false, so back and onDestroy treat the download as pending until the
        // task sets it to true.
        task.success = false;
        this.downloadTask = task;

        task.execute();
    }

    @Override
    public final void onDestroy() {

        // Cancellation is requested only while the download is unfinished; a completed task is
        // left alone when the page is destroyed.
        if (!downloadTask.success) {
            downloadTask.success = false;
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
