package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import app.events.Event;
import com.google.ads.mediation.d_2;
import dialogs.DialogUtils;
import interstitial.AdLoadListener;
import interstitial.LoadedAd;

/**
 * kind picks the branch in both callbacks: 0 and 1 call DialogUtils.proceed on an event, and any
 * other value closes the dialogs instead.
 */
public final class InterstitialLoadListener extends AdLoadListener {

    public final Activity activity;
    public final int kind;
    public InterstitialLoadListener(Activity activity, int i) {
        super();
        this.kind = i;
        this.activity = activity;
    }


    @Override
    public final void onEvent(Event event) {
        switch (this.kind) {
            case 0:
                // event.data is cast to String, so a non-String payload throws ClassCastException.
                Log.i("interstitialAd==>", (String) event.data);
                DialogUtils.proceed(this.activity);
                return;

            case 1:
                Log.i("interstitialAd==>", (String) event.data);
                DialogUtils.proceed(this.activity);
                return;

            default:
                Log.i("interstitialAd==>", (String) event.data);
                // Closes a showing dialog, then dismisses the dismissible and clears it so it is
                // dismissed only once.
                Dialog dialog = DialogUtils.dialog;
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dialog.dismiss();
                }
                Dismissible dismissible = DialogUtils.dismissible;
                if (dismissible != null) {
                    dismissible.dismiss();
                    DialogUtils.dismissible = null;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onLoaded(Object loadedAd) {
        switch (this.kind) {
            case 0: {
                LoadedAd ad1 = (LoadedAd) loadedAd;
                Log.i("interstitialAd==>", "onAdLoaded");
                // Any showing dialog is closed before the ad is shown.
                Dialog dialog = DialogUtils.dialog;
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dialog.dismiss();
                }
                ad1.show(this.activity);
                // The callback is set after show(); kind 0 passes 3 to d_2.
                ad1.setCallback(new d_2(this, 3));
                return;
            }

            case 1: {
                LoadedAd ad1 = (LoadedAd) loadedAd;
                Log.i("interstitialAd==>", "onAdLoaded");
                Dialog dialog = DialogUtils.dialog;
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dialog.dismiss();
                }
                ad1.show(this.activity);
                // Same as kind 0, but passes 4.
                ad1.setCallback(new d_2(this, 4));
                return;
            }

            default: {
                LoadedAd ad1 = (LoadedAd) loadedAd;
                Log.i("interstitialAd==>", "onAdLoaded");
                Dialog dialog = DialogUtils.dialog;
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dialog.dismiss();
                }
                ad1.show(this.activity);
                // Other kinds use InterstitialCallback, which closes the dialogs on dismiss or
                // show failure.
                InterstitialCallback callback = new InterstitialCallback();
                ad1.setCallback(callback);
                return;
            }
        }
    }
}
