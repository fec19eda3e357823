/*
 * Shows a full-screen splash that creates or reuses the shared AdManager, starts an ad load
 * through a SplashConsentCallback that holds this activity, and loops a Lottie animation above a
 * progress bar. checkPermissionsAndNavigate leaves the splash: it opens the main screen when the
 * needed media permissions are granted, or the permission screen when they are not, and then
 * finishes this activity.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import androidx.core.content.ContextCompat;

import receivers.UpdateDataReceiver;

import views.SplashConsentCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.view.Window;
import android.view.WindowManager;

import app.ads.AdManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Splash screen that starts an ad load and loops a loading animation. It keeps its UpdateDataReceiver
 * registered with LocalBroadcastManager only while resumed.
 */
@SuppressLint({"SetJavaScriptEnabled", "CustomSplashScreen"})
public class SplashscreenActivity extends Activity {

    public static final int DEFAULT_FLAG = 0;
    public LottieAnimationView loadingAnimation;
    // One instance per activity, so the receiver unregistered in onPause is the same object that
    // onResume registered.
    public final UpdateDataReceiver receiverKey = new UpdateDataReceiver(3);

    // Points at the process-wide AdManager.instance rather than owning a separate manager.
    public AdManager adManager;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);

        // Only the first splash creates the shared manager, passing this activity as its context;
        // later launches reuse the existing instance.
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager(this);
        }
        adManager = AdManager.instance;

        // Starts the ad load before the views are set up, so loading overlaps with the animation.
        adManager.loadAd(new SplashConsentCallback(this, 2));

        ProgressBar mProgressBar = findViewById(R.id.progress);
        mProgressBar.setVisibility(View.VISIBLE);

        loadingAnimation = findViewById(R.id.loadingAnimation);
        loadingAnimation.setAnimation(R.raw.getstart);
        loadingAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        // A repeat count of -1 is Lottie's infinite value, so the animation loops until
        // checkPermissionsAndNavigate pauses it.
        loadingAnimation.setRepeatCount(-1);


    }

    @Override
    public final void onPause() {
        // Unregister the update receiver and drop its entries from every action list
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiverKey);
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Register the update receiver under its own key and under each filter action
        IntentFilter filter = new IntentFilter("ACTION_UPDATE_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiverKey, filter);
        super.onResume();
    }

    // Android 13 (TIRAMISU) and later check the two READ_MEDIA permissions, and older versions
    // check external storage read and write. Both permissions in the pair must be granted to reach
    // LauncherMainActivity; if either is missing, ActPermission opens instead.
    public final void checkPermissionsAndNavigate() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int imagesPermissionStatus = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            int videoPermissionStatus = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO");
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (imagesPermissionStatus == 0 && videoPermissionStatus == 0) {
                intent = new Intent(this, LauncherMainActivity.class);
            } else {
                intent = new Intent(this, ActPermission.class);
            }
        } else {
            int readStoragePermissionStatus = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            int writeStoragePermissionStatus = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (writeStoragePermissionStatus == 0 && readStoragePermissionStatus == 0) {
                intent = new Intent(this, LauncherMainActivity.class);
            } else {
                intent = new Intent(this, ActPermission.class);
            }
        }
        // The loop is paused before leaving, and finish() takes the splash off the back stack so
        // Back does not return to it.
        loadingAnimation.pauseAnimation();
        startActivity(intent);
        finish();
    }
}
