/*
 * When startup reports ready, decides whether the splash tries an app-open ad. If
 * RJD_GlobalAppData.shouldLoadAd is true, it starts a first load with SplashAdLoadCallback at step
 * 0, which allows one retry. Otherwise it goes straight to checkPermissionsAndNavigate. In either
 * case it then calls NativeAdPreloader.fetch, so a native ad starts loading while the splash
 * continues.
 */
package app.editor.listeners2;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SplashscreenActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.TemplateDownload.RJD_GlobalAppData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import loader.NativeAdPreloader;
import startup.ReadyListener;

public final class SplashscreenCallback implements ReadyListener {
    public final SplashscreenActivity activity;

    public SplashscreenCallback(SplashscreenActivity splashscreenActivity) {
        this.activity = splashscreenActivity;
    }

    @Override
    public final void onReady() {
        int i = SplashscreenActivity.DEFAULT_FLAG;
        SplashscreenActivity splashscreenActivity = this.activity;
        splashscreenActivity.getClass();
        try {
            // shouldLoadAd is given the application context rather than the activity.
            if (RJD_GlobalAppData.shouldLoadAd(splashscreenActivity.getApplicationContext())) {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                AppOpenAd.load(splashscreenActivity, splashscreenActivity.getString(2131886109), request, new SplashAdLoadCallback(splashscreenActivity, 0));
            } else {
                splashscreenActivity.checkPermissionsAndNavigate();
            }
        } catch (Exception e) {
            // Any failure here is rethrown unchecked, so NativeAdPreloader.fetch below is then skipped.
            throw new RuntimeException(e);
        }
        NativeAdPreloader.fetch(splashscreenActivity);
    }
}
