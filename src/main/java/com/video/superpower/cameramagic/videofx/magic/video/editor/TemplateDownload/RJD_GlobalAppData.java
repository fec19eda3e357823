package com.video.superpower.cameramagic.videofx.magic.video.editor.TemplateDownload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide helpers: the network check and the switch that lets the splash load its ad.
 */
public final class RJD_GlobalAppData {
    /** Read by DialogActionListener before opening the store; nothing else uses it. */
    public static int duration;

    /** True when a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Ads are requested only when they can arrive: offline, the splash goes straight on. */
    public static boolean shouldLoadAd(Context context) {
        return isNetworkAvailable(context);
    }
}
