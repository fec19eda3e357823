/*
 * Load callback for the splash screen's app-open ad, where step 0 marks the first attempt and any
 * other value the retry. A failed first attempt builds a new request for the same ad unit and
 * loads again with step 1. A failed retry goes straight to checkPermissionsAndNavigate, so a chain
 * started at step 0 makes at most two loads. A loaded ad is shown and given an
 * app.ads.ContentCallback, with index 1 after the first attempt and 2 after the retry; a null ad
 * skips straight to navigation.
 */
package app.editor.listeners2;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SplashscreenActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class SplashAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final int step;
    public final SplashscreenActivity activity;

    public SplashAdLoadCallback(SplashscreenActivity splashscreenActivity, int step) {
        this.step = step;
        this.activity = splashscreenActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError event) {
        switch (this.step) {
            case 0:
                // First failure: try loading once more before moving on.
                SplashscreenActivity splashscreenActivity = this.activity;
                splashscreenActivity.getClass();
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                // The ad unit id is read from a string resource; SplashscreenCallback uses the
                // same id for the first load.
                AppOpenAd.load(splashscreenActivity, splashscreenActivity.getString(2131886109), request, new SplashAdLoadCallback(splashscreenActivity, 1));
                return;
            default:
                SplashscreenActivity splashscreenActivity2 = this.activity;
                splashscreenActivity2.getClass();
                // Second failure: the ad is given up and the splash moves on.
                splashscreenActivity2.checkPermissionsAndNavigate();
                return;
        }
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        switch (this.step) {
            case 0:
                AppOpenAd ad2 = ad;
                SplashscreenActivity splashscreenActivity = this.activity;
                splashscreenActivity.getClass();
                if (ad2 != null) {
                    ad2.show(splashscreenActivity);
                } else {
                    // With no ad to show, the splash goes on to the permission check.
                    splashscreenActivity.checkPermissionsAndNavigate();
                    return;
                }
                // The full-screen callback is attached after show is called, and its index, 1 here
                // and 2 for the retry, tells it which load produced the ad.
                ad2.setFullScreenContentCallback(new app.ads.ContentCallback(this, 1));
                return;
            default:
                AppOpenAd ad22 = ad;
                SplashscreenActivity splashscreenActivity2 = this.activity;
                splashscreenActivity2.getClass();
                if (ad22 != null) {
                    ad22.show(splashscreenActivity2);
                } else {
                    splashscreenActivity2.checkPermissionsAndNavigate();
                    return;
                }
                ad22.setFullScreenContentCallback(new app.ads.ContentCallback(this, 2));
                return;
        }
    }
}
