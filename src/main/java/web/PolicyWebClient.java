/*
 * Hides the hosting PrivacyPolicy screen's progress bar when a WebView page finishes loading; the
 * activity and kind are fixed at construction and read only in onPageFinished.
 */
package web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.PrivacyPolicy;

/**
 * WebViewClient by case. Case 3 (PrivacyPolicy): hide the spinner once the page has loaded.
 */
public final class PolicyWebClient extends WebViewClient {
    public final PrivacyPolicy activity;
    public final int kind;

    public PolicyWebClient(PrivacyPolicy activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Case 3 has no body of its own and falls through to default, so every kind, not only 3,
        // hides the bar.
        switch (this.kind) {
            case 3:
            default:
                this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
