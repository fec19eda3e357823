package adlisteners;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner listener of BannerAdsViewCollapsible: a loaded banner shows the bottom slot, a failed one
 * hides both slots so the banner takes no room.
 */
public final class AdLoadHandler extends AdListener {
    public final AdView adView;
    public final LinearLayout topContainer;
    public final LinearLayout bottomContainer;

    public AdLoadHandler(AdView adView, LinearLayout topContainer, LinearLayout bottomContainer) {
        this.adView = adView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
    }

    @Override
    public final void onAdLoaded() {
        this.bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.topContainer.setVisibility(View.GONE);
        this.bottomContainer.setVisibility(View.GONE);
    }
}
