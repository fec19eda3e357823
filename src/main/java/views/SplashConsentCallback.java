package views;

import android.app.Activity;

import app.editor.listeners2.SplashscreenCallback;

import callbacks.Callback;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SplashscreenActivity;

/**
 * Consent-complete callback handed to AdManager.loadAd. Case 2 (splash): whatever the consent
 * result, start the ads SDK and go on with SplashscreenCallback.onReady.
 */
public final class SplashConsentCallback extends Callback {

    public SplashConsentCallback(Activity activity, int kind) {
        super(activity, kind);
    }

    @Override
    public void onResult(FormError formError) {
        switch (this.kind) {
            case 2:
                SplashscreenActivity activity = (SplashscreenActivity) this.target;
                MobileAds.initialize(activity);
                new SplashscreenCallback(activity).onReady();
                return;
            default:
                super.onResult(formError);
        }
    }
}
