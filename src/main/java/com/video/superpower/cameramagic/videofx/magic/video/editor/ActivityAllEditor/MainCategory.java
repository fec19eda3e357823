/*
 * Shows a category screen: a two-column staggered grid of theme cards bound to the static
 * themeItems, five category tabs built only when the network is available, and a red retry bar.
 * loadCategories clears the item lists and chooses a JSON file from AppConstants.selectedCategory.
 * It then runs CategoryLoader, passing the activity, the retry bar and the items list.
 * checkAndLoad loads only while permissionGranted is false. The storage-permission result either
 * loads directly or counts denials. Static screen sizes and views are kept for other classes, and
 * ListMusicActivity reads screenWidth.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import paths.PathUtils;

import actions.ActionClickListener;


import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import config.AppConstants;
import com.google.android.material.tabs.TabLayout;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import com.video.superpower.cameramagic.videofx.magic.video.editor.TemplateDownload.RJD_GlobalAppData;

import java.io.File;
import java.util.ArrayList;

import tasks.ActivityTask;

import utils.FileUtils;

import app.editor.listeners2.CategoryBackCallback;
import app.editor.listeners2.CategoryHolderListener;

import app.gallery.ThemeAdapter;

import app.magic.editor.CategoryLoader;

import tasks.AsyncLoader;

public class MainCategory extends AppCompatActivity {
   public static int screenHeight;
   public static int screenWidth;
   /** Screen width that ThemeAdapter sizes the two-column cards by; set with screenWidth. */
   public static int screenSize;
   public static RelativeLayout rootRelative;
   /** Shown while CategoryLoader runs; CategoryLoader hides it when done. */
   public static View loadingView;
   public static final ArrayList themeItems = new ArrayList<>();
   public ArrayList tabNames;
   public TabLayout tabLayout;
   public FrameLayout topFrame;
   public FrameLayout contentFrame;
   public FrameLayout noInternetLayout;
   public LinearLayout rootLayout;
   public FrameLayout mainContainer;
   public ThemeAdapter themeAdapter;
   public RecyclerView recyclerView;
   public boolean permissionGranted;
   public int permissionDenialCount = 0;
   public final ArrayList items = new ArrayList<>();
   public boolean previewOpen = false;

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A successful result for request 256 opens MainFaceActivity.
      if (resultCode == RESULT_OK && requestCode == 256) {
         startActivity(new Intent(this, MainFaceActivity.class));
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_category);
      rootRelative = (RelativeLayout)this.findViewById(R.id.relative);
      loadingView = this.findViewById(R.id.loading_view);
      if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      }
      Display display = this.getWindowManager().getDefaultDisplay();
      DisplayMetrics displayMetrics = new DisplayMetrics();
      // Width comes from the real display metrics, which include system bars. Height is then
      // overwritten with getSize, which excludes them. For example, real height 2,400 may end up
      // as 2,280 while width stays the real value.
      display.getRealMetrics(displayMetrics);
      screenWidth = displayMetrics.widthPixels;
      screenSize = screenWidth;
      screenHeight = displayMetrics.heightPixels;
      Point point = new Point();
      display.getSize(point);
      screenHeight = point.y;
      this.mainContainer = (FrameLayout)this.findViewById(R.id.container);
      // Reset on every create, so the first load always uses category 0.
      AppConstants.selectedCategory = 0;
      this.rootLayout = new LinearLayout(this);
      FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
      this.rootLayout.setOrientation(1);
      this.rootLayout.setLayoutParams(frameParams);
      LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, -1, 0.9F);
      linearParams.gravity = Gravity.TOP;
      this.mainContainer.addView(this.rootLayout);
      this.topFrame = new FrameLayout(this);
      linearParams = new LinearLayout.LayoutParams(-1, -1, 0.2F);
      linearParams.gravity = Gravity.TOP;
      this.topFrame.setLayoutParams(linearParams);
      this.rootLayout.addView(this.topFrame);
      // This is the same R.id.container view as mainContainer, so the retry bar added below shares
      // a parent with rootLayout.
      this.contentFrame = (FrameLayout)this.findViewById(R.id.container);
      this.contentFrame.setVisibility(View.VISIBLE);
      this.recyclerView = new RecyclerView(this, null);
      FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(screenWidth, -2);
      rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      this.recyclerView.setLayoutParams(rootParams);
      this.topFrame.addView(this.recyclerView);
      ArrayList list = MainCategory.themeItems;
      ThemeAdapter adapter = new ThemeAdapter(1);
      // Six colour strings are passed to the adapter.
      adapter.colors = new String[]{"#ffa500", "#019dd8", "#00ffff", "#ffaacc", "#ffaacc", "#fff2df"};
      adapter.items = list;
      adapter.activity = this;
      this.themeAdapter = adapter;
      // Two columns, laid out vertically.
      this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
      this.recyclerView.setAdapter(this.themeAdapter);
      this.recyclerView.setItemAnimator(new DefaultItemAnimator());
      this.recyclerView.setClipToPadding(false);
      this.recyclerView.setHasFixedSize(true);
      this.recyclerView.setItemViewCacheSize(20);
      this.recyclerView.setNestedScrollingEnabled(false);
      // Without network, no tabs or tab listener are set up and tabLayout stays null.
      if (RJD_GlobalAppData.isNetworkAvailable(this.getApplicationContext())) {
         this.tabLayout = (TabLayout)this.findViewById(R.id.mTabLayout);
         this.tabNames = new ArrayList<>();
         this.tabNames.add("Face");
         this.tabNames.add("Motion");
         this.tabNames.add("Spiral");
         this.tabNames.add("Wing");
         this.tabNames.add("Creative");
         // Adds one tab per category; the first added tab gets selected.
         for (int i = 0; i < this.tabNames.size(); i++) {
            TabLayout tabs = this.tabLayout;
            TabLayout.Tab tab = tabs.newTab();
            String tabTitle = ((String) this.tabNames.get(i)).toString();
            // isEmpty(null) is always true, so the content description is set whenever the title
            // is non-empty.
            if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(tabTitle)) {
               tab.view.setContentDescription(tabTitle);
            }
            tab.setText(tabTitle);
            // The tab's view id is set to its index, 0 through 4.
            tab.view.setId(i);
            // Adds the tab at the end; the first added tab gets selected.
            tabs.addTab(tab);
         }
         TabLayout tabLayout = this.tabLayout;
         CategoryHolderListener listener = new CategoryHolderListener(this);
         // A new listener is created on every onCreate; the TabLayout skips one it already holds.
         tabLayout.addOnTabSelectedListener(listener);
      } else {
         Toast.makeText(this, this.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
      }
      // The top margin is 1% of screen height: 10% of 10%. At 2,280 px that is 228, then 22.
      int padding = (int)((double)screenHeight * 0.1D);
      padding = (int)((double)padding * 0.1D);
      // The retry bar is 10% of screen height tall and spans the full width.
      this.noInternetLayout = FileUtils.createFrame(this, padding, screenWidth, (int)((double)screenHeight * 0.1D));
      this.contentFrame.addView(this.noInternetLayout);
      View background = FileUtils.createFrame(this, 0, screenWidth, (int)((double)screenHeight * 0.1D));
      // Shown at 80% alpha. INVISIBLE, so the bar keeps its space.
      background.setBackgroundColor(Color.RED);
      background.setAlpha(0.8F);
      this.noInternetLayout.addView(background);
      this.noInternetLayout.setVisibility(View.INVISIBLE);
      TextView messageText = new TextView(this);
      FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(-2, -2);
      messageParams.leftMargin = 0;
      messageParams.topMargin = 0;
      messageParams.gravity = Gravity.CENTER;
      messageText.setLayoutParams(messageParams);
      messageText.setTextAppearance(android.R.style.TextAppearance_Small);
      messageText.setTextColor(Color.WHITE);
      messageText.setText("No internet! Press to load again");
      this.noInternetLayout.addView(messageText);
      this.noInternetLayout.setOnClickListener(new ActionClickListener(this, 5));
      // permissionGranted starts false, so the first create always loads categories here.
      this.checkAndLoad();
      this.getOnBackPressedDispatcher().addCallback(this, new CategoryBackCallback(this));
   }

   @Override
   public final void onDestroy() {
      // The adapter is detached before the field is cleared, so the RecyclerView no longer holds
      // it.
      this.recyclerView.setAdapter(null);
      this.recyclerView = null;
      super.onDestroy();
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // An empty result, as from an interrupted request, returns early without passing to super.
      if (grantResults.length <= 0) {
         return;
      }
      if (requestCode != 289) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         return;
      }
      // Only the first grant result is checked.
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         // The flag is set before the calls below, so checkAndLoad returns at once here.
         // Categories are therefore loaded once, by the direct loadCategories call.
         this.permissionGranted = true;
         PathUtils.clearTempFiles(this);
         this.checkAndLoad();
         this.loadCategories();
         (new AsyncLoader(this, 5)).execute(new Void[0]);
         return;
      }
      // The counter increments after this check, so denials 1 to 11 see 0 to 10 and only show a
      // toast. From the 12th denial on, the app settings screen opens.
      if (this.permissionDenialCount > 10) {
         // Send the user to the app settings after repeated denials.
         Toast.makeText(this, "Please grant Permission to use app", Toast.LENGTH_SHORT).show();
         Uri fromParts = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
         Intent appSettings = new Intent();
         appSettings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
         appSettings.setData(fromParts);
         appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // The intent is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK
         // is added.
         getApplicationContext().startActivity(appSettings);
      } else {
         Toast.makeText(this, "Storege Permission Denied", Toast.LENGTH_SHORT).show();
         // Loading still runs after a denial, because permissionGranted remains false.
         this.checkAndLoad();
      }
      this.permissionDenialCount++;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Cleared each time the screen returns to the foreground. Any exception from scheduling the
      // task is swallowed.
      this.previewOpen = false;
      try {
         this.runOnUiThread(new ActivityTask(this, 10));
      } catch (Exception ignored) {
      }
   }

   public final void checkAndLoad() {
      // After a grant sets the flag, this method does nothing.
      if (!this.permissionGranted) {
         this.loadCategories();
         (new AsyncLoader(this, 5)).execute(new Void[0]);
      }
   }

   public final void loadCategories() {
      ArrayList list = this.items;
      if (list != null) {
         list.clear();
      }
      // The static theme list is cleared together with the instance list, so the grid empties
      // before new data arrives.
      themeItems.clear();
      this.runOnUiThread(new ActivityTask(this, 10));
      FrameLayout container = this.noInternetLayout;
      CategoryLoader loader = new CategoryLoader();
      loader.magicArray = null;
      loader.activity = this;
      loader.container = container;
      // The loader fills this same items list.
      loader.items = list;
      File baseDir = PathUtils.prepare(this);
      // Picks the category JSON for the selected tab.
      int category = AppConstants.selectedCategory;
      String url;
      // Categories 5 and above, and 0, all fetch FaceCutout.json. For example, category 3 fetches
      // the server URL plus "wing.json" in lower case.
      if (category == 0) url = PathUtils.getServerUrl().concat("FaceCutout.json");
      else if (category == 1) url = PathUtils.getServerUrl().concat("Motion.json");
      else if (category == 2) url = PathUtils.getServerUrl().concat("Spiral.json");
      else if (category == 3) url = PathUtils.getServerUrl().concat("wing.json");
      else if (category == 4) url = PathUtils.getServerUrl().concat("Creative.json");
      else if (category == 5) url = PathUtils.getServerUrl().concat("FaceCutout.json");
      else url = PathUtils.getServerUrl().concat("FaceCutout.json");
      // jsonUrl is static, so it must be set before execute, and it affects any loader that reads
      // it later.
      CategoryLoader.jsonUrl = url;
      loader.execute(new String[0]);
      // ActivityTask mode 10 is posted both before and after starting the loader.
      this.runOnUiThread(new ActivityTask(this, 10));
   }
}
