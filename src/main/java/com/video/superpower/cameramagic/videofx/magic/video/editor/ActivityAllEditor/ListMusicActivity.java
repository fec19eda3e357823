/*
 * Builds a screen for choosing background music and trims the chosen track with FFmpeg. onCreate
 * lays out the views in code: a header, Device and Online tab cards, a Browse bar, a RecyclerView
 * bound to the static musicList, and a spinner panel. It then clears that list and starts an
 * AsyncLoader. Picking a file arrives as request 3 and opens TrimMusicActicity as request 16. That
 * result goes to trimAudio, which reads the track duration and starts one FFmpeg command writing
 * an .aac file under music_trim_temp. Playback in the adapter is stopped in onDestroy.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import paths.PathUtils;

import app.magic.editor.ShapeDrawer;
import app.magic.editor.MagicState;

import tasks.AsyncLoader;

import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;

import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;

import dialogs.DialogUtils;

import progress.SpinnerView;

import drawables.SpinnerDrawable;

import utils.FileUtils;

import app.editor.listeners2.ListMusicClickListener;
import app.editor.listeners2.ListMusicColorListener;

import app.gallery.MusicListAdapter;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

public class ListMusicActivity extends Activity {
   /**
    * Static, so these sizes belong to the class rather than to an instance; each onCreate
    * overwrites them.
    */
   public static int screenHeight;
   public static int screenWidth;
   public static int displayWidth;
   /**
    * One list shared by every instance. The adapter holds this same object as its items, so any
    * change to it must be followed by a notify call on the adapter.
    */
   public static final ArrayList musicList = new ArrayList<>();
   public FrameLayout progressContainer;
   public CardView listCard;
   public LinearLayout listContainer;
   public FrameLayout listFrame;
   public FrameLayout mainLayout;
   public FrameLayout headerLayout;
   public FrameLayout tabContainer;
   public FrameLayout browseContainer;
   public MusicListAdapter musicAdapter;
   public RecyclerView recyclerView;
   /**
    * Request code for the music pick; onActivityResult compares against it. The constructor sets
    * it to 3.
    */
   public final int PICK_MUSIC_REQUEST;
   public String musicName = "";

   public ListMusicActivity() {
      this.PICK_MUSIC_REQUEST = 3;
      new ArrayList<>();
      new Handler();
   }

   // Formats milliseconds as [h:]m:ss.
   public static String formatTime(long timeMs) {
      // Integer division truncates, so 3,725,000 ms gives 1 hour. The rest of 125,000 ms gives 2
      // minutes and 5 seconds, producing "1:2:05". Minutes are never zero-padded.
      int hours = (int)(timeMs / 3600000L);
      long rest = timeMs % 3600000L;
      // The cast applies to rest before the division. For non-negative input rest is below
      // 3,600,000, so it fits in an int.
      int minutes = (int)rest / 60000;
      int seconds = (int)(rest % 60000L / 1000L);
      return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
   }

   // Runs the FFmpeg command at index; the callback continues with the next one.
   public final void runFfmpeg(ArrayList commands, int index, String outputPath) {
      // Each element of commands must be a String[] of FFmpeg arguments, and index must be in range.
      // outputPath is handed to the callback.
      FFmpeg.executeAsync((String[]) commands.get(index), new ShapeDrawer(this, index + 1, commands, outputPath, 3));
   }

   /**
    * startTime is an offset in ms. durationMs is the clip length in ms and is truncated to
    * whole seconds for -t, so 15,900 becomes 15.
    */
   public final void trimAudio(int startTime, int durationMs, String path) {
      // The dialog is shown only while the activity is not finishing, since showing one on a
      // finishing activity can fail.
      if (!this.isFinishing()) {
         DialogUtils.createProgressDialog(this, "Trim..").show();
      }
      // The temp directory and temp files are wiped before every trim, so output from an earlier
      // run does not survive a new one.
      FileUtils.deleteRecursive(new File(PathUtils.getTempDir(this)));
      PathUtils.clearTempFiles(this);
      // An empty path closes the dialog and returns without any message.
      if (path.equals("")) {
         DialogUtils.dismissProgress();
         return;
      }
      long duration;
      String outputPath;
      ArrayList commands;
      // Any failure while reading metadata lands in the catch with duration 0. This includes an
      // unreadable source, or a missing duration that makes parseInt throw. The code then takes
      // the "Can't pick music" branch.
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      try {
         Uri uri = Uri.parse(path);
         mediaMetadataRetriever.setDataSource(this, uri);
         duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      } catch (Throwable ignored) {
         duration = 0L;
      }
      try {
         // Release is wrapped separately so that a failure here cannot stop the trim.
         mediaMetadataRetriever.release();
      } catch (Exception ignored) {
      }
      // The read duration serves only as a check that the file is playable. The trim length comes
      // from the durationMs argument.
      if (duration != 0L) {
         String name = new File(path).getName();
         String trimDir = this.getExternalFilesDir((String)null) + "/music_trim_temp";
         FileUtils.makeDir(trimDir);
         // The output name is a unique prefix plus "new_trim_audio.aac", so repeated trims in the
         // same folder do not overwrite each other.
         outputPath = new StringBuilder(trimDir).append("/").append(FileUtils.uniquePrefix()).append("new_trim_audio.aac").toString();
         commands = new ArrayList();
         // The test is a substring match on the file name, not an extension check. Any name
         // containing ".aac" takes the stream-copy branch below.
         if (!name.contains(".aac")) {
            // Re-encode to AAC when the source is not AAC already.
            ArrayList<String> cmd = new ArrayList<>();
            cmd.add("-ss");
            // Placing -ss before -i makes FFmpeg seek in the input. For example, startTime 65,000
            // becomes "1:05".
            cmd.add("" + formatTime(startTime));
            cmd.add("-i");
            cmd.add(path);
            cmd.add("-t");
            cmd.add("" + durationMs / 1000);
            cmd.add("-c:a");
            cmd.add("aac");
            cmd.add(outputPath);
            commands.add(cmd.toArray(new String[0]));
            // The command runs asynchronously and the method returns at once. The progress dialog
            // is not dismissed on this path.
            this.runFfmpeg(commands, 0, outputPath);
            return;
         }
         ArrayList<String> cmd = new ArrayList<>();
         cmd.add("-ss");
         cmd.add("" + formatTime(startTime));
         cmd.add("-i");
         cmd.add(path);
         cmd.add("-t");
         cmd.add("" + durationMs / 1000);
         // "-c copy" copies the streams without re-encoding, because the source already holds AAC.
         cmd.add("-c");
         cmd.add("copy");
         cmd.add(outputPath);
         commands.add(cmd.toArray(new String[0]));
         this.runFfmpeg(commands, 0, outputPath);
         return;
      }
      // Reached only when the duration could not be read or was 0.
      DialogUtils.dismissProgress();
      Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // 16 is the trim screen's result and -1 is RESULT_OK. The length comes from
      // MagicState.durationMs, not from the intent. A null intent throws inside the try and is
      // silently ignored.
      if (requestCode == 16 && resultCode == -1) {
         try {
            // The trim screen returns the same link and name it was given, plus start_trim in ms.
            // A missing start_trim defaults to 0.
            String linkMusic = data.getStringExtra("link_music");
            this.musicName = data.getStringExtra("name_music");
            this.trimAudio(data.getIntExtra("start_trim", 0), MagicState.durationMs, linkMusic);
         } catch (Exception ignored) {
         }
      }
      // The two request codes differ, so at most one of the two branches runs for any single
      // result.
      if (requestCode == this.PICK_MUSIC_REQUEST && resultCode == -1 && data != null) {
         try {
            // If the URI cannot be resolved to a path, new File(null) throws. The catch then drops
            // the pick without any feedback.
            String pathFromUri = FileUtils.getPathFromUri(this, data.getData());
            Intent trimIntent = new Intent(this, TrimMusicActicity.class);
            trimIntent.putExtra("link_music", pathFromUri);
            trimIntent.putExtra("name_music", new File(pathFromUri).getName());
            // Both extras are sent to the trim screen, and the request-16 branch above reads them
            // back.
            this.startActivityForResult(trimIntent, 16);
         } catch (Exception ignored) {
         }
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Window features must be requested before setContentView, so these calls come first.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_list_music);
      // The orientation request is skipped only on API 26.
      if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      }
      // These statics are written here on every create. Width is stored twice, as screenWidth and
      // displayWidth.
      Display display = this.getWindowManager().getDefaultDisplay();
      screenWidth = display.getWidth();
      displayWidth = screenWidth;
      screenHeight = display.getHeight();
      mainLayout = (FrameLayout)this.findViewById(R.id.main_layout);
      mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background));
      listContainer = new LinearLayout(this);
      listContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
      // Orientation 1 is VERTICAL, so the weighted children below stack top to bottom.
      listContainer.setOrientation(1);
      mainLayout.addView(listContainer);
      LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(displayWidth, -1, 0.9F);
      headerLayout = new FrameLayout(this);
      headerLayout.setLayoutParams(headerParams);
      listContainer.addView(headerLayout);
      float weight = 0.92F;
      listCard = new CardView(this);
      listCard.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, weight));
      listContainer.addView(listCard);
      listCard.setElevation(0.0F);
      LinearLayout.LayoutParams browseParams = new LinearLayout.LayoutParams(displayWidth, -1, 0.94F);
      browseContainer = new FrameLayout(this);
      browseContainer.setLayoutParams(browseParams);
      listContainer.addView(browseContainer);
      FrameLayout browseFrame = new FrameLayout(this);
      FrameLayout.LayoutParams browseFrameParams = new FrameLayout.LayoutParams((int)((double)displayWidth * 0.92D), -1);
      browseFrameParams.gravity = 17;
      browseFrame.setLayoutParams(browseFrameParams);
      browseFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background));
      browseContainer.addView(browseFrame);
      CardView browseCard = new CardView(this);
      browseCard.setLayoutParams(browseFrameParams);
      // The radius uses MainCategory.screenWidth, which is set only in MainCategory.onCreate. If
      // that activity has not run in this process, the value is 0 and the corners are square.
      browseCard.setRadius((int)((double)MainCategory.screenWidth * 0.05D));
      browseCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.browse_card));
      browseCard.setElevation(10.0F);
      browseFrame.addView(browseCard);
      listFrame = new FrameLayout(this);
      listFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 0.24F));
      listContainer.addView(listFrame);
      // headerLayout is reassigned here. The weighted frame added to listContainer above stays in
      // place as a spacer, while the field now points at this overlay header on mainLayout. The
      // header is 8% of screen height, so 2,000 px gives 160.
      headerLayout = FileUtils.createFrame(this, 0, displayWidth, (int)((double)screenHeight * 0.08D));
      mainLayout.addView(headerLayout);
      headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
      double width = screenWidth;
      // Example for a 1,080 px width: the back icon is 48 px square with a 75 px left margin.
      // Gravity 19 is CENTER_VERTICAL combined with LEFT.
      int backSize = (int)(width * 0.045D);
      ImageView backIcon = new ImageView(this);
      FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(backSize, backSize);
      backParams.leftMargin = (int)(0.07D * width);
      backParams.topMargin = (int)(width * 0.0D);
      backParams.gravity = 19;
      backIcon.setLayoutParams(backParams);
      Glide.with(this.getApplicationContext()).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backIcon);
      backIcon.setOnClickListener(new ListMusicClickListener(this, 1));
      headerLayout.addView(backIcon);
      Context applicationContext = this.getApplicationContext();
      int titleMarginStart = (int)((double)screenWidth * 0.0D);
      TextView headerTitle = new TextView(applicationContext);
      FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
      titleParams.leftMargin = titleMarginStart;
      titleParams.topMargin = 0;
      titleParams.gravity = 17;
      headerTitle.setLayoutParams(titleParams);
      headerTitle.setTextAppearance(this, android.R.style.TextAppearance_Medium);
      headerTitle.setTextColor(ContextCompat.getColor(this, R.color.title_text));
      // Style 1 is BOLD, applied on top of the current typeface.
      headerTitle.setTypeface(headerTitle.getTypeface(), 1);
      headerTitle.setText("Select Music");
      headerLayout.addView(headerTitle);
      int headerHeight = this.getResources().getDimensionPixelSize(R.dimen.header_divider_height);
      View headerDivider = FileUtils.createDivider(this, 0, displayWidth, headerHeight);
      headerDivider.setBackgroundResource(R.drawable.header_line);
      headerLayout.addView(headerDivider);
      tabContainer = FileUtils.createPanel(this, (int)((double)screenHeight * 0.0D), displayWidth, -1);
      listCard.addView(tabContainer);
      FrameLayout leftPanel = new FrameLayout(this);
      // Each panel is half the display width. On a 1,080 px screen that is 540 px, holding a 486
      // px tab card (45% of width).
      FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(displayWidth / 2, -1);
      leftParams.gravity = 3;
      leftPanel.setLayoutParams(leftParams);
      leftPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background));
      tabContainer.addView(leftPanel);
      FrameLayout rightPanel = new FrameLayout(this);
      FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(displayWidth / 2, -1);
      rightParams.gravity = 5;
      rightPanel.setLayoutParams(rightParams);
      rightPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.page_background));
      tabContainer.addView(rightPanel);
      CardView deviceTab = new CardView(this);
      FrameLayout.LayoutParams deviceParams = new FrameLayout.LayoutParams((int)((double)displayWidth * 0.45D), (int)((double)screenHeight * 0.06D));
      // These margins are raw pixels, not dp.
      deviceParams.setMargins(15, 5, 15, 5);
      // The Device tab sits at the right of the left panel and the Online tab at the left of the
      // right panel, so both cards meet near the centre line.
      deviceParams.gravity = 5;
      deviceTab.setLayoutParams(deviceParams);
      leftPanel.addView(deviceTab);
      deviceTab.setRadius((int)((double)MainCategory.screenWidth * 0.05D));
      deviceTab.setCardBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
      deviceTab.setElevation(10.0F);
      TextView deviceLabel = new TextView(this);
      FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2, -2);
      labelParams.gravity = 17;
      deviceLabel.setLayoutParams(labelParams);
      int tabTextSize = 14;
      // Unit 2 is COMPLEX_UNIT_SP, so both tab labels and the Browse label are 14 sp.
      deviceLabel.setTextSize(2, (float)tabTextSize);
      deviceLabel.setTextColor(ContextCompat.getColor(this, R.color.title_text));
      deviceTab.addView(deviceLabel);
      deviceLabel.setText("Device");
      CardView onlineTab = new CardView(this);
      FrameLayout.LayoutParams onlineParams = new FrameLayout.LayoutParams((int)((double)displayWidth * 0.45D), (int)((double)screenHeight * 0.06D));
      onlineParams.setMargins(15, 5, 15, 5);
      onlineParams.gravity = 3;
      onlineTab.setLayoutParams(onlineParams);
      rightPanel.addView(onlineTab);
      onlineTab.setRadius((int)((double)MainCategory.screenWidth * 0.05D));
      onlineTab.setCardBackgroundColor(ContextCompat.getColor(this, R.color.bottom_bar));
      onlineTab.setElevation(10.0F);
      TextView onlineLabel = new TextView(this);
      // This LayoutParams object is shared with deviceLabel, so changing it affects both labels.
      onlineLabel.setLayoutParams(labelParams);
      onlineLabel.setTextSize(2, (float)tabTextSize);
      onlineLabel.setTextColor(ContextCompat.getColor(this, R.color.tab_unselected));
      onlineTab.addView(onlineLabel);
      onlineLabel.setText("Online");
      // Each listener receives its own card and label first and the other tab's second, with index
      // 0 for Device and 1 for Online.
      deviceTab.setOnClickListener(new ListMusicColorListener(this, deviceTab, deviceLabel, onlineTab, onlineLabel, 0));
      onlineTab.setOnClickListener(new ListMusicColorListener(this, onlineTab, onlineLabel, deviceTab, deviceLabel, 1));
      TextView browseLabel = new TextView(this);
      FrameLayout.LayoutParams browseLabelParams = new FrameLayout.LayoutParams(-2, -2);
      browseLabelParams.gravity = 17;
      browseLabel.setLayoutParams(browseLabelParams);
      browseLabel.setTextSize(2, (float)tabTextSize);
      browseLabel.setTextColor(ContextCompat.getColor(this, R.color.title_text));
      browseContainer.addView(browseLabel);
      browseLabel.setText("Browse");
      browseContainer.setOnClickListener(new ListMusicClickListener(this, 0));
      recyclerView = new RecyclerView(this, null);
      FrameLayout.LayoutParams recyclerParams = new FrameLayout.LayoutParams(displayWidth, -1);
      // Gravity 49 is TOP combined with CENTER_HORIZONTAL.
      recyclerParams.gravity = 49;
      recyclerView.setLayoutParams(recyclerParams);
      listFrame.addView(recyclerView);
      ArrayList musicList = ListMusicActivity.musicList;
      MusicListAdapter adapter = new MusicListAdapter();
      adapter.progressBars = new ArrayList<>();
      adapter.rowLayouts = new ArrayList<>();
      adapter.stopButtons = new ArrayList<>();
      // The adapter receives the shared static list itself, so filling musicList fills the
      // adapter.
      adapter.items = musicList;
      adapter.activity = this;

      this.musicAdapter = adapter;
      recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
      recyclerView.setAdapter(this.musicAdapter);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.setClipToPadding(false);
      recyclerView.setHasFixedSize(true);
      recyclerView.setItemViewCacheSize(20);
      recyclerView.setNestedScrollingEnabled(false);
      // Entries left by an earlier instance stay in the static list until this clear. The notify
      // that follows keeps the adapter in step with the list.
      musicList.clear();
      this.musicAdapter.notifyDataSetChanged();
      // The loader is started only after the list has been cleared and the adapter notified.
      new AsyncLoader(this, 4).execute(new Void[0]);
      int progressSize = (int)((double)displayWidth * 0.2D);
      // The spinner panel is square, 20% of display width (216 px at 1,080). The spinner inside it
      // is 15% of MainCategory.screenWidth.
      progressContainer = FileUtils.createPanel(this, 0, progressSize, progressSize);
      progressContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.header_background));
      // Added last to mainLayout, so it draws above everything else.
      mainLayout.addView(progressContainer);
      SpinnerView spinner = new SpinnerView(this);
      int progressSizePx = (int)((double)MainCategory.screenWidth * 0.15D);
      FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(progressSizePx, progressSizePx);
      spinnerParams.gravity = 17;
      spinner.setIndeterminateDrawable(new SpinnerDrawable(8));
      spinner.setColor(ContextCompat.getColor(this, R.color.title_text));
      spinner.setLayoutParams(spinnerParams);
      progressContainer.addView(spinner);
   }

   @Override
   public final void onDestroy() {
      // Playback is stopped before super.onDestroy.
      this.musicAdapter.stopPlayer();
      super.onDestroy();
   }
}
