/*
 * Receives the outcome of an interstitial load and acts on the kind chosen at construction. On
 * failure, kinds 0 and 1 log and pass the activity to DialogUtils.proceed. Any other kind closes a
 * showing dialog and runs the pending Dismissible once. On success, every kind logs, closes a
 * showing dialog and shows the ad. Kinds 0 and 1 then attach a ContentCallback with 3 or 4; others
 * attach an InterstitialCallback.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import dialogs.DialogUtils;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {

    public final Activity activity;
    /**
     * Chooses the branch in both callbacks: 0 and 1 have their own cases, and every other value,
     * such as 2 or -1, takes the default.
     */
    public final int kind;
    public InterstitialLoadListener(Activity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            case 0:
                Log.i("interstitialAd==>", error.getMessage());
                // The flow continues even though no ad was shown; the error is only logged.
                DialogUtils.proceed(this.activity);
                return;

            case 1:
                Log.i("interstitialAd==>", error.getMessage());
                DialogUtils.proceed(this.activity);
                return;

            default:
                Log.i("interstitialAd==>", error.getMessage());
                // The default kind has no proceed call; it only closes the dialog and runs the
                // pending action.
                Dialog dialog = DialogUtils.dialog;
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dialog.dismiss();
                }
                Dismissible dismissible = DialogUtils.dismissible;
                if (dismissible != null) {
                    dismissible.dismiss();
                    // Cleared so the action runs at most once, the same rule InterstitialCallback
                    // keeps.
                    DialogUtils.dismissible = null;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd loadedAd) {
        switch (this.kind) {
            case 0: {
                InterstitialAd ad = loadedAd;
                Log.i("interstitialAd==>", "onAdLoaded");
                Dialog dialog = DialogUtils.dialog;
                // Closed before show(), so the shared dialog is gone when the ad takes the screen.
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dialog.dismiss();
                }
                ad.show(this.activity);
                // The callback is set after show(); kind 0 passes 3 to ContentCallback.
                ad.setFullScreenContentCallback(new ContentCallback(this, 3));
                return;
            }

            case 1: {
                InterstitialAd ad = loadedAd;
                Log.i("interstitialAd==>", "onAdLoaded");
                Dialog dialog = DialogUtils.dialog;
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dialog.dismiss();
                }
                ad.show(this.activity);
                // Same steps as kind 0, but 4 is passed to ContentCallback instead of 3.
                ad.setFullScreenContentCallback(new ContentCallback(this, 4));
                return;
            }

            default: {
                InterstitialAd ad = loadedAd;
                Log.i("interstitialAd==>", "onAdLoaded");
                Dialog dialog = DialogUtils.dialog;
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dialog.dismiss();
                }
                ad.show(this.activity);
                // With this callback, dismissal or a failure to show closes the dialog and runs
                // the pending Dismissible.
                InterstitialCallback callback = new InterstitialCallback();
                ad.setFullScreenContentCallback(callback);
                return;
            }
        }
    }
}
