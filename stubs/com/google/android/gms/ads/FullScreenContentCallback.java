// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: every ad load fails with "no fill".
package com.google.android.gms.ads;

/** Events of a shown full-screen ad (interstitial, app open). */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
