/*
 * Tests the My Creations screen against real clip files in the public Movies folder under the
 * app's name. It covers ordering by modification time, thumbnails, opening and deleting a clip in
 * the viewer, an empty or missing folder, and the two ways back. AsyncTask work runs inline and
 * open() idles the main looper, so the list is filled when a test reads it. card() then polls for
 * each thumbnail, since Glide delivers images later.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import app.gallery.ItemInfo;
import app.gallery.VideoItemHolder;
import testsupport.Clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: My Creations lists Movies/<app_name> newest first with thumbnails and opens the viewer. The
 * host cannot read video frames (no MediaMetadataRetriever), so the legacy graphics mode lets Glide's
 * decode of each file give Robolectric's stand-in bitmap; the cards' layout around it is the app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MyVideoCreationActivityTest {
    /**
     * Movies/<app_name>, the folder the screen lists and creates.
     */
    private File folder;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so background loading finishes inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** Opened as the launcher's creations button opens it. */
    private static ActivityController<MyVideoCreationActivity> open() {
        ActivityController<MyVideoCreationActivity> controller = Robolectric.buildActivity(MyVideoCreationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVideoCreationActivity.class)).setup();
        // Flushes what the load posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static VideoItemHolder card(MyVideoCreationActivity activity, int position) throws Exception {
        VideoItemHolder holder = (VideoItemHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
        // Polls up to 200 times at 50 ms, about 10 s, for the card's image.
        for (int i = 0; i < 200 && holder.image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return holder;
    }

    @Test
    public void videosShowNewestFirstAndATapOpensThatOne() throws Exception {
        long now = System.currentTimeMillis();
        File oldest = Clips.make(new File(folder, "MagicVideo_1.mp4"), 1);
        File middle = Clips.make(new File(folder, "MagicVideo_2.mp4"), 1);
        File newest = Clips.make(new File(folder, "MagicVideo_3.mp4"), 1);
        // Modification times of 30, 20 and 10 s ago set the order, not the file names.
        oldest.setLastModified(now - 30000);
        middle.setLastModified(now - 20000);
        newest.setLastModified(now - 10000);
        ActivityController<MyVideoCreationActivity> controller = open();
        MyVideoCreationActivity activity = controller.get();
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        // Newest first: index 0 is MagicVideo_3 and index 2 is MagicVideo_1.
        assertEquals(newest.getPath(), ((ItemInfo) activity.dataList.get(0)).id);
        assertEquals(oldest.getPath(), ((ItemInfo) activity.dataList.get(2)).id);
        for (int position = 0; position < 3; position++) {
            VideoItemHolder card = card(activity, position);
            assertNotNull(card.image.getDrawable());
            // Each card hides its spinner once its image is set.
            assertEquals(View.INVISIBLE, card.loadingView.getVisibility());
        }

        // Taps the middle clip's card.
        card(activity, 1).frame.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder.class.getName(), viewer.getComponent().getClassName());
        assertEquals(middle.getPath(), viewer.getStringExtra("KEY_LINK_VIDEO"));
        // The viewer is opened with its menu turned off.
        assertTrue(viewer.getBooleanExtra("no_menu", false));

        // Delete it in the viewer, then come back to the list.
        controller.pause().stop();
        // The list was paused and stopped, as leaving for the viewer would do; the viewer is built
        // from the intent the list sent.
        SaveActivityMediaEncoder opened = Robolectric.buildActivity(SaveActivityMediaEncoder.class, viewer).setup().get();
        ((ViewGroup) opened.contentLayout.getChildAt(1)).getChildAt(3).performClick();
        // Confirms the delete dialog that the viewer's button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.isFinishing());
        // Returning through restart, start and resume must reflect the deletion.
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // cacheList now holds newest then oldest, so the oldest is at index 1.
        assertEquals(oldest.getPath(), ((ItemInfo) activity.cacheList.get(1)).id);
    }

    @Test
    public void emptyFolderIsCreatedAndListsNothing() {
        // Clears any clips earlier tests left, then removes the folder itself.
        File[] left = folder.listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        folder.delete();
        MyVideoCreationActivity activity = open().get();
        // Opening the screen recreates the missing folder.
        assertTrue(folder.isDirectory());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void backIconFinishesAndBackKeyOpensTheLauncher() {
        MyVideoCreationActivity activity = open().get();
        // The back key starts the launcher.
        activity.onBackPressed();
        assertEquals(LauncherMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MyVideoCreationActivity other = open().get();
        // The toolbar's first child is the back icon.
        View backIcon = other.toolbarLayout.getChildAt(0);
        long time = SystemClock.uptimeMillis();
        // Sends a raw down and up at (1, 1) through dispatchTouchEvent rather than performClick.
        backIcon.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        backIcon.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, 1, 0));
        // The icon finishes the screen without starting another activity.
        assertTrue(other.isFinishing());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }
}
