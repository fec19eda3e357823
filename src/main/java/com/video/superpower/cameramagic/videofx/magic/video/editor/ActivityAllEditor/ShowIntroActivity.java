/*
 * Draws a translucent black full-screen overlay with an intro image over this activity's layout,
 * and passes any tap on the root to PermissionIntroClickListener with this activity and code 7.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import stickers.PermissionIntroClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import utils.UiUtils;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import utils.FileUtils;

// intro overlay screen
@SuppressWarnings("deprecation")
@SuppressLint("RtlHardcoded")
public class ShowIntroActivity extends Activity {
    public FrameLayout rootLayout;
    public static int screenWidth, screenHeight;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_waiting);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        rootLayout = (FrameLayout) findViewById(R.id.rootLayout);

        // Full-screen black frame at 70% opacity, so the layout behind it shows through dimly.
        View rect = FileUtils.createFrame(this, 0, screenWidth, screenHeight);
        rootLayout.addView(rect);
        rect.setBackgroundColor(Color.BLACK);
        rect.setAlpha(0.7f);

        // Position and size follow the screen size, and the width is 500/216 of the height. For a
        // 1080x2000 screen the values passed are 183, 1300, 555 and 240.
        ImageView logoText = FileUtils.createImageView(this, (int) (screenWidth * 0.17), (int) (0.11 * screenHeight + screenWidth), (int) (500 * (screenHeight * 0.12) / 216), (int) (screenHeight * 0.12));
        UiUtils.loadImage("file:///android_asset/icon/icon_intro.png", Glide.with(getApplicationContext()), logoText);
        rootLayout.addView(logoText);

        // The listener is on the root, so a tap anywhere on the overlay triggers it.
        rootLayout.setOnClickListener(new PermissionIntroClickListener(this, 7));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
