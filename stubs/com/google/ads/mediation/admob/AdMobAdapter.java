// Stand-in for the AdMob mediation adapter of Google Mobile Ads (not served here); only its class
// is used, as the key of an AdRequest's network extras (e.g. "collapsible").
package com.google.ads.mediation.admob;

/** Key class for AdMob network extras in AdRequest.Builder.addNetworkExtrasBundle. */
public final class AdMobAdapter {
}
