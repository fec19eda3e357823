/*
 * Builds a full-screen photo picker entirely in code: a header with a back icon and title, an
 * album list and a photo grid that share the area below the header, a footer with buttons and a
 * selection hint, a horizontal thumbnail strip and a banner ad. In onStart it registers two
 * content observers on external images, each paired with its own handler, and reloadGallery posts
 * message 1001 to one of them, chosen by usePrimaryHandler. onStop interrupts and joins the scan
 * and thumbnail threads, then drops the observers and handlers. Back press first returns from the
 * grid to the album list, then leaves the screen.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import paths.PathUtils;
import common.SelectionHolder;

import android.content.pm.ActivityInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Window;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.editor.listeners2.GalleryAdCallback;
import app.editor.listeners2.GalleryFaceHandler;
import app.editor.listeners2.GalleryFaceObserver;
import app.editor.listeners2.GalleryItemClickListener;
import app.editor.listeners2.GalleryTouchListener;
import app.editor.listeners2.ToggleGalleryClickListener;

import app.gallery.FrameImageAdapter;
import app.gallery.LabelledImageAdapter;

import app.gallery.model.FolderItem;
import app.gallery.model.GalleryImage;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import utils.FileUtils;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

public class GalleryActivityFace extends SelectionHolder {
	/**
	 * Static screen size, overwritten from the default display on each onCreate; in this class it
	 * only sets the ad's top margin, while the layout sizes come from MainCategory.
	 */
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	/**
	 * Static lists are shared by every instance of this screen; selectedItems is cleared in
	 * onCreate so an earlier pick does not carry over.
	 */
	public static final ArrayList galleryItems = new ArrayList();
	public static final ArrayList loadedImages = new ArrayList();
	public static final ArrayList selectedItems = new ArrayList();
	public AdView adView;
	public ArrayList<FolderItem> albumList;
	public ListView albumListView;
	public String bucketName;
	/**
	 * Projection with the bucket id, the bucket's display name and the file path.
	 */
	public final String[] bucketProjection = new String[]{"bucket_id", "bucket_display_name", "_data"};
	public FrameLayout gridContainer;
	public AdSize adSize;
	public FrameImageAdapter listAdapter;
	public LabelledImageAdapter gridAdapter;
	public FrameLayout listContainer;
	public final String[] imageProjection = new String[]{"_id", "_display_name", "_data"};
	public FrameLayout rootContainer;
	/**
	 * Read from the "limit_number" extra, defaulting to 0, and shown in the footer hint.
	 */
	public int selectionLimit = 0;
	public ProgressBar progressBar;
	public TextView titleView;
	public GridView photoGrid;
	public TextView hintView;
	public LinearLayout thumbnailStrip;
	public ArrayList<GalleryImage> folderList;
	public GalleryFaceHandler primaryHandler;
	public GalleryFaceObserver primaryMediaObserver;
	/**
	 * When false, reloadGallery posts to primaryHandler, and when true, to secondaryHandler;
	 * onStart resets it to false.
	 */
	public boolean usePrimaryHandler = false;
	public GalleryFaceHandler secondaryHandler;
	public GalleryFaceObserver secondaryMediaObserver;
	/**
	 * Both threads are stopped in onStop by interrupting and then joining them.
	 */
	public Thread scanThread;
	public Thread thumbThread;

	// Lets other classes reach the default back behaviour, skipping the panel handling below.
	public static void callSuperBackPressed(GalleryActivityFace face) {
		face.superBackPressed();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallery);

		// On API 26 exactly the orientation is left as is; every other version is locked to
		// portrait.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}

		// With no extra the limit is 0 and the hint reads "Please Select 0 Photo".
		selectionLimit = getIntent().getIntExtra("limit_number", 0);

		rootContainer = findViewById(R.id.rootLayout5);

		intent.getIntExtra("limit", 10);

		progressBar = findViewById(R.id.progressBar_gallery);
		setView((FrameLayout) findViewById(R.id.rootLayout5));
		FrameLayout topBar = new FrameLayout(getApplicationContext());
		int barWidth = MainCategory.screenWidth;
		// Header height is 200/1440 of the screen width, e.g. 1080 px wide gives 1080*200/1440 =
		// 150 px; gravity 48 is Gravity.TOP.
		FrameLayout.LayoutParams topBarParams = new FrameLayout.LayoutParams(barWidth, barWidth * 200 / 1440);
		topBarParams.gravity = 48;
		topBar.setLayoutParams(topBarParams);
		topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
		rootContainer.addView(topBar);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(topBarParams);
		topBar.addView(imageView);

		Context applicationContext = getApplicationContext();
		int width = (int) (MainCategory.screenWidth * 0.03);
		int lastWidth = (int) (MainCategory.screenHeight * 0.03);
		// Back icon sized from 3% of screen width and 3% of screen height; it toggles with mode 0,
		// and the footer's close button uses mode 1.
		ImageView backIcon = FileUtils.createIconView(applicationContext, width, 0, lastWidth, lastWidth);
		Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backIcon);
		topBar.addView(backIcon);
		backIcon.setOnClickListener(new ToggleGalleryClickListener(this, 0));

		titleView = FileUtils.createTitleView(this, (int) (MainCategory.screenHeight * 0.07), 0);
		titleView.setTextColor(ContextCompat.getColor(this, R.color.title_text));
		titleView.setText("Select Photo");
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 18 dp; style 1 on the next lines is
		// Typeface.BOLD.
		titleView.setTextSize(1, 18.0f);
		TextView title = titleView;
		title.setTypeface(title.getTypeface(), 1);
		topBar.addView(titleView);

		listContainer = new FrameLayout(this);
		// Height is screen height minus header minus the 20% footer, e.g. 1920 - 150 - 384 = 1386
		// px on a 1080x1920 screen; gravity 51 is TOP|LEFT.
		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(MainCategory.screenWidth,
				MainCategory.screenHeight - MainCategory.screenWidth * 200 / 1440 - (int) (MainCategory.screenHeight * 0.2d));
		listParams.gravity = 51;
		listParams.topMargin = MainCategory.screenWidth * 200 / 1440;
		listContainer.setLayoutParams(listParams);
		rootContainer.addView(listContainer);

		albumListView = new ListView(getApplicationContext());
		// The album list uses click mode 0 and the photo grid uses mode 1 of the same listener
		// class.
		albumListView.setOnItemClickListener(new GalleryItemClickListener(this, 0));
		albumListView.setVerticalScrollBarEnabled(false);
		albumListView.setDividerHeight(0);
		FrameLayout.LayoutParams albumParams = new FrameLayout.LayoutParams(MainCategory.screenWidth, -2);
		albumParams.gravity = 48;
		albumListView.setLayoutParams(albumParams);
		listContainer.addView(albumListView);

		// The grid container has the same size and margin as the list container, so the two
		// overlap; only one is visible at a time, and the grid starts hidden.
		gridContainer = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(MainCategory.screenWidth,
				MainCategory.screenHeight - MainCategory.screenWidth * 200 / 1440 - (int) (MainCategory.screenHeight * 0.2d));
		gridParams.gravity = 51;
		gridParams.topMargin = MainCategory.screenWidth * 200 / 1440;
		gridContainer.setLayoutParams(gridParams);
		rootContainer.addView(gridContainer);

		photoGrid = new GridView(this);
		// -2 is WRAP_CONTENT for both dimensions.
		FrameLayout.LayoutParams photoGridParams = new FrameLayout.LayoutParams(-2, -2);
		photoGridParams.gravity = 51;
		photoGrid.setLayoutParams(photoGridParams);
		gridContainer.addView(photoGrid);
		gridContainer.setVisibility(View.INVISIBLE);

		FrameLayout footerLayout = new FrameLayout(getApplicationContext());
		footerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar));
		int footerWidth = MainCategory.screenWidth;
		double footerScreenHeight = MainCategory.screenHeight;
		FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(footerWidth, (int) (footerScreenHeight * 0.2d));
		// Gravity 80 is BOTTOM; the footer takes 20% of screen height.
		footerParams.gravity = 80;
		footerLayout.setLayoutParams(footerParams);
		rootContainer.addView(footerLayout);
		int stripWidth = MainCategory.screenWidth;
		double stripScreenHeight = MainCategory.screenHeight;
		Context stripContext = getApplicationContext();
		double stripScreenTop = MainCategory.screenHeight;
		// The offset argument is always 0 because it is multiplied by 0.0; the strip is 13% of
		// screen height tall and spans the full width.
		ViewGroup thumbHolder = FileUtils.createContainer(stripContext, (int) (stripScreenTop * 0.0d), stripWidth, (int) (stripScreenHeight * 0.13d));
		rootContainer.addView(thumbHolder);
		HorizontalScrollView thumbScroll = new HorizontalScrollView(this);
		thumbHolder.addView(thumbScroll);

		thumbnailStrip = FileUtils.createRowLayout(this);
		thumbScroll.addView(thumbnailStrip);

		Context handleContext = getApplicationContext();
		double handleScreenWidth = MainCategory.screenWidth;
		double handleScreenHeight = MainCategory.screenHeight;
		double handleHeight = handleScreenHeight * 0.06d;
		// Handle height is 6% of screen height and its width is twice that, e.g. 1920 gives 115 px
		// by 230 px after the int casts.
		ImageView touchHandle = FileUtils.createImageButton(handleContext, (int) (handleScreenWidth * 0.03d), (int) (handleScreenWidth * 0.01d), (int) (6.0d * handleHeight / 3.0d), (int) handleHeight);
		touchHandle.setBackgroundResource(R.drawable.ic_next);
		footerLayout.addView(touchHandle);

		Context closeContext = getApplicationContext();
		int closeLeft = (int) (MainCategory.screenWidth * 0.03);
		double closeScreenHeight = MainCategory.screenHeight;
		int closeSize = (int) (closeScreenHeight * 0.05d);
		// Square close button whose side is 5% of screen height.
		View closeButton = FileUtils.createButtonView(closeContext, closeLeft, (int) (0.01d * closeScreenHeight), closeSize, closeSize);
		closeButton.setBackgroundResource(R.drawable.ic_clear_all);
		footerLayout.addView(closeButton);
		closeButton.setOnClickListener(new ToggleGalleryClickListener(this, 1));

		hintView = FileUtils.createLabel(getApplicationContext(), (int) (MainCategory.screenWidth * 0.19), (int) (MainCategory.screenHeight * 0.02));
		// The hint text is built once here, so a later change to selectionLimit does not update
		// it.
		hintView.setText("Please Select " + selectionLimit + " Photo");
		hintView.setTextColor(ContextCompat.getColor(this, R.color.header_background));
		footerLayout.addView(hintView);

		photoGrid.setOnItemClickListener(new GalleryItemClickListener(this, 1));
		touchHandle.setOnTouchListener(new GalleryTouchListener(this, touchHandle, 1));

		adView = new AdView(this);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-2, -2);
		adParams.gravity = 48;
		// The ad sits just below the header, using the same 200/1440 ratio of screen width.
		adParams.topMargin = screenWidth * 200 / 1440;
		adView.setLayoutParams(adParams);
		adView.setAdUnitId(getString(R.string.banner_unit_id));
		Display adDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		adDisplay.getMetrics(outMetrics);
		// Adaptive banner width is given in dp: widthPixels / density, e.g. 1080 / 2.625 = 411 dp.
		adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
		adView.setAdSize(adSize);
		rootContainer.addView(adView);

		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest request = builder.build();
		// The listener is attached before loadAd so it receives the load events from this request.
		adView.setAdListener(new GalleryAdCallback(this, 1));
		adView.loadAd(request);

		setView(rootContainer);
		selectedItems.clear();
		try {
			// Wipes the temp directory from PathUtils; any failure is ignored so the screen still
			// opens.
			FileUtils.deleteRecursively(new File(PathUtils.getTempDir(this)));
		} catch (Exception unused) {
		}
		rootContainer.setBackgroundColor(Color.parseColor("#ffffff"));

	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		int orientation = configuration.orientation;
		// Recomputes the adapter item size and column count for the new configuration.
		updateGridColumns();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Clears adapter data and contexts and detaches click listeners so the destroyed activity
		// is no longer referenced from these objects.
		albumList = null;

		LabelledImageAdapter gridAdapter = this.gridAdapter;
		if (gridAdapter != null) {
			gridAdapter.items = null;
			gridAdapter.context = null;
		}
		albumListView.setOnItemClickListener(null);
		folderList = null;
		FrameImageAdapter listAdapter = this.listAdapter;
		if (listAdapter != null) {
			listAdapter.items = null;
			listAdapter.context = null;
		}
		photoGrid.setOnItemClickListener(null);
	}

	public final void updateGridColumns() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(outMetrics);
		LabelledImageAdapter gridAdapter = this.gridAdapter;
		if (gridAdapter != null) {
			// Item size is a quarter of the current width, e.g. 1080 / 4 = 270 px.
			gridAdapter.size = outMetrics.widthPixels / 4;
		}
		FrameImageAdapter listAdapter = this.listAdapter;
		if (listAdapter != null) {
			ArrayList arrayList = MainCategory.themeItems;
		}
		GridView gridView = this.photoGrid;
		if (gridView != null) {
			// The column count stays 3 in every orientation.
			gridView.setNumColumns(3);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		usePrimaryHandler = false;
		// Both handler and observer pairs watch the same external images URI without descendant
		// notifications.
		primaryHandler = new GalleryFaceHandler(this, 1);
		primaryMediaObserver = new GalleryFaceObserver(this, primaryHandler, 1);
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, primaryMediaObserver);

		secondaryHandler = new GalleryFaceHandler(this, 0);
		secondaryMediaObserver = new GalleryFaceObserver(this, secondaryHandler, 0);
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, secondaryMediaObserver);
		usePrimaryHandler = false;
		// Starts the first gallery load once both observers are registered.
		loadGallery();
	}

	@Override
	public final void reloadGallery() {
		// Routes reload message 1001 to primaryHandler unless usePrimaryHandler is true.
		if (!usePrimaryHandler) {
			Message message = primaryHandler.obtainMessage();
			message.what = 1001;
			message.sendToTarget();
			return;
		}
		Message message = secondaryHandler.obtainMessage();
		message.what = 1001;
		message.sendToTarget();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Threads are stopped before the observers and handlers are released;
		// removeCallbacksAndMessages(null) drops every pending message and runnable.
		stopScanThread();
		stopThumbThread();
		getContentResolver().unregisterContentObserver(primaryMediaObserver);
		primaryMediaObserver = null;
		getContentResolver().unregisterContentObserver(secondaryMediaObserver);
		secondaryMediaObserver = null;
		GalleryFaceHandler primaryHandler = this.primaryHandler;
		if (primaryHandler != null) {
			primaryHandler.removeCallbacksAndMessages(null);
			this.primaryHandler = null;
		}
		GalleryFaceHandler handler = secondaryHandler;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			secondaryHandler = null;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {
			// Request code 2000 with RESULT_OK (-1) passes the returned intent back as this
			// screen's result and closes it; with no intent nothing happens.
			if (requestCode != 1) {
				if (requestCode == 2000 && resultCode == -1) {
					setResult(-1, intent);
					finish();
					return;
				}
			} else if (resultCode == -1 && intent.getIntExtra("index_name", 0) != -2) {
				selectedItems.size();
			}
		}
	}

	/**
	 * Posts only to secondaryHandler with arg1 set; the message is dropped silently when that
	 * handler is null, as it is after onStop.
	 */
	public final void sendMessage(int what, int arg) {
		GalleryFaceHandler handler = secondaryHandler;
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = what;
			message.arg1 = arg;
			message.sendToTarget();
		}
	}

	public final void stopScanThread() {
		Thread thread = scanThread;
		// join blocks the caller until the thread ends; if the caller is interrupted while
		// waiting, the stack trace is printed and the method returns.
		if (thread != null && thread.isAlive()) {
			scanThread.interrupt();
			try {
				scanThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void stopThumbThread() {
		Thread thread = thumbThread;
		if (thread != null && thread.isAlive()) {
			thumbThread.interrupt();
			try {
				thumbThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onBackPressed() {
		// If the list is hidden, the grid is showing, so back restores the list, hides the grid
		// and resets the title; otherwise the default back behaviour runs.
		FrameLayout layout = listContainer;
		if (layout == null) {
			super.onBackPressed();
		} else if (layout.getVisibility() == View.INVISIBLE) {
			listContainer.setVisibility(View.VISIBLE);
			gridContainer.setVisibility(View.INVISIBLE);
			titleView.setText("Select Photo");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Called through callSuperBackPressed to skip the panel logic in onBackPressed.
	 */
	private void superBackPressed() {
		super.onBackPressed();
	}
}
