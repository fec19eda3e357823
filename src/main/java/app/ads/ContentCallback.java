package app.ads;

import android.app.Dialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.editor.listeners2.SplashAdLoadCallback;
import dialogs.DialogUtils;

/**
 * Full-screen ad callback; kind picks the owner. 1 and 2 (owner SplashAdLoadCallback): when the
 * splash ad closes or cannot show, the splash goes on to the permission check. 3 and 4 (owner
 * InterstitialLoadListener): when the interstitial closes or cannot show, the dialogs close and
 * the pending action runs.
 */
public final class ContentCallback extends FullScreenContentCallback {
    public final Object owner;
    public final int kind;

    public ContentCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        next();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        next();
    }

    /** Moves on from the ad, as the owner's kind says. */
    private void next() {
        switch (this.kind) {
            case 1:
            case 2:
                ((SplashAdLoadCallback) this.owner).activity.checkPermissionsAndNavigate();
                return;
            default:
                Dialog dialog = DialogUtils.dialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Dismissible dismissible = DialogUtils.dismissible;
                if (dismissible != null) {
                    dismissible.dismiss();
                    DialogUtils.dismissible = null;
                }
                DialogUtils.proceed(((InterstitialLoadListener) this.owner).activity);
                return;
        }
    }
}
