// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: every ad load fails with "no fill".
package com.google.android.gms.ads;

import android.content.Context;

/** SDK entry point. The stand-in has nothing to start; it keeps the request configuration. */
public final class MobileAds {
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
