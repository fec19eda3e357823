/*
 * Shows the user's created videos, kept in a folder named after the app_name string inside the
 * public Movies directory. onCreate creates that folder if it is missing and stores the screen's
 * long and short sides in static fields. It then builds a white toolbar with a back icon, a title
 * and a divider, and below it a vertical RecyclerView whose ThemeAdapter holds a reference to
 * dataList as its items. Each onResume empties the three lists and starts a MergeVideoTask with
 * this activity and the folder. Back always returns to LauncherMainActivity.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import app.gallery.ThemeAdapter;

import com.google.android.gms.ads.AdLoader;

import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import app.editor.listeners2.GalleryTouchListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.magic.editor.MergeVideoTask;

import utils.FileUtils;

public class MyVideoCreationActivity extends Activity {
    public FrameLayout rootLayout;
    /**
     * Written in onCreate and always holds the larger display dimension; screenShortSide holds the
     * smaller one.
     */
    public static int screenLongSide;
    public static int screenShortSide;
    public ThemeAdapter adapter;
    public AdLoader adLoader;
    public File folder;
    public FrameLayout toolbarLayout;
    public RecyclerView recyclerView;
    public static final ArrayList sharedList = new ArrayList<>();
    /**
     * Handed to the adapter by reference in onCreate, so whatever fills this list is what the
     * RecyclerView shows; it is emptied on every resume.
     */
    public final ArrayList dataList = new ArrayList<>();
    public final ArrayList cacheList = new ArrayList<>();
    public final ArrayList tempList = new ArrayList<>();

    @Override
    public final void onBackPressed() {
        // Back never pops to an earlier screen: it starts the launcher and finishes this activity.
        Intent launcherIntent = new Intent(this, LauncherMainActivity.class);
        startActivity(launcherIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myvideo_creation);
        // The mkdirs result is only logged, so the activity carries on even when the folder could
        // not be created.
        File movieGalleryFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String folderName = getResources().getString(R.string.app_name);
        this.folder = new File(movieGalleryFolder, folderName);
        if (!this.folder.exists()) {
            Log.d("TAG", "Folder doesn't exist, creating it...");
            boolean success = this.folder.mkdirs();
            Log.d("TAG", "Folder creation " + (success ? "success" : "failed"));
        } else {
            Log.d("TAG", "Folder already exists.");
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // Raw width and height depend on orientation; the check below swaps them in landscape, so
        // 2340x1080 still gives long 2340 and short 1080.
        screenShortSide = display.getWidth();
        screenLongSide = display.getHeight();
        int width = screenShortSide;
        int height = screenLongSide;
        // keep the sides ordered regardless of the current orientation
        if (width > height) {
            screenLongSide = width;
            screenShortSide = height;
        }
        this.tempList.clear();
        this.rootLayout = (FrameLayout) findViewById(R.id.layout_intent);
        // The toolbar spans the short side and is 6% of the long side tall, e.g. 2340 * 0.06 =
        // 140.4, cast to 140.
        FrameLayout toolbarFrame = FileUtils.createBarFrame(this, 0, screenShortSide, (int) (screenLongSide * 0.06d));
        this.toolbarLayout = toolbarFrame;
        toolbarFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        this.rootLayout.addView(this.toolbarLayout);
        int longSide = screenLongSide;
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.priority(Priority.HIGH);
        int shortSide = screenShortSide;
        int backLeft = (int) (shortSide * 0.04d);
        int backTop = (int) (longSide * 0.0d);
        // The back icon is a square 2.8% of the long side, placed 4% of the short side from the
        // left; at 2340x1080 that is 65 px square at left 43.
        int backSize = (int) (longSide * 0.028d);
        ImageView backIcon = FileUtils.createImageView(this, backLeft, backTop, backSize, backSize);
        Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png"))
                .apply(requestOptions).into(backIcon);
        this.toolbarLayout.addView(backIcon);
        int titleLeft = (int) (shortSide * 0.0d);
        int titleTop = (int) (longSide * 0.0d);
        TextView textView = new TextView(this);
        // -2 is WRAP_CONTENT; gravity 17 is CENTER, so the title sits in the middle of the toolbar
        // and the zero margins have no effect.
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.leftMargin = titleLeft;
        titleParams.topMargin = titleTop;
        titleParams.gravity = 17;
        textView.setLayoutParams(titleParams);
        // Unit 1 is dip and style 1 is bold.
        textView.setTextSize(1, 18.0f);
        textView.setTypeface(textView.getTypeface(), 1);
        textView.setTextColor(ContextCompat.getColor(this, R.color.textColor));
        textView.setText("Video Creation");
        this.toolbarLayout.addView(textView);
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen._1sdp);
        View divider = FileUtils.createView(this, 0, screenShortSide, dividerHeight);
        divider.setBackgroundResource(R.drawable.drl_line);
        this.toolbarLayout.addView(divider);
        backIcon.setOnTouchListener(new GalleryTouchListener(this, backIcon, 3));
        RecyclerView recyclerView = new RecyclerView(this, null);
        this.recyclerView = recyclerView;
        int listWidth = screenShortSide;
        double listLongSide = screenLongSide;
        // The list fills the long side minus the 6% toolbar, and its top margin has the same 6%,
        // so it starts right below the toolbar; at 2340 the list is 2199 tall with margin 140.
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(listWidth, (int) (listLongSide - (0.06d * listLongSide)));
        // 49 is TOP | CENTER_HORIZONTAL.
        listParams.gravity = 49;
        listParams.topMargin = (int) (screenLongSide * 0.06d);
        recyclerView.setLayoutParams(listParams);
        this.rootLayout.addView(this.recyclerView);
        // Orientation 1 is vertical, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        ThemeAdapter themeAdapter = new ThemeAdapter(0);
        // The adapter receives six colour strings, its items list and this activity before it is
        // attached.
        themeAdapter.colors = new String[]{"#ffa500", "#019dd8", "#00ffff", "#ffaacc", "#ffaacc", "#fff2df"};
        themeAdapter.items = this.dataList;
        themeAdapter.activity = this;
        this.adapter = themeAdapter;
        this.recyclerView.setAdapter(themeAdapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_bg));
        this.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_bg));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The lists are emptied on every resume, including the first one after onCreate, so each
        // MergeVideoTask run starts from empty lists.
        ArrayList temps = this.tempList;
        if (temps != null) {
            temps.clear();
        }
        ArrayList data = this.dataList;
        if (data != null) {
            data.clear();
        }
        ArrayList cache = this.cacheList;
        if (cache != null) {
            cache.clear();
        }
        // The task takes an empty File array as its execute arguments; the folder reaches it only
        // through the constructor.
        new MergeVideoTask(this, this.folder).execute(new File[0]);
    }
}
