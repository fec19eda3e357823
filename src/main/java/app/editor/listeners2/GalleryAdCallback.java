/*
 * An AdListener from Google Mobile Ads shared by three gallery screens and a native-ad preloader,
 * with the index given at construction choosing the behavior. When an ad loads, indices 0, 1 and 2
 * cast the context to GalleryActivity, GalleryActivityFace or GalleryActivity_CutOut and resize
 * that screen's two panels to fit between its header and ad areas. When loading fails, index 3
 * clears NativeAdPreloader.currentAd and, while retryFlag is 1, resets the flag to 0 and fetches
 * again. A second failure therefore does not refetch unless the flag is set to 1 again. Clicks and
 * openings do nothing for any index, and closing only logs for index 3.
 */
package app.editor.listeners2;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import loader.NativeAdPreloader;

public final class GalleryAdCallback extends AdListener {
    public final int action;
    /**
     * For indices 0 to 2 this must be the matching gallery activity, because onAdLoaded casts it;
     * for index 3 it is only passed on to NativeAdPreloader.fetch.
     */
    public final Context context;

    public GalleryAdCallback(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    private final void placeholderO() {
    }

    private final void placeholderP() {
    }

    private final void placeholderQ() {
    }

    private final void placeholderR() {
    }

    private final void placeholderT() {
    }

    private final void placeholderW() {
    }

    @Override
    public void onAdClicked() {
        switch (this.action) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError event) {
        switch (this.action) {
            case 3:
                Log.d("loadAdError", "loadAdError2==  " + event.getMessage());
                // Dropping the cached ad means no failed or stale ad is handed out while the retry
                // runs.
                if (NativeAdPreloader.currentAd != null) {
                    NativeAdPreloader.currentAd = null;
                }
                // retryFlag is set to 0 before fetch is called, so this path fetches at most once
                // per time the flag is 1.
                if (NativeAdPreloader.retryFlag == 1) {
                    NativeAdPreloader.retryFlag = 0;
                    NativeAdPreloader.fetch(this.context);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        GalleryActivity galleryActivity;
        switch (this.action) {
            case 0:
                galleryActivity = (GalleryActivity) this.context;
                // Height = screenHeight − header (screenWidth × 200 / 1440, integer division) −
                // 20% of screenHeight − the BANNER height. For example, with 1080 × 2340 and a 50
                // dp banner at density 3 (150 px): 2340 − 150 − 468 − 150 = 1572 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(GalleryActivity.screenWidth, (GalleryActivity.screenHeight - (GalleryActivity.screenWidth * 200) / 1440) - ((int) (GalleryActivity.screenHeight * 0.2)) - AdSize.BANNER.getHeightInPixels(galleryActivity));
                // Top-left gravity makes topMargin count from the top edge, so the panels start
                // just below the header and the ad.
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                // Top margin = header plus this activity's adSize height; in the same example,
                // with an adSize also 150 px tall, it is 150 + 150 = 300 px.
                layoutParams.topMargin = ((GalleryActivity.screenWidth * 200) / 1440) + galleryActivity.adSize.getHeightInPixels(galleryActivity);
                // Both panels get the same params, so the photo and folder panels cover the same
                // area.
                galleryActivity.photoPanel.setLayoutParams(layoutParams);
                galleryActivity.folderPanel.setLayoutParams(layoutParams);
                return;
            case 1:
                GalleryActivityFace galleryActivityFace = (GalleryActivityFace) this.context;
                // Same formula as index 0, using this screen's static sizes and its own adSize.
                FrameLayout.LayoutParams faceParams = new FrameLayout.LayoutParams(GalleryActivityFace.screenWidth, (GalleryActivityFace.screenHeight - (GalleryActivityFace.screenWidth * 200) / 1440) - ((int) (GalleryActivityFace.screenHeight * 0.2)) - AdSize.BANNER.getHeightInPixels(galleryActivityFace));
                faceParams.gravity = Gravity.TOP | Gravity.LEFT;
                faceParams.topMargin = ((GalleryActivityFace.screenWidth * 200) / 1440) + galleryActivityFace.adSize.getHeightInPixels(galleryActivityFace);
                galleryActivityFace.gridContainer.setLayoutParams(faceParams);
                galleryActivityFace.listContainer.setLayoutParams(faceParams);
                return;
            case 2:
                GalleryActivity_CutOut galleryActivityCutOut = (GalleryActivity_CutOut) this.context;
                // Same formula again, applied to the cut-out gallery's grid and list layers.
                FrameLayout.LayoutParams cutOutParams = new FrameLayout.LayoutParams(GalleryActivity_CutOut.screenWidth, (GalleryActivity_CutOut.screenHeight - (GalleryActivity_CutOut.screenWidth * 200) / 1440) - ((int) (GalleryActivity_CutOut.screenHeight * 0.2)) - AdSize.BANNER.getHeightInPixels(galleryActivityCutOut));
                cutOutParams.gravity = Gravity.TOP | Gravity.LEFT;
                cutOutParams.topMargin = ((GalleryActivity_CutOut.screenWidth * 200) / 1440) + galleryActivityCutOut.adSize.getHeightInPixels(galleryActivityCutOut);
                galleryActivityCutOut.gridLayer.setLayoutParams(cutOutParams);
                galleryActivityCutOut.listLayer.setLayoutParams(cutOutParams);
                return;
            default:
                // Any other index only logs that an ad loaded; no layout changes.
                Log.d("loadAdError", "loadAdError3==  ");
                return;
        }
    }

    @Override
    public void onAdOpened() {
        switch (this.action) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdClosed() {
        switch (this.action) {
            case 3:
                // Only index 3 reacts to a close, and it only writes a log line.
                Log.d("loadAdError", "loadAdError1==  ");
                return;
            default:
                return;
        }
    }
}
