/*
 * Builds a banner ad that loads itself. The constructor inflates the ad layout into this
 * LinearLayout, hides the top container and puts a new AdView into the emptied bottom container.
 * The ad unit ID is read from resources and also stored in the shared AdRegistry.adUnitId. The
 * banner is sized as an anchored adaptive banner as wide as the screen, and its request asks AdMob
 * for a banner that collapses toward the bottom. AdLoadHandler is given the ad view and both
 * containers as its ad listener.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.AdmobApplovin;

import adlisteners.AdLoadHandler;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.util.HashMap;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.AdRegistry;

public class BannerAdsViewCollapsible extends LinearLayout {

    public BannerAdsViewCollapsible(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.admob_ads_layout, this);
        LinearLayout topContainer = (LinearLayout) rootView.findViewById(R.id.banner_container_top);
        LinearLayout bottomContainer = (LinearLayout) rootView.findViewById(R.id.banner_container_bottom);

        HashMap cache = AdRegistry.cache;
        topContainer.setVisibility(View.GONE);
        AdRegistry.adUnitId = context.getResources().getString(R.string.banner_ID);
        AdView adView = new AdView(context);
        adView.setAdUnitId(AdRegistry.adUnitId);
        Log.d("native_id", "" + AdRegistry.adUnitId);
        bottomContainer.removeAllViews();
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Adaptive banner sizes take a width in dp, so the pixel width is divided by density: 1080
        // px at density 2.75 gives 392.7, which the cast truncates to 392.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density)));
        bottomContainer.addView(adView);
        Bundle extras = new Bundle();
        // These extras go only to the AdMob adapter, and the value bottom anchors the expanded
        // collapsible banner to the bottom edge.
        extras.putString("collapsible", "bottom");
        AdRequest.Builder requestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adView.loadAd(requestBuilder.build());
        adView.setAdListener(new AdLoadHandler(adView, topContainer, bottomContainer));
    }
}
