/*
 * Runs the background-removal editor screen. onCreate wires the views to the listener classes,
 * shows a progress dialog that cannot be cancelled, starts two BitmapRotationTask threads and
 * loads a banner. setupEditBitmap later copies orignalBitmap into the mutable editBitmap, caches
 * the pixels of sourceBitmap and dismisses the dialog. The mode field drives the brush size
 * formula and, through shared mode numbers, the cursor that brushImageView draws. Pixels whose
 * alpha equals maskAlpha form a marked layer: restoreMaskPixels creates them, and
 * clearMaskedPixels and getResultBitmap make them transparent.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground;

import callbacks.SwatchListener;

import androidx.core.content.ContextCompat;

import app.editor.listeners.BitmapRotationTask;
import app.editor.listeners.BrushClickListener;
import app.editor.listeners.SizeSeekListener;
import app.editor.listeners.TouchModeListener;
import app.editor.listeners.DialogActionListener;
import app.editor.listeners.DialogDismissListener;
import app.editor.listeners.ViewClickListener;
import app.editor.listeners.SwatchAdapter;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

public class RJD_RemoveBackgroundActivity extends AppCompatActivity {
    public Bitmap orignalBitmap;
    public ProgressDialog progressDialog;
    public Paint paint;
    public SeekBar brushSizeSeekBar;
    public SeekBar sizeSeekBar;
    /**
     * Stays 0 until onCreate assigns modeDefault, so the updateBrushRadius call made before that
     * uses the brush formula.
     */
    public int mode;
    public View touchOverlay;
    public RJD_TouchImageView touchImageView;
    public TextView redoCountTextView;
    public TextView undoCountTextView;
    public int selectedColor;
    public ImageView brushToolIcon;
    public ImageView eraseToolIcon;
    public ImageView zoomToolIcon;
    public ImageView thresholdToolIcon;
    public TextView brushToolLabel;
    public TextView eraseToolLabel;
    public TextView zoomToolLabel;
    public FrameLayout adContainer;
    public TextView thresholdToolLabel;
    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    public AlertDialog.Builder dialogBuilder;
    public View brushPanel;
    /**
     * Mutable working copy shown by touchImageView; each pixel pass reads it and rewrites it in
     * place.
     */
    public Bitmap editBitmap;
    public RJD_BrushImageView brushImageView;
    public TextView titleTextView;
    public TextView sizeTextView;
    public View backButton;
    public View clearButton;
    public View infoButton;
    /**
     * Draws into editBitmap, and is null until setupEditBitmap runs.
     */
    public Canvas maskCanvas;
    public float touchStartX;
    public float touchStartY;
    public ProgressDialog processingDialog;
    public Path drawPath;
    public boolean isDrawing;
    public View undoButton;
    public View redoButton;
    public int height;
    public RelativeLayout rootLayout;
    public int width;
    public Point screenSize;
    public int scanWidth;
    public Bitmap sourceBitmap;
    /**
     * Row-major snapshot of sourceBitmap, with pixel (x, y) at y * width + x. restoreMaskPixels
     * indexes it with the width of editBitmap, so both bitmaps must have the same size.
     */
    public int[] sourcePixels;
    public int scanHeight;
    public String imagePath;
    /**
     * Mode values are shared with RJD_BrushImageView: brush 1 is its touch mode, finish 3 its
     * restore mode, threshold 4 its zoom mode and default 5 its cursor mode, so setMode(mode)
     * picks the matching cursor drawing.
     */
    public final int modeDefault = 5;
    /**
     * Starts as a dp-like value; onCreate multiplies it by density, so 10 becomes 30 at density 3.
     */
    public int brushSize = 10;
    public final int modeBrush = 1;
    public final int modeThreshold = 4;
    /**
     * These maximums and the matching minimums feed the updateBrushRadius formulas; each minimum
     * is the diameter produced by a seek value of 0.
     */
    public final float maxBrushDiameter = 180.0f;
    public final float maxThresholdDiameter = 140.0f;
    public final int maxSeekValue = 100;
    public final float minBrushDiameter = 50.0f;
    public final float minThresholdDiameter = 60.0f;
    public final int minBrushOffset = 30;
    public int sampleSize = 1;
    public final int modeDisabled = 6;
    /**
     * Alpha that tags pixels brought back by restoreMaskPixels until a clear pass or
     * getResultBitmap makes them transparent.
     */
    public final short maskAlpha = 150;
    public final int modeFinish = 3;
    public float brushDiameter = 50.0f;
    public final Vector touchPoints = new Vector();
    public float density = 1.0f;
    /**
     * Distance in pixels the cursor is drawn above the finger; it matches the progress of 80 that
     * onCreate gives sizeSeekBar.
     */
    public int brushOffset = 80;
    public Stack undoStack = new Stack();
    public Stack redoStack = new Stack();
    public final Vector brushPoints = new Vector();
    public final ArrayList sessionList = new ArrayList();
    public final int thresholdTolerance = 30;
    /**
     * The brush mode captured at ACTION_DOWN; TouchModeListener paints only while it is a drawing
     * mode.
     */
    public int strokeMode;
    /**
     * Stroke width in bitmap pixels: brushDiameter divided by the zoom at ACTION_DOWN.
     */
    public int strokeWidth;
    /**
     * Undo cap: the oldest snapshot is dropped once undoStack holds this many.
     */
    public int maxUndoSteps = 10;
    /**
     * The zoom tool's mode: no painting, two-finger zoom and pan only.
     */
    public final int modeZoom = 2;
    /**
     * Threshold range and step read by SizeSeekListener in the default mode.
     */
    public int thresholdLimit = 100;
    public int stepSize = 1;


    /**
     * Puts the screen back into brush mode. It marks brushToolIcon and its label as selected,
     * greys the other three tools, hides the brush panel, clears marked pixels and hides the touch
     * overlay. Any exception, such as editBitmap still being null before setupEditBitmap, ends the
     * method silently and skips the steps that remain.
     */
    public static void resetTools(RJD_RemoveBackgroundActivity removeBackgroundActivity){
        try {
            removeBackgroundActivity.brushToolIcon.setColorFilter(removeBackgroundActivity.getResources().getColor(R.color.browse_card));
            removeBackgroundActivity.brushToolLabel.setTextColor(removeBackgroundActivity.getResources().getColor(R.color.browse_card));
            removeBackgroundActivity.eraseToolIcon.setColorFilter(removeBackgroundActivity.getResources().getColor(R.color.header_background));
            removeBackgroundActivity.eraseToolLabel.setTextColor(removeBackgroundActivity.getResources().getColor(R.color.header_background));
            removeBackgroundActivity.zoomToolIcon.setColorFilter(removeBackgroundActivity.getResources().getColor(R.color.header_background));
            removeBackgroundActivity.zoomToolLabel.setTextColor(removeBackgroundActivity.getResources().getColor(R.color.header_background));
            removeBackgroundActivity.thresholdToolIcon.setColorFilter(removeBackgroundActivity.getResources().getColor(R.color.header_background));
            removeBackgroundActivity.thresholdToolLabel.setTextColor(removeBackgroundActivity.getResources().getColor(R.color.header_background));
            removeBackgroundActivity.brushPanel.setVisibility(View.GONE);
            // Mode is set before updateBrushRadius so that call takes the brush formula, not the
            // threshold one.
            removeBackgroundActivity.mode = removeBackgroundActivity.modeBrush;
                removeBackgroundActivity.brushImageView.setMode(removeBackgroundActivity.modeBrush);
            removeBackgroundActivity.sizeTextView.setText("Brush size");
            removeBackgroundActivity.updateBrushRadius(removeBackgroundActivity.brushSize);
            removeBackgroundActivity.brushSizeSeekBar.setProgress(removeBackgroundActivity.brushSize);
            removeBackgroundActivity.clearMaskedPixels();
            removeBackgroundActivity.touchOverlay.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            return;
        }
    }
    public final void showExitDialog() {
        dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dialogBuilder.setMessage("Are you sure want to back ?");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("Yes", new DialogActionListener(this, 0));
        dialogBuilder.setNegativeButton("No", new DialogDismissListener(0));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // The buttons are styled only after show(), because AlertDialog.getButton returns null
        // until the dialog has been created.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_button_text));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getTypeface(), Typeface.BOLD);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dialog_button_text));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getTypeface(), Typeface.BOLD);
    }

    /**
     * Moves the cursor to (x, y) using the current brushOffset and half of brushDiameter as its
     * radius, then repaints. A 102 px diameter gives a 51 px ring drawn 80 px above y with the
     * default offset.
     */
    public final void showBrushAt(float x, float y) {
        RJD_BrushImageView brushImageView = this.brushImageView;
        brushImageView.touchOffset = this.brushOffset;
        brushImageView.centerX = x;
        brushImageView.centerY = y;
        brushImageView.brushRadius = this.brushDiameter / 2.0f;
        brushImageView.invalidate();
    }

    /**
     * super is not called, so leaving the screen depends on the positive action of the exit
     * dialog.
     */
    @Override
    public final void onBackPressed() {
        showExitDialog();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.remove_background_activity);
        new Thread(new BitmapRotationTask(this, 1)).start();
        this.rootLayout = findViewById(R.id.main_container);
        String stringExtra = getIntent().getStringExtra("path");
        this.imagePath = stringExtra;
        TextView textView = findViewById(R.id.title_done);
        this.titleTextView = textView;
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        this.redoButton = findViewById(R.id.redo_button);
        this.undoButton = findViewById(R.id.undo_button);
        this.redoCountTextView = findViewById(R.id.redo_count);
        this.undoCountTextView = findViewById(R.id.undo_count);
        this.clearButton = findViewById(R.id.clear_button);
        this.touchOverlay = findViewById(R.id.overlay_touch_view);
        this.adContainer = findViewById(R.id.ad_container);
        this.density = getResources().getDisplayMetrics().density;
        // Scaled once here: with density 3 the initial 10 becomes 30, which is then both the input
        // to updateBrushRadius and the seek bar progress.
        this.brushSize = (int) (this.brushSize * this.density);
        this.brushPanel = findViewById(R.id.brush_control_panel);
        View infoView = findViewById(R.id.info_btn);
        this.infoButton = infoView;
        infoView.setOnClickListener(new ViewClickListener(0));
        View backView = findViewById(R.id.back_btn);
        this.backButton = backView;
        backView.setOnClickListener(new BrushClickListener(this, 3));
        this.drawPath = new Path();
        Point point = new Point();
        this.screenSize = point;
        // screenSize holds the display size in pixels, and showBrushAt below uses it to center the
        // cursor.
        getWindowManager().getDefaultDisplay().getSize(point);
        ProgressDialog dialog = new ProgressDialog(this, R.style.AlertDialogCustom);
        this.processingDialog = dialog;
        dialog.setMessage("Please wait, Photo Processing...");
        // The dialog cannot be dismissed by the user; within this class only setupEditBitmap
        // dismisses it.
        this.processingDialog.setCanceledOnTouchOutside(false);
        this.processingDialog.setCancelable(false);
        this.processingDialog.show();
        this.touchImageView = findViewById(R.id.editor_image);
        this.brushImageView = findViewById(R.id.brush_canvas);
        this.touchImageView.setOnTouchListener(new TouchModeListener(this, 1));
        this.sizeTextView = findViewById(R.id.brush_size_text);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.undoButton.setOnClickListener(new BrushClickListener(this, 0));
        this.redoButton.setOnClickListener(new BrushClickListener(this, 1));
        this.clearButton.setOnClickListener(new BrushClickListener(this, 2));
        this.touchImageView.setOnTouchListener(new TouchModeListener(this, 1));
        SeekBar brushSeekBar = findViewById(R.id.seekbar_brush_size);
        this.brushSizeSeekBar = brushSeekBar;
        brushSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this, 0));
        SeekBar offsetSeekBar = findViewById(R.id.seekbar_hold_size);
        this.sizeSeekBar = offsetSeekBar;
        offsetSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this, 1));
        this.touchOverlay.setOnTouchListener(new TouchModeListener(this, 0));
        this.sizeSeekBar.setProgress(80);
        // Runs while mode is still 0, so brushDiameter comes from the brush formula: size 30 at
        // density 3 gives 130 / 180 * 30 * 3 + 50 = 115.
        updateBrushRadius(this.brushSize);
        this.brushSizeSeekBar.setProgress(this.brushSize);
        this.sizeTextView.setText("Threshold \n color");
        // The cursor view and the activity switch to the default mode together, so the fixed
        // cursor rings are drawn.
        this.brushImageView.setMode(this.modeDefault);
        this.mode = this.modeDefault;
        new Thread(new BitmapRotationTask(this, 0)).start();
        // Places the cursor at the screen center before any touch arrives.
        showBrushAt((float) (this.screenSize.x / 2), (float) (this.screenSize.y / 2));
        // Eleven swatch colors go to the adapter with position 0 selected, and SwatchListener
        // receives this activity with tag 2.
        ArrayList colorList = new ArrayList();
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_1)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_2)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_3)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_4)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_5)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_6)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_7)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_8)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_9)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_10)));
        colorList.add(Integer.valueOf(ContextCompat.getColor(this, R.color.swatch_11)));
        SwatchAdapter swatchAdapter = new SwatchAdapter();
        swatchAdapter.selectedPosition = 0;
        LayoutInflater.from(this);
        swatchAdapter.colors = colorList;
        LayoutInflater.from(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.hair_color_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(swatchAdapter);
        swatchAdapter.listener = new SwatchListener(this, 2);
        // These four icon and label pairs are the ones resetTools recolors, and brushToolIcon is
        // the pair it marks as selected.
        this.brushToolIcon = findViewById(R.id.icon_thresh);
        this.brushToolLabel = findViewById(R.id.text_threshold);
        this.eraseToolIcon = findViewById(R.id.icon_brush);
        this.eraseToolLabel = findViewById(R.id.text_brush);
        this.zoomToolIcon = findViewById(R.id.icon_zoom);
        this.zoomToolLabel = findViewById(R.id.text_zoom);
        this.thresholdToolIcon = findViewById(R.id.icon_cursor);
        this.thresholdToolLabel = findViewById(R.id.text_cursor);
        findViewById(R.id.btn_threshold).setOnClickListener(new BrushClickListener(this, 4));
        findViewById(R.id.btn_brush).setOnClickListener(new BrushClickListener(this, 5));
        findViewById(R.id.btn_zoom).setOnClickListener(new BrushClickListener(this, 6));
        findViewById(R.id.btn_cursor).setOnClickListener(new BrushClickListener(this, 7));
        // The banner uses the same adaptive width rule: the screen width in pixels divided by
        // density gives the width in dp.
        adContainer.setVisibility(View.VISIBLE);
        MobileAds.initialize(this);
        ViewGroup viewGroup = adContainer;
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ID));
        viewGroup.addView(adView);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density)));
        adView.loadAd(adRequest);
        this.titleTextView.setText("Done");
        // Red stroke paint with round caps and joins, so strokes have rounded ends. MULTIPLY
        // blending darkens whatever lies underneath.
        this.paint = new Paint();
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        this.paint.setColor(-65536);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            releaseBitmaps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pixels carrying the marker alpha become fully transparent.
    public final void clearMaskedPixels() {
        this.width = this.editBitmap.getWidth();
        this.height = this.editBitmap.getHeight();
        int bitmapWidth = this.editBitmap.getWidth();
        // Holds one int per pixel in row-major order, so an 1000 x 800 bitmap needs 800,000
        // entries, about 3.2 MB.
        int[] pixels = new int[this.editBitmap.getHeight() * bitmapWidth];
        Bitmap bitmap = this.editBitmap;
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight());
        this.scanWidth = this.width;
        this.scanHeight = this.height;
        for (int y = 0; y < this.scanHeight; y++) {
            for (int x = 0; x < this.scanWidth; x++) {
                int index = this.width * y + x;
                if ((pixels[index] >> 24 & 0xff) == this.maskAlpha) {
                    pixels[index] = 0;
                }
            }
        }
        Bitmap target = this.editBitmap;
        int width = this.width;
        // Writes the pixels back in place, and invalidate is needed because the view is not told
        // that its bitmap changed.
        target.setPixels(pixels, 0, width, 0, 0, width, this.height);
        this.touchImageView.invalidate();
    }

    /**
     * Mirrors the two stacks into the toolbar. A non-empty stack enables its button at full
     * opacity and shows its size; an empty one disables the button at 0.3 alpha and blanks the
     * count.
     */
    public final void updateUndoRedoButtons() {
        if (this.undoStack.size() > 0) {
            View undoButton = this.undoButton;
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            View undoButton = this.undoButton;
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
        TextView undoText = this.undoCountTextView;
        int undoSize = this.undoStack.size();
        String empty = "";
        // The count is blank for an empty stack, so a zero is never shown.
        undoText.setText(undoSize > 0 ? String.valueOf(undoSize) : "");
        if (this.redoStack.size() > 0) {
            View redoButton = this.redoButton;
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            View redoButton = this.redoButton;
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
        TextView redoText = this.redoCountTextView;
        int redoSize = this.redoStack.size();
        redoText.setText(redoSize > 0 ? String.valueOf(redoSize) : empty);
    }

    // Transparent pixels get the source color back, tagged with the marker alpha.
    public final void restoreMaskPixels() {
        this.width = this.editBitmap.getWidth();
        this.height = this.editBitmap.getHeight();
        int bitmapWidth = this.editBitmap.getWidth();
        int[] pixels = new int[this.editBitmap.getHeight() * bitmapWidth];
        Bitmap bitmap = this.editBitmap;
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight());
        this.scanWidth = this.width;
        this.scanHeight = this.height;
        for (int y = 0; y < this.scanHeight; y++) {
            for (int x = 0; x < this.scanWidth; x++) {
                int index = this.width * y + x;
                int alpha = pixels[index] >> 24 & 0xff;
                int source = this.sourcePixels[index];
                int red = source >> 16 & 0xff;
                int green = source >> 8 & 0xff;
                int blue = source & 0xff;
                // Only fully transparent pixels change. With a source of 0xFF336699 the result is
                // RGB 336699 at alpha 150, and any pixel that is still visible keeps its current
                // value.
                if (alpha == 0) {
                    // The source alpha is dropped in favour of maskAlpha, which is what lets
                    // clearMaskedPixels and getResultBitmap find these pixels again.
                    pixels[index] = red << 16 | green << 8 | blue | this.maskAlpha << 24;
                }
            }
        }
        Bitmap target = this.editBitmap;
        int width = this.width;
        target.setPixels(pixels, 0, width, 0, 0, width, this.height);
        this.touchImageView.invalidate();
    }

    /**
     * Both stacks must hold only Bitmaps; any other type throws, is caught, and stops the release
     * part way. The stacks end up null, so undo, redo and updateUndoRedoButtons cannot run
     * afterwards.
     */
    public final void releaseBitmaps() {
        try {
            Bitmap bitmap = this.orignalBitmap;
            if (bitmap != null) {
                bitmap.recycle();
                this.orignalBitmap = null;
            }
            Bitmap sourceBitmap = this.sourceBitmap;
            if (sourceBitmap != null) {
                sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
            while (!this.undoStack.empty()) {
                ((Bitmap) this.undoStack.pop()).recycle();
            }
            while (!this.redoStack.empty()) {
                ((Bitmap) this.redoStack.pop()).recycle();
            }
            this.undoStack = null;
            this.redoStack = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside finish mode the live editBitmap object itself is returned, so any change to the
     * result also changes the editor. In finish mode the marked pixels become transparent in a new
     * bitmap.
     */
    public final Bitmap getResultBitmap() {
        if (this.mode != this.modeFinish) {
            return this.editBitmap;
        }
        this.width = this.editBitmap.getWidth();
        this.height = this.editBitmap.getHeight();
        int bitmapWidth = this.editBitmap.getWidth();
        int[] pixels = new int[this.editBitmap.getHeight() * bitmapWidth];
        Bitmap bitmap = this.editBitmap;
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight());
        this.scanWidth = this.width;
        this.scanHeight = this.height;
        for (int y = 0; y < this.scanHeight; y++) {
            for (int x = 0; x < this.scanWidth; x++) {
                int index = this.width * y + x;
                if ((pixels[index] >> 24 & 0xff) == this.maskAlpha) {
                    pixels[index] = 0;
                }
            }
        }
        // A new ARGB_8888 bitmap holds the result, so the marked pixels stay in editBitmap for
        // further editing.
        Bitmap result = Bitmap.createBitmap(this.editBitmap.getWidth(), this.editBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int width = this.width;
        result.setPixels(pixels, 0, width, 0, 0, width, this.height);
        return result;
    }

    /**
     * Needs orignalBitmap and sourceBitmap to be set beforehand. It builds editBitmap, points
     * maskCanvas at it, shows it through touchImageView, caches the source pixels and empties the
     * point lists.
     */
    public final void setupEditBitmap() {
        this.orignalBitmap.getWidth();
        this.orignalBitmap.getHeight();
        this.maskCanvas = null;
        // createBitmap with a config returns a mutable bitmap, so it can be drawn on and have its
        // pixels set.
        this.editBitmap = Bitmap.createBitmap(this.orignalBitmap.getWidth(), this.orignalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas editCanvas = new Canvas(this.editBitmap);
        this.maskCanvas = editCanvas;
        editCanvas.drawBitmap(this.orignalBitmap, 0.0f, 0.0f, null);
        this.touchImageView.setImageBitmap(this.editBitmap);
        this.touchImageView.setZoom(0.9f, 0.5f, 0.5f);
        int sourceWidth = this.sourceBitmap.getWidth();
        int[] pixels = new int[this.sourceBitmap.getHeight() * sourceWidth];
        this.sourcePixels = pixels;
        Bitmap sourceBitmap = this.sourceBitmap;
        // Source pixels are cached once so restoreMaskPixels can read the original colors after
        // edits.
        sourceBitmap.getPixels(pixels, 0, sourceBitmap.getWidth(), 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
        this.touchPoints.clear();
        this.sessionList.clear();
        this.brushPoints.clear();
        this.touchImageView.setPan(false);
        this.brushImageView.invalidate();
        // The dismiss comes last, so the blocking dialog stays up until the editor state is ready.
        this.processingDialog.dismiss();
    }

    /**
     * Maps a seek value to brushDiameter according to mode. In threshold mode, (140 - 60) / 140 *
     * size + 60 turns size 70 into 100, with no density factor and brushSize left unchanged. In
     * other modes, (180 - 50) / 180 * size * density + 50 turns size 36 at density 2 into 102, and
     * size is stored in brushSize.
     */
    public final void updateBrushRadius(int size) {
        if (this.mode == this.modeThreshold) {
            float max = this.maxThresholdDiameter;
            float min = this.minThresholdDiameter;
            this.brushDiameter = (max - min) / max * size + min;
        } else {
            float max = this.maxBrushDiameter;
            float min = this.minBrushDiameter;
            this.brushDiameter = (max - min) / max * size * this.density + min;
            this.brushSize = size;
        }
        RJD_BrushImageView brushImageView = this.brushImageView;
        // Only the fields of the cursor view change here, so invalidate is needed;
        // RJD_BrushImageView repaints by itself only in setMode.
        brushImageView.brushRadius = this.brushDiameter / 2.0f;
        brushImageView.invalidate();
    }
}
