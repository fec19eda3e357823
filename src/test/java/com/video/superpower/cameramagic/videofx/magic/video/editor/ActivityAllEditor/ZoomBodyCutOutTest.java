/*
 * Tests the cut-out placement screen over a template pack written to disk, with native graphics so
 * bitmaps hold real pixels. open clears MagicState, names template t3, writes an optional
 * infor.txt and adds one 40x60 blue bitmap to photoBitmaps, which the screen shows as the cut-out.
 * Confirm is expected to replace that entry with the placed result, and close to leave it. click
 * sends a down/up pair through the window's decor view at an action icon's centre, so hit-testing
 * picks the view, then idles the looper. fingers builds multi-pointer events for the
 * pointer-tracker test.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.editor.listeners2.ZoomBodyCutOutClickListener;
import app.image.TransformImageView;
import app.magic.editor.MagicState;
import geometry.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import paths.PathUtils;

/** J10 placement: drag and flip the cut-out over the template, confirm (MediaTask 8) or close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomBodyCutOutTest {

    /** Opens the screen as GalleryActivity_CutOut does (request 338) over template t3's infor.txt. */
    private static ZoomBodyCutOutActivity open(String infor) throws Exception {
        // Clears static state left by earlier tests before setting the template and adding the
        // cut-out, so photoBitmaps holds exactly one bitmap when the screen starts.
        MagicState.clearState();
        MagicState.templateName = "t3";
        File pack = new File(PathUtils.templateDir(RuntimeEnvironment.getApplication(), "t3"));
        pack.mkdirs();
        // With null, no infor.txt is written; the 640-square test relies on that.
        if (infor != null) {
            try (FileOutputStream out = new FileOutputStream(new File(pack, "infor.txt"))) {
                out.write(infor.getBytes());
            }
        }
        Bitmap cutOut = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.BLUE);
        MagicState.photoBitmaps.add(cutOut);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomBodyCutOutActivity.class);
        return Robolectric.buildActivity(ZoomBodyCutOutActivity.class, intent).setup().get();
    }

    /** Taps the screen where the icon of action shows, as a finger would (the window picks the view). */
    private static void click(ZoomBodyCutOutActivity activity, int action) {
        // Finds the view whose click listener is a ZoomBodyCutOutClickListener with the given
        // action; the tests use 0 for confirm, 1 for close and 2 for flip.
        View icon = CutOutEditorTest.find(activity.rootLayout, l -> l instanceof ZoomBodyCutOutClickListener
                && ((ZoomBodyCutOutClickListener) l).action == action);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        // The icons sit in the bar along the bottom 10% of the screen.
        assertTrue(at[1] >= activity.screenHeight * 0.9 - 1);
        // Centre of the icon in window coordinates, the same space the decor view's touch events
        // use.
        float x = at[0] + icon.getWidth() / 2f;
        float y = at[1] + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs any work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragFlipAndConfirmLeaveTheSlotSizedPlacement() throws Exception {
        // The second line, 180 240, is the slot size the confirmed result must be squeezed to.
        ZoomBodyCutOutActivity activity = open("2 3000 90 360 640 0 2\n180 240 1 0\n180 240 2 0\n");
        assertEquals(MagicState.photoBitmaps.get(0), activity.cutOutView.getBitmap());
        float x = activity.cutOutView.center.x;
        long now = SystemClock.uptimeMillis();
        activity.cutOutView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int step = 55; step <= 80; step += 5) {
            activity.cutOutView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, step, 50, 0));
        }
        // The first move only seeds the previous point; each later 5 px step moves the cut-out.
        assertEquals(x + 25, activity.cutOutView.center.x, 0.01);
        click(activity, 2);
        // Flip is checked as a horizontal mirror of the view, scaleX -1.
        assertEquals(-1f, activity.cutOutView.getScaleX(), 0);

        click(activity, 0);
        // Confirm does not finish at once, so the test polls with waitFor until isFinishing.
        CutOutEditorTest.waitFor(activity::isFinishing);
        // -1 is RESULT_OK; photoBitmaps must still hold a single entry, now the placed snapshot
        // instead of the 40x60 cut-out.
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertEquals(1, MagicState.photoBitmaps.size());
        // The layout's snapshot, squeezed to slot 1's size (180x240), holds the blue cut-out.
        Bitmap placed = MagicState.photoBitmaps.get(0);
        assertEquals(180, placed.getWidth());
        assertEquals(240, placed.getHeight());
        boolean blue = false;
        // Walks row by row for any pure-blue pixel and stops at the first hit; at most 180 * 240 =
        // 43200 pixels are checked.
        for (int px = 0; px < 180 * 240 && !blue; px++) {
            blue = placed.getPixel(px % 180, px / 180) == Color.BLUE;
        }
        assertTrue(blue);
    }

    @Test
    public void templateWithoutSlotSizeGives640Square() throws Exception {
        ZoomBodyCutOutActivity activity = open(null);
        click(activity, 0);
        CutOutEditorTest.waitFor(activity::isFinishing);
        // Without infor.txt, the result falls back to 640x640.
        assertEquals(640, MagicState.photoBitmaps.get(0).getWidth());
        assertEquals(640, MagicState.photoBitmaps.get(0).getHeight());
    }

    @Test
    public void confirmOverALayoutWithoutHeightKeepsTheScreen() throws Exception {
        // Slot 1 is 3000x1, so on the 320 px wide screen the cut-out layout gets no height.
        ZoomBodyCutOutActivity activity = open("1 3000 90 360 640 0 1\n3000 1 1 0\n");
        click(activity, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must close, yet the zero-height layout keeps the screen open.
        CutOutEditorTest.waitFor(() -> !loading.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** A touch event with a finger for each pointer id, 100 px apart from x on. */
    private static MotionEvent fingers(int action, float x, int... ids) {
        // props carry the pointer ids and points the positions: pointer i sits at x + 100 * i, y
        // 50.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = x + 100 * i;
            points[i].y = 50;
        }
        // Pointer count is ids.length; the rest are zero meta and button state, precision 1 on
        // both axes, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, ids.length, props, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void trackedFingersFollowTheirPointerIds() throws Exception {
        TransformImageView view = open(null).cutOutView;
        // The tracker's array read as slots by pointer id; it is checked after each finger
        // sequence.
        Vector2[] slots = (Vector2[]) view.pointerTracker.activity;
        // Two fingers; the first lifts and the second (id 1) goes on alone at index 0.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10, 0));
        // (1 << 8) puts pointer index 1 into the action's index bits, so this is the second finger
        // going down.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 0, 1));
        // No index bits means pointer index 0, id 0, is the one lifting.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 10, 0, 1));
        // Only id 1 remains, now at index 0 and x 112; slot 1 must take the move and slot 0 stay
        // empty.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 112, 1));
        assertNull(slots[0]);
        assertEquals(112f, slots[1].x, 0f);
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 112, 1));

        // Three fingers; the first two lift and the third (id 2, which has no slot) goes on alone.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10, 0));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 0, 1));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (2 << 8), 10, 0, 1, 2));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 10, 0, 1, 2));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 110, 1, 2));
        // Goes straight to trackTouch; both earlier slots must stay cleared after their fingers
        // lifted.
        view.pointerTracker.trackTouch(fingers(MotionEvent.ACTION_MOVE, 210, 2));
        assertNull(slots[0]);
        assertNull(slots[1]);
    }

    @Test
    public void closeFinishesWithoutResult() throws Exception {
        ZoomBodyCutOutActivity activity = open(null);
        Bitmap cutOut = MagicState.photoBitmaps.get(0);
        click(activity, 1);
        assertTrue(activity.isFinishing());
        // 0 is RESULT_CANCELED, and the original cut-out must still be the entry in photoBitmaps.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals(cutOut, MagicState.photoBitmaps.get(0));
    }
}
