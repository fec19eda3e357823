package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import compat.RenderFlags;

import receivers.ReceiverKey;

import views.RectView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.ads.AdManager;

import broadcast.ReceiverEntry;
import broadcast.ReceiverRegistry;

import com.airbnb.lottie.LottieAnimationView;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Splash screen that starts an ad load and loops a loading animation. It keeps its ReceiverKey
 * registered in ReceiverRegistry only while resumed.
 */
@SuppressLint({"SetJavaScriptEnabled", "CustomSplashScreen"})
public class SplashscreenActivity extends Activity {

    public static final int DEFAULT_FLAG = 0;
    public LottieAnimationView loadingAnimation;
    public final ReceiverKey receiverKey = new ReceiverKey(3);

    public AdManager adManager;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN. Both must be set
        // before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splashscreen);

        // AdManager.instance is created lazily by whichever activity gets here first; later
        // callers reuse it.
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager(this);
        }
        adManager = AdManager.instance;

        adManager.loadAd(new RectView(this, 2));

        ProgressBar mProgressBar = findViewById(R.id.progress);
        mProgressBar.setVisibility(View.VISIBLE);

        loadingAnimation = findViewById(R.id.loadingAnimation);
        loadingAnimation.setAnimation(R.raw.getstart);
        loadingAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        // A repeat count of -1 is Lottie's INFINITE, so the animation loops until
        // checkPermissionsAndNavigate pauses it.
        loadingAnimation.setRepeatCount(-1);


    }

    @Override
    public final void onPause() {
        // Unregister the update receiver and drop its entries from every action list
        ReceiverRegistry registry = ReceiverRegistry.getInstance(this);
        ReceiverKey receiver = this.receiverKey;
        HashMap receivers = registry.receivers;
        synchronized (receivers) {
            // Removing the key's own list first means a second onPause finds null and does
            // nothing.
            ArrayList entries = (ArrayList) registry.receivers.remove(receiver);
            if (entries != null) {
                // Each entry is flagged dead before it leaves the registry.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    ReceiverEntry entry = (ReceiverEntry) entries.get(i);
                    entry.dead = true;
                    for (int j = 0; j < entry.filter.countActions(); j++) {
                        String action = entry.filter.getAction(j);
                        ArrayList actionEntries = (ArrayList) registry.actions.get(action);
                        if (actionEntries != null) {
                            // Walk backwards so remove(k) does not shift entries that are still
                            // unvisited. Entries are matched by receiver key, not by entry
                            // identity.
                            for (int k = actionEntries.size() - 1; k >= 0; k--) {
                                ReceiverEntry actionEntry = (ReceiverEntry) actionEntries.get(k);
                                if (actionEntry.receiver == receiver) {
                                    actionEntry.dead = true;
                                    actionEntries.remove(k);
                                }
                            }
                            // Empty action lists are dropped, so the actions map only holds
                            // actions that still have receivers.
                            if (actionEntries.size() <= 0) {
                                registry.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Register the update receiver under its own key and under each filter action
        ReceiverRegistry registry = ReceiverRegistry.getInstance(this);
        ReceiverKey receiver = this.receiverKey;
        IntentFilter filter = new IntentFilter("ACTION_UPDATE_DATA");
        // This takes the same lock as onPause, so the receivers and actions maps always change
        // together.
        synchronized (registry.receivers) {
            // One entry object is shared between the key's list and every action list it is filed
            // under.
            ReceiverEntry entry = new ReceiverEntry(filter, receiver);
            ArrayList entries = (ArrayList) registry.receivers.get(receiver);
            if (entries == null) {
                entries = new ArrayList<>(1);
                registry.receivers.put(receiver, entries);
            }
            entries.add(entry);
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList actionEntries = (ArrayList) registry.actions.get(action);
                if (actionEntries == null) {
                    actionEntries = new ArrayList<>(1);
                    registry.actions.put(action, actionEntries);
                }
                actionEntries.add(entry);
            }
        }
        super.onResume();
    }

    // Picks the next screen from the permissions the platform version uses: media images and video
    // on API 33 and up, read and write storage below. Both permissions must return 0 (granted); if
    // either is missing, ActPermission opens. finish() keeps the splash screen off the back stack.
    public final void checkPermissionsAndNavigate() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 33) {
            int imagesPermissionStatus = RenderFlags.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            int videoPermissionStatus = RenderFlags.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO");
            if (imagesPermissionStatus == 0 && videoPermissionStatus == 0) {
                intent = new Intent(this, LauncherMainActivity.class);
            } else {
                intent = new Intent(this, ActPermission.class);
            }
        } else {
            int readStoragePermissionStatus = RenderFlags.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            int writeStoragePermissionStatus = RenderFlags.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (writeStoragePermissionStatus == 0 && readStoragePermissionStatus == 0) {
                intent = new Intent(this, LauncherMainActivity.class);
            } else {
                intent = new Intent(this, ActPermission.class);
            }
        }
        loadingAnimation.pauseAnimation();
        startActivity(intent);
        finish();
    }
}
