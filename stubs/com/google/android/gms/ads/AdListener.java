// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: every ad load fails with "no fill".
package com.google.android.gms.ads;

/** Banner and native ad events; every hook does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
