package app.events;

import features.AdKey;

public abstract class AdListener {
    public static final AdKey ADDITIONAL_VIDEO_CSI = new AdKey("additional_video_csi");
    public static final AdKey[] ADDITIONAL_KEYS = {ADDITIONAL_VIDEO_CSI};


    public abstract void onDismissed();

    public abstract void onEvent(Event eventManager);

    public abstract void onLoaded(Object loadedAd);

    public abstract void onShown();

    /**
     * Only hook with a default body, so subclasses may ignore show failures.
     */
    public void onFailedToShow(){}

}
