package loader;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import app.editor.listeners2.GalleryAdCallback;

/**
 * Preloads one native ad (started by the splash). GalleryAdCallback(3) is its listener: a failed
 * load drops currentAd and fetches once more while retryFlag is 1.
 */
public final class NativeAdPreloader {
    /** The last native ad loaded, or null. */
    public static NativeAd currentAd;
    /** 1 while one more fetch after a failure is allowed. */
    public static int retryFlag = 1;

    /** Starts loading a native ad into currentAd. */
    public static void fetch(Context context) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native));
        builder.forNativeAd(new Loaded());
        builder.withAdListener(new GalleryAdCallback(context, 3));
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /** Keeps the loaded ad. */
    static final class Loaded implements NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            currentAd = nativeAd;
        }
    }
}
