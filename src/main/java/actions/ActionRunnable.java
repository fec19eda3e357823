package actions;


import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;

import app.editor.listeners2.MidleCutOutClickListener;
import app.editor.listeners2.Type5ClickListener;

/**
 * The "making" action of MainActivityType5 (case 18) and MainActivity_CutOut_Midle (case 19), run by DialogUtils.proceed once the interstitial is
 * closed or failed: the double-tap guard is set (onResume clears it) and the save screen opens to
 * encode the preview video.
 */
public final class ActionRunnable implements Runnable, NativeAd.OnNativeAdLoadedListener {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18: {
                MainActivityType5 activity = ((Type5ClickListener) target).activity;
                activity.saveOpened = true;
                MakingAction.openSaveScreen(activity);
                return;
            }
            case 19: {
                MainActivity_CutOut_Midle activity = ((MidleCutOutClickListener) target).activity;
                activity.saveOpened = true;
                MakingAction.openSaveScreen(activity);
                return;
            }
            default:
                return;
        }
    }

    /** Case 21 (SaveActivityMediaEncoderFace): shows the loaded native ad in the screen's bottom slot. */
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        SaveActivityMediaEncoderFace activity = (SaveActivityMediaEncoderFace) target;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_container, null);
        SaveActivityMediaEncoderFace.populateNativeAdView(activity, nativeAd, adView);
        activity.bottomLayout.removeAllViews();
        activity.bottomLayout.addView(adView);
    }
}
