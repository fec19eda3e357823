/*
 * Reacts to an interstitial's full-screen events. On dismissal and on failure to show, it closes
 * the shared DialogUtils dialog if it is showing and runs the pending Dismissible. Showing the ad
 * only logs, and onEvent and onLoaded do nothing. InterstitialLoadListener attaches this callback
 * for any kind other than 0 or 1.
 */
package app.ads;

import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import app.events.AdListener;
import dialogs.DialogUtils;

public final class InterstitialCallback extends AdListener {
    public InterstitialCallback(){
    }


    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("interstitialAd==>", "The ad was dismissed.");
        Dialog dialog = DialogUtils.dialog;
        if (dialog != null && dialog.isShowing()) {
            DialogUtils.dialog.dismiss();
        }
        Dismissible dismissible = DialogUtils.dismissible;
        if (dismissible != null) {
            dismissible.dismiss();
            // Cleared after the call, so a later dismissal or failure does not run the same action
            // twice.
            DialogUtils.dismissible = null;
        }
    }

    @Override
    public final void onEvent(AdError event) {

    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("interstitialAd==>", "The ad was shown.");
    }
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("interstitialAd==>", "The ad failed to show.");
        Dialog dialog = DialogUtils.dialog;
        if (dialog != null && dialog.isShowing()) {
            DialogUtils.dialog.dismiss();
        }
        Dismissible dismissible = DialogUtils.dismissible;
        if (dismissible != null) {
            dismissible.dismiss();
            // Cleared for the same reason as on dismissal: each stored action runs at most once.
            DialogUtils.dismissible = null;
        }
    }

    @Override
    public final void onLoaded(Object loadedAd) {
    }
}
