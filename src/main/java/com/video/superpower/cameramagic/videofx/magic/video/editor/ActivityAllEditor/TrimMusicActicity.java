/*
 * Shows a panel over a dimmed backdrop where the user picks a segment of a music file that is as
 * long as the template video. onCreate reads the "link_music" and "name_music" extras and finishes
 * at once if either is missing. Otherwise it builds every view in code: a header with close and
 * confirm icons wired to TrimMusicClickListener, a title with the track name, and a RangeSeekBar
 * over the track duration whose gap is fixed to MagicState.durationMs through
 * AppConstants.SEEK_GAP. RangeChangeListener keeps two labels in step with the thumbs. A
 * MediaPlayer is prepared on the file, and onDestroy stops and releases it.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import config.AppConstants;

import app.magic.editor.MagicState;

import app.editor.listeners2.MediaPreparedListener;
import app.editor.listeners2.TrimMusicClickListener;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import utils.UiUtils;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import strings.CommandBuilder;

import java.io.File;
import java.io.FileInputStream;

import androidx.cardview.widget.CardView;

import seekbar.RangeSeekBar;

import utils.FileUtils;

import listeners.RangeChangeListener;

import styles.StyleableAttrs;

public class TrimMusicActicity extends Activity {
    /**
     * Created and prepared near the end of onCreate; onDestroy stops it, releases it and sets it
     * back to null.
     */
    public MediaPlayer mediaPlayer;
    public FrameLayout rootLayout, contentLayout, headerLayout, titleLayout,
            rangeLayout;

    /**
     * Static, so each onCreate overwrites the values shared by every instance. The icon and label
     * sizes below use MainCategory's screen fields instead of these.
     */
    public static int screenWidth;
    public static int screenHeight;
    public int position = 0;
    public String musicLink, musicName;
    public ImageView closeButton, confirmButton;
    /**
     * The centered default start of the trim range, clamped at 0; it is computed the same way as
     * the seek bar's initial left value.
     */
    public int trimStartSeconds;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, which is why it comes ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmusic);
        musicLink = getIntent().getStringExtra("link_music");
        musicName = getIntent().getStringExtra("name_music");
        // Both extras are required. On the failure path nothing else in onCreate runs, so no views
        // or player exist and mediaPlayer stays null.
        if (musicLink == null || musicName == null) {
            Toast.makeText(this, "Can't select this music", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            // Display size in pixels; every proportional size below is a fraction of these two
            // values.
            Display display = getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            rootLayout = findViewById(R.id.trim_layout_main);

            // --------- ROOT --------------
            FrameLayout blackLayout = FileUtils.createFrame(this, 0, screenWidth, screenHeight);
            rootLayout.addView(blackLayout);
            blackLayout.setBackgroundColor(Color.BLACK);
            // A black full-screen layer at half opacity dims whatever lies behind the panel.
            blackLayout.setAlpha(0.5f);

            CardView cardView = new CardView(this);
            // The card fills the full width and 30% of the screen height at the bottom; on a 2000
            // px tall screen that is 600 px.
            ViewGroup.LayoutParams cardParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.3), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ((ViewGroup.MarginLayoutParams) cardParams).setMargins(0, 5, 0, 0);
            cardView.setLayoutParams(cardParams);
            rootLayout.addView(cardView);
            // The corner radius is 5% of the width, so a 1080 px wide screen gets 54 px corners.
            cardView.setRadius((int) (screenWidth * 0.05));
            cardView.setCardBackgroundColor(getColor(R.color.c_MainBackground));

            // contentLayout is as big as the card and holds three bands: a header 10% of the
            // screen tall, a title band 5% tall, and the seek bar band 15% tall, offset by 10%.
            contentLayout = FileUtils.createOffsetFrame(this, 0,screenWidth, (int) (screenHeight * 0.3));
            contentLayout.setBackgroundColor(Color.BLACK);
            cardView.addView(contentLayout);

            // ----------- Header ------------;
            headerLayout = FileUtils.createOffsetFrame(this, 0,screenWidth, (int) (screenHeight * 0.1));
            contentLayout.addView(headerLayout);


            // --- ICON CLOSE ----
            closeButton = new ImageView(this);
            // The icon is a square 5% of MainCategory.screenHeight on each side, inset 3% of this
            // screen's width from the left edge.
            ViewGroup.LayoutParams closeParams = new FrameLayout.LayoutParams((int) (MainCategory.screenHeight * 0.05), (int) (MainCategory.screenHeight * 0.05));
            ((FrameLayout.LayoutParams) closeParams).leftMargin = (int) (screenWidth * 0.03);
            ((FrameLayout.LayoutParams) closeParams).gravity = Gravity.LEFT | Gravity.CENTER;
            closeButton.setLayoutParams(closeParams);
            headerLayout.addView(closeButton);
            Glide.with(getApplicationContext())
                    .load(Uri.parse("file:///android_asset/icon/img_close.png"))
                    .into(closeButton);
            // The second argument picks the action that the shared listener class runs: 0 for the
            // close icon and 1 for the confirm icon.
            closeButton.setOnClickListener(new TrimMusicClickListener(this, 0));

            // ---- confirm button ------;
            confirmButton = new ImageView(this);
            ViewGroup.LayoutParams confirmParams = new FrameLayout.LayoutParams((int) (MainCategory.screenHeight * 0.05), (int) (MainCategory.screenHeight * 0.05));
            ((FrameLayout.LayoutParams) confirmParams).rightMargin = (int) (screenWidth * 0.03);
            ((FrameLayout.LayoutParams) confirmParams).gravity = Gravity.RIGHT | Gravity.CENTER;
            confirmButton.setLayoutParams(confirmParams);
            headerLayout.addView(confirmButton);
            confirmButton.setOnClickListener(new TrimMusicClickListener(this, 1));
            Glide.with(getApplicationContext())
                    .load(Uri.parse("file:///android_asset/icon/icon_cofirm.png"))
                    .into(confirmButton);


            TextView headerText = new TextView(this);
            ViewGroup.LayoutParams headerTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) headerTextParams).gravity = Gravity.CENTER;

            headerText.setLayoutParams(headerTextParams);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text scales with the user's font size
            // setting.
            headerText.setTextSize(2, 16f);
            headerText.setTypeface(headerText.getTypeface(), Typeface.BOLD);
            headerText.setTextColor(Color.parseColor(getString(R.color.c_White)));
            headerLayout.addView(headerText);
            headerText.setText("Trim");

            // ----------- Title ---------;
            titleLayout = FileUtils.createFrame(this, 0,screenWidth, (int) (screenHeight * 0.05));
            contentLayout.addView(titleLayout);


            TextView nameText = new TextView(this);
            ViewGroup.LayoutParams nameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) nameParams).gravity = Gravity.CENTER;

            nameText.setLayoutParams(nameParams);
            nameText.setTextSize(2, 16f);
            nameText.setTypeface(nameText.getTypeface(), Typeface.BOLD);
            nameText.setTextColor(Color.parseColor(getString(R.color.c_White)));
            titleLayout.addView(nameText);
            nameText.setGravity(Gravity.CENTER);
            String name = musicName;
            // Names longer than 30 characters go through UiUtils.truncate with the range 0 to 29
            // and a ".." suffix, so that a long title stays short in the centered label.
            if (name.length() > 30) {
                name = UiUtils.truncate(name, 0, 29, new StringBuilder(), "..");
            }
            nameText.setText(name);


            // -------------- Layout Seek Bar -------------;
            rangeLayout = FileUtils.createOffsetFrame(this, (int) (screenHeight * 0.1),screenWidth, (int) (screenHeight * 0.15));
            contentLayout.addView(rangeLayout);
            // The seek bar works in the unit that extractDurationText returns (milliseconds when
            // the metadata reads correctly); a file with no readable duration gives 0.
            int totalDuration = Integer.valueOf(extractDurationText(musicLink));
            // The window is as long as the template's video, the length the music is cut to.
            AppConstants.SEEK_GAP = MagicState.durationMs;
            // Center the default trim range in the track;
            int start = (totalDuration - AppConstants.SEEK_GAP) / 2 -1;
            // Worked example: a total of 60000 with a gap of 15000 gives (45000)/2 - 1 = 22499 and
            // an end of 37499. A track shorter than the gap gives a negative start, which is
            // clamped to 0, so the end equals the gap.
            if (start < 0) {
                start = 0;
            }
            // end is start plus the fixed gap, so the initial selection is exactly as long as the
            // template duration.
            int end = start + AppConstants.SEEK_GAP;
            RangeSeekBar rangeSeekBar = new RangeSeekBar(this, null, 0);
            rangeSeekBar.activePointerId = 255;
            rangeSeekBar.normalizedMinValue = 0.0;
            rangeSeekBar.normalizedMaxValue = 100.0;
            // isInEditMode is false at runtime, so in the app this block always runs. It sets the
            // fields that a styled constructor would set, and because the AttributeSet is null
            // each value comes from the theme or from the default passed to its getter.
            if (!rangeSeekBar.isInEditMode()) {
                TypedArray array = obtainStyledAttributes(null, StyleableAttrs.rangeSeekBar);
                Drawable leftDrawable;
                Drawable rightDrawable;
                Drawable leftPressedDrawable;
                Drawable rightPressedDrawable;
                try {
                    // Each numeric index is a position in StyleableAttrs.rangeSeekBar, so the
                    // indexes must stay in step with the order of that array.
                    rangeSeekBar.cornerRadius = array.getFloat(9, 0.0F);
                    rangeSeekBar.minValue = array.getFloat(20, 0.0F);
                    rangeSeekBar.maxValue = array.getFloat(18, 100.0F);
                    rangeSeekBar.minStartValue = array.getFloat(19, rangeSeekBar.minValue);
                    rangeSeekBar.maxStartValue = array.getFloat(17, rangeSeekBar.maxValue);
                    rangeSeekBar.steps = array.getFloat(27, -1.0F);
                    rangeSeekBar.gap = array.getFloat(12, 0.0F);
                    rangeSeekBar.fixGap = array.getFloat(11, -1.0F);
                    rangeSeekBar.barHeightAttr = array.getDimensionPixelSize(4, 0);
                    rangeSeekBar.barColorMode = array.getInt(1, 0);
                    rangeSeekBar.barColor = array.getColor(0, Color.GRAY);
                    rangeSeekBar.barGradientStart = array.getColor(3, Color.GRAY);
                    rangeSeekBar.barGradientEnd = array.getColor(2, Color.DKGRAY);
                    rangeSeekBar.barHighlightColorMode = array.getInt(6, 0);
                    rangeSeekBar.barHighlightColor = array.getColor(5, Color.BLACK);
                    rangeSeekBar.barHighlightGradientStart = array.getColor(8, Color.DKGRAY);
                    rangeSeekBar.barHighlightGradientEnd = array.getColor(7, Color.BLACK);
                    rangeSeekBar.leftThumbColor = array.getColor(13, Color.BLACK);
                    rangeSeekBar.rightThumbColor = array.getColor(22, Color.BLACK);
                    rangeSeekBar.leftThumbColorPressed = array.getColor(14, Color.DKGRAY);
                    rangeSeekBar.rightThumbColorPressed = array.getColor(23, Color.DKGRAY);
                    leftDrawable = array.getDrawable(15);
                    rightDrawable = array.getDrawable(24);
                    leftPressedDrawable = array.getDrawable(16);
                    rightPressedDrawable = array.getDrawable(25);
                    rangeSeekBar.thumbDiameter = array.getDimensionPixelSize(28, rangeSeekBar.getResources().getDimensionPixelSize(R.dimen.range_thumb_size));
                    rangeSeekBar.dataType = array.getInt(10, 2);
                    rangeSeekBar.seekBarTouchEnabled = array.getBoolean(26, false);
                } finally {
                    // recycle in finally hands the TypedArray back even if one of the getters
                    // throws.
                    array.recycle();
                }
                rangeSeekBar.absoluteMinValue = rangeSeekBar.minValue;
                rangeSeekBar.absoluteMaxValue = rangeSeekBar.maxValue;
                // Thumb drawables must be BitmapDrawable, or the cast throws ClassCastException; a
                // missing drawable leaves that thumb null.
                rangeSeekBar.leftThumb = leftDrawable != null ? ((BitmapDrawable) leftDrawable).getBitmap() : null;
                rangeSeekBar.rightThumb = rightDrawable != null ? ((BitmapDrawable) rightDrawable).getBitmap() : null;
                rangeSeekBar.leftThumbPressed = leftPressedDrawable != null ? ((BitmapDrawable) leftPressedDrawable).getBitmap() : null;
                Bitmap rightPressedBitmap;
                if (rightPressedDrawable != null) {
                    rightPressedBitmap = ((BitmapDrawable) rightPressedDrawable).getBitmap();
                } else {
                    rightPressedBitmap = null;
                }
                rangeSeekBar.rightThumbPressed = rightPressedBitmap;
                // Pressed thumbs fall back to the normal thumbs
                Bitmap leftPressedBitmap = rangeSeekBar.leftThumbPressed;
                rangeSeekBar.leftThumbPressed = leftPressedBitmap == null ? rangeSeekBar.leftThumb : leftPressedBitmap;
                rangeSeekBar.rightThumbPressed = rightPressedBitmap == null ? rangeSeekBar.rightThumb : rightPressedBitmap;
                // Gaps are stored as a percentage of the value range
                float gap = Math.max(0.0F, Math.min(rangeSeekBar.gap, rangeSeekBar.absoluteMaxValue - rangeSeekBar.absoluteMinValue));
                float absoluteMax = rangeSeekBar.absoluteMaxValue;
                rangeSeekBar.gap = gap / (absoluteMax - rangeSeekBar.absoluteMinValue) * 100.0F;
                float fixGap = rangeSeekBar.fixGap;
                if (fixGap != -1.0F) {
                    rangeSeekBar.fixGap = Math.min(fixGap, absoluteMax) / (rangeSeekBar.absoluteMaxValue - rangeSeekBar.absoluteMinValue) * 100.0F;
                    rangeSeekBar.applyFixGap(true);
                }
                rangeSeekBar.thumbWidth = rangeSeekBar.getThumbWidth();
                rangeSeekBar.thumbHeight = rangeSeekBar.getThumbHeight();
                rangeSeekBar.barHeight = rangeSeekBar.getBarHeight();
                rangeSeekBar.barPadding = rangeSeekBar.getBarPadding();
                rangeSeekBar.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rangeSeekBar.barRect = new RectF();
                rangeSeekBar.leftThumbRect = new RectF();
                rangeSeekBar.rightThumbRect = new RectF();
                rangeSeekBar.pressedThumb = null;
                rangeSeekBar.applyMinStartValue();
                rangeSeekBar.applyMaxStartValue();
                // Clears the flag that lets a view skip onDraw, so the bar and thumbs are drawn.
                rangeSeekBar.setWillNotDraw(false);
            }
            ViewGroup.LayoutParams seekBarParams= new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) seekBarParams).gravity = Gravity.CENTER;
            rangeSeekBar.setLayoutParams(seekBarParams);
            // These assignments run after the styled defaults, so the track-specific range,
            // selection and colors take precedence over them.
            rangeSeekBar.minValue = 0.0F;
            rangeSeekBar.absoluteMinValue = 0.0F;
            // For a 60000 ms track the bar spans 0 to 60000, with the selection 22499 to 37499
            // from the example above.
            rangeSeekBar.absoluteMaxValue = rangeSeekBar.maxValue = totalDuration;
            rangeSeekBar.selectedMinValue = rangeSeekBar.minStartValue = start;
            rangeSeekBar.selectedMaxValue = rangeSeekBar.maxStartValue = end;
            rangeSeekBar.barColor = Color.parseColor(getString(R.color.c_ThemeMain));
            rangeSeekBar.barHighlightColor = getColor(R.color.c_White);
            rangeSeekBar.leftThumbColor = getColor(R.color.c_White);
            rangeSeekBar.rightThumbColor = getColor(R.color.c_White);
            rangeSeekBar.leftThumbColorPressed = Color.parseColor(getString(R.color.c_Ghost));
            rangeSeekBar.rightThumbColorPressed = Color.parseColor(getString(R.color.c_Ghost));
            rangeSeekBar.dataType = 2;
            rangeSeekBar.fixGap = AppConstants.SEEK_GAP;
            // Called only after every field above has been assigned, so it works from the final
            // range, selection and fixGap.
            rangeSeekBar.apply();

            rangeLayout.addView(rangeSeekBar);

            // The left and right labels show the raw start and end numbers, in the same unit as
            // the bar, at a 4% side margin and a 3% top margin from MainCategory's screen size.
            TextView orgTimeText = new TextView(this);
            ViewGroup.LayoutParams orgTimeTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) orgTimeTextParams).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            ((FrameLayout.LayoutParams) orgTimeTextParams).leftMargin = (int) (MainCategory.screenWidth * 0.04);
            ((FrameLayout.LayoutParams) orgTimeTextParams).topMargin = (int) (MainCategory.screenHeight * 0.03);
            orgTimeText.setLayoutParams(orgTimeTextParams);
            orgTimeText.setTextSize(2, 13f);
            orgTimeText.setTypeface(orgTimeText.getTypeface(), Typeface.BOLD);
            orgTimeText.setTextColor(Color.parseColor(getString(R.color.c_White)));
            rangeLayout.addView(orgTimeText);

            orgTimeText.setText(""+start);

            TextView endTimeText = new TextView(this);
            ViewGroup.LayoutParams endTimeTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) endTimeTextParams).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            ((FrameLayout.LayoutParams) endTimeTextParams).rightMargin = (int) (MainCategory.screenWidth * 0.04);
            ((FrameLayout.LayoutParams) endTimeTextParams).topMargin = (int) (MainCategory.screenHeight * 0.03);
            endTimeText.setLayoutParams(endTimeTextParams);
            endTimeText.setTextSize(2, 13f);
            endTimeText.setTypeface(endTimeText.getTypeface(), Typeface.BOLD);
            endTimeText.setTextColor(Color.parseColor(getString(R.color.c_White)));
            rangeLayout.addView(endTimeText);

            endTimeText.setText(""+end);

            // The listener receives both labels so it can rewrite their text when the thumbs move.
            rangeSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener(this, orgTimeText, endTimeText));


            // Reads the metadata from the file a second time and repeats the centering formula, so
            // the value matches start; in the 60000/15000 example it is 22499.
            trimStartSeconds = (int) ((Integer.valueOf(extractDurationText(musicLink)) - AppConstants.SEEK_GAP) / 2 - 1);
            if (trimStartSeconds < 0) {
                trimStartSeconds = 0;
            }

            // The same extra as musicLink, read again from the intent.
            String path = getIntent().getStringExtra("link_music");
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                // prepare() blocks until the file is ready. Any exception from setDataSource or
                // prepare is swallowed, which leaves the player unprepared but non-null.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, 12));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The null check covers the early-finish path, where no player was ever created.
        if (mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                // Nulling the field means a released player is never touched again.
                this.mediaPlayer = null;
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }


    /**
     * On success, returns the duration in milliseconds as a plain integer string. The int cast
     * holds up to 2147483647 ms, about 24.8 days. The catch path instead returns clock text built
     * from value; for example, 3725000 ms splits into 1 h, 2 min and 5 s. Without a value it
     * returns "0".
     */
    public static String extractDurationText(String path) {
        String value = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FileInputStream inputStream = null;
        try {
            File file = new File(path);

            // The retriever reads from the stream's file descriptor, so the stream stays open
            // until after the duration has been extracted.
            inputStream = new FileInputStream(file.getAbsolutePath());
            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long time;
            retriever.setDataSource(inputStream.getFD());
            // METADATA_KEY_DURATION is a millisecond string; if it is null, parseLong throws
            // NumberFormatException and control moves to the catch path.
            time =
                    Long.parseLong(
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            inputStream.close();
            // The retriever and stream are closed before the plain millisecond number is returned.
            return "" + ((int) time);
        } catch (java.lang.Exception e) {
            // Cleanup failures are ignored so that the fallback below still produces a result.
            try {
                retriever.release();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (java.lang.Exception closeError) {
            }
            // No duration could be read: 0 ms, which the callers parse as a number.
            if (value == null) {
                return "0";
            }
            long duration = Long.parseLong(value);
            int hours = (int) (duration / 3600000);
            int minutes = (int) (duration % 3600000) / 60000;
            int seconds = (int) (duration % 60000) / 1000;
            // The hours part appears only when it is above zero, and minutes are never padded;
            // only seconds below 10 are prefixed with "0" through CommandBuilder.prefixed.
            return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? CommandBuilder.prefixed(seconds, "0") : CommandBuilder.prefixed(seconds, ""));
        }
    }

    /**
     * Splits a millisecond count the same way as the fallback path of extractDurationText, but
     * takes the long directly. For example, 125000 ms gives 0 hours (omitted), 2 minutes and 5
     * seconds.
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / 3600000);
        long durationMs = duration % 3600000;
        int minutes = (int) (durationMs / 60000);
        durationMs = durationMs % 60000;
        int seconds = (int) (durationMs / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? CommandBuilder.prefixed(seconds, "0") : CommandBuilder.prefixed(seconds, ""));
    }

}
