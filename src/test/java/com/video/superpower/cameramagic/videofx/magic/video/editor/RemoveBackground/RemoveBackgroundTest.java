/*
 * Tests the background eraser on a small PNG written to the cache directory before each test, with
 * native graphics so pixel values are real. open starts the screen with the path extra and polls
 * the main looper until the processing dialog hides. stroke converts bitmap coordinates to view
 * coordinates from the view's zoom, translation and brush offset, then sends a down, a move every
 * 2 px and an up. Tests then read editBitmap pixels, the undo and redo counters,
 * GalleryActivity_CutOut.pendingBitmap and the activity result.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J10 background eraser: load, erase/restore strokes, undo/redo, Done, the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoveBackgroundTest {
    /**
     * Path of the test photo, written again before each test.
     */
    private String photo;

    /** A 60x80 photo: opaque red with a 10 px transparent border. */
    @Before
    public void writePhoto() throws Exception {
        // A new ARGB_8888 bitmap starts fully transparent, so only x 10..49, y 10..69 become red.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        for (int x = 10; x < 50; x++) {
            for (int y = 10; y < 70; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getPath();
    }

    /** Starts the eraser as AsyncLoader 3 does and waits for its "Photo Processing" dialog to end. */
    private RJD_RemoveBackgroundActivity open() throws Exception {
        return open(photo);
    }

    private static RJD_RemoveBackgroundActivity open(String photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RJD_RemoveBackgroundActivity.class);
        intent.putExtra("path", photo);
        RJD_RemoveBackgroundActivity activity = Robolectric.buildActivity(RJD_RemoveBackgroundActivity.class, intent)
                .setup().get();
        // Up to 200 rounds of a 10 ms sleep and a looper idle, about 2 s; if the dialog is still
        // up after that, the activity is returned anyway and later assertions fail.
        for (int i = 0; i < 200 && activity.processingDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** One-finger stroke over bitmap pixels (x0, y) to (x1, y), through the image's touch listener. */
    private static void stroke(RJD_RemoveBackgroundActivity activity, float x0, float x1, float y) {
        RJD_TouchImageView view = activity.touchImageView;
        float zoom = view.getCurrentZoom();
        PointF t = view.getTranslation();
        // The brush offset is added to the touch y so that the stroke is expected to land on
        // bitmap row y.
        float sy = t.y + y * zoom + activity.brushOffset;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, t.x + x0 * zoom, sy, 0));
        // A move every 2 bitmap pixels from x0 up to x1; 20 to 40 gives 11 moves.
        for (float x = x0; x <= x1; x += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, t.x + x * zoom, sy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, t.x + x1 * zoom, sy, 0));
    }

    @Test
    public void loadsPhotoAndEndsProcessingDialog() throws Exception {
        RJD_RemoveBackgroundActivity activity = open();
        assertFalse(activity.processingDialog.isShowing());
        // The 60x80 photo must load at its full size.
        assertEquals(60, activity.editBitmap.getWidth());
        assertEquals(80, activity.editBitmap.getHeight());
        assertEquals(Color.RED, activity.editBitmap.getPixel(30, 40));
        // The erase tool is selected.
        assertEquals(activity.modeBrush, activity.mode);
    }

    @Test
    public void largePhotoIsDownsampledAndTurnedByItsExifOrientation() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1400, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // EXIF orientation 6 means the image is turned 90 degrees clockwise for display.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // 1400x2000 halved twice is 350x500, both still at least the 320x470 screen; a third
        // halving, 175x250, would fall short. Turning by 90 degrees then gives 500x350.
        RJD_RemoveBackgroundActivity activity = open(file.getPath());
        // Halved while both halves still reach the screen (320x470): 1/4, then turned 90 degrees.
        assertEquals(500, activity.editBitmap.getWidth());
        assertEquals(350, activity.editBitmap.getHeight());
    }

    @Test
    public void fileThatIsNoImageClosesTheScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Plain text under a .jpg name does not decode; the screen must hide the dialog and
            // finish.
            out.write("not a photo".getBytes());
        }
        RJD_RemoveBackgroundActivity activity = open(file.getPath());
        assertFalse(activity.processingDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eraseAndRestoreStrokesWithUndoRedo() throws Exception {
        RJD_RemoveBackgroundActivity activity = open();
        // Erases row 40 from x 20 to 40; row 20 must stay red, and one undo step is counted.
        stroke(activity, 20, 40, 40);
        assertEquals(0, activity.editBitmap.getPixel(30, 40));
        assertEquals(Color.RED, activity.editBitmap.getPixel(30, 20));
        assertEquals("1", activity.undoCountTextView.getText().toString());

        // Restore tool: erased pixels show at alpha 150 until painted back.
        activity.findViewById(R.id.btn_brush).performClick();
        assertEquals(0x96FF0000, activity.editBitmap.getPixel(30, 40));
        long now = SystemClock.uptimeMillis();
        // While the overlay is held down, the erased pixel must read fully transparent instead of
        // the faded preview.
        activity.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0, activity.editBitmap.getPixel(30, 40));
        activity.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The same stroke with the restore tool must paint row 40 back to opaque red.
        stroke(activity, 20, 40, 40);
        assertEquals(Color.RED, activity.editBitmap.getPixel(30, 40));

        // Undo drops the restore stroke, bringing back the faded preview, and makes one redo step
        // available.
        activity.findViewById(R.id.undo_button).performClick();
        assertEquals(0x96FF0000, activity.editBitmap.getPixel(30, 40));
        assertEquals("1", activity.redoCountTextView.getText().toString());
        activity.findViewById(R.id.redo_button).performClick();
        assertEquals(Color.RED, activity.editBitmap.getPixel(30, 40));
        // The first undo removes the restore again and the second the erase, leaving no undo step.
        activity.findViewById(R.id.undo_button).performClick();
        activity.findViewById(R.id.undo_button).performClick();
        // Back to the loaded photo.
        assertEquals(Color.RED, activity.editBitmap.getPixel(30, 40));
        assertFalse(activity.undoButton.isEnabled());
    }

    @Test
    public void doneCropsToTheNonTransparentBoxAndHandsItBack() throws Exception {
        RJD_RemoveBackgroundActivity activity = open();
        // A full-width stroke on row 15, inside the top of the red block, so the cropped height
        // must come out under 59 rows although the block is 60.
        stroke(activity, 0, 59, 15);
        activity.findViewById(R.id.clear_button).performClick();
        // Done does not finish at once; polls up to 300 x 10 ms for the screen to finish.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(-1, shadowOf(activity).getResultCode());
        // The result intent carries only the string "data"; the cropped bitmap is read from the
        // static GalleryActivity_CutOut.pendingBitmap.
        assertEquals("data", shadowOf(activity).getResultIntent().getStringExtra("data"));
        // The box runs from the first to the last opaque pixel, both kept (MediaTask 0).
        Bitmap out = GalleryActivity_CutOut.pendingBitmap;
        // Red columns 10 to 49 with both ends kept give 49 - 10 + 1 = 40.
        assertEquals(49 - 10 + 1, out.getWidth());
        assertTrue(out.getHeight() < 69 - 10);
        // The crop's bottom-left pixel must be red, so the bottom edge of the block was not cut
        // off.
        assertEquals(Color.RED, out.getPixel(0, out.getHeight() - 1));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        RJD_RemoveBackgroundActivity activity = open();
        activity.findViewById(R.id.back_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to back ?", shadowOf(dialog).getMessage().toString());
        // Negative must close the dialog and keep the eraser; the system back then raises the same
        // dialog, whose positive button must cancel and finish.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
