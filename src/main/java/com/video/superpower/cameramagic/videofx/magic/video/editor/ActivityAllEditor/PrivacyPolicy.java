/*
 * Shows a policy page bundled in the app's assets inside a WebView, with a progress bar and a back
 * image. onCreate hides the action bar, attaches a BackClickListener to the back image, enables
 * JavaScript and calls loadPolicyPage. The back key and the home menu item both start
 * LauncherMainActivity and finish this activity. The WebView is paused and resumed along with the
 * activity.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import clicks.BackClickListener;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import web.PolicyWebClient;

public class PrivacyPolicy extends AppCompatActivity {
    public ImageView back;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public final void onBackPressed() {
        // Instead of returning to the previous screen, back starts the launcher and finishes this
        // activity.
        Intent i = new Intent(this, LauncherMainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // hide the action bar before and after inflating the layout
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.policy_gdpr_activity);
        ActionBar actionBar2 = getSupportActionBar();
        actionBar2.hide();
        this.back = (ImageView) findViewById(R.id.back);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.webView = (WebView) findViewById(R.id.web_view);
        this.back.setOnClickListener(new BackClickListener(this, 6));
        // Any exception during WebView setup is dropped, so the screen still opens even if the
        // page never loads.
        try {
            this.webView.setClickable(true);
            this.webView.setFocusableInTouchMode(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            loadPolicyPage();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPause() {
        // The WebView pauses before the activity does and resumes after it.
        this.webView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    public final void loadPolicyPage() {
        // The progress bar is made visible only when it is not already shown.
        if (!this.progressBar.isShown()) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport scales the local HTML to fit the screen width;
        // PolicyWebClient code 3 then handles page loading.
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.setWebViewClient(new PolicyWebClient(this, 3));
        this.webView.loadUrl("file:///android_asset/videomixer.html");
    }
}
