/*
 * Base for full-screen ad callbacks. Subclasses must handle dismissal, showing, onEvent and
 * onLoaded, while a failure to show does nothing unless overridden.
 */
package app.events;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AdListener extends FullScreenContentCallback {
    public static final String ADDITIONAL_VIDEO_CSI = "additional_video_csi";
    /**
     * An array holding the single additional-video-csi key.
     */
    public static final String[] ADDITIONAL_KEYS = {ADDITIONAL_VIDEO_CSI};


    public abstract void onAdDismissedFullScreenContent();

    public abstract void onEvent(AdError eventManager);

    public abstract void onLoaded(Object loadedAd);

    public abstract void onAdShowedFullScreenContent();

    public void onAdFailedToShowFullScreenContent(AdError adError){}

}
