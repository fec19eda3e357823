/*
 * Robolectric tests of the PrivacyPolicy screen. It loads a bundled asset page into its WebView
 * and shows a progress bar that its WebViewClient hides once the page has finished. Each of three
 * ways out opens LauncherMainActivity and finishes the screen.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the privacy page, opened by the launcher's privacy button. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the screen from an explicit intent and takes it through create, start and resume.
     */
    private PrivacyPolicy policy() {
        return Robolectric.buildActivity(PrivacyPolicy.class, new Intent(app, PrivacyPolicy.class)).setup().get();
    }

    @Test
    public void showsTheBundledPageAndHidesTheSpinnerWhenLoaded() throws Exception {
        PrivacyPolicy policy = policy();
        ShadowWebView web = shadowOf(policy.webView);
        // Checks both the URL the WebView was given and that the asset behind it exists and is not
        // empty: reading its first byte must not return -1.
        assertEquals("file:///android_asset/videomixer.html", web.getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("videomixer.html")) {
            assertTrue(page.read() != -1);
        }
        assertEquals(View.VISIBLE, policy.progressBar.getVisibility());
        // Robolectric's WebView renders nothing; tell the app's client the page has loaded.
        web.getWebViewClient().onPageFinished(policy.webView, web.getLastLoadedUrl());
        assertEquals(View.GONE, policy.progressBar.getVisibility());
    }

    @Test
    public void backIconBackKeyAndHomeReturnToTheLauncher() {
        // Case 0 clicks the back view, case 1 presses the back key, case 2 selects the toolbar
        // home item. Each case needs a fresh activity because the previous one is already
        // finishing.
        for (int path = 0; path < 3; path++) {
            PrivacyPolicy policy = policy();
            if (path == 0) {
                policy.back.performClick();
            } else if (path == 1) {
                policy.onBackPressed();
            } else {
                policy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            }
            Intent next = shadowOf(policy).getNextStartedActivity();
            assertEquals(LauncherMainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(policy.isFinishing());
        }
    }
}
