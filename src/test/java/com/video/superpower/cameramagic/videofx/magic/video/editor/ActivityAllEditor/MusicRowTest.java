/*
 * Exercises a music list row. A tap plays the track and expands the row with its Use button, and a
 * second tap collapses it and releases the player. Use hands the track to the trimmer, or refuses
 * one shorter than the template, and online rows download before they play. setUp stocks the
 * device with two tracks, an 8 s Walk and a 2 s Beep, against the 3000 ms template length that
 * MusicSteps.editorOpened sets. prepared() fires the platform's prepared callback by hand before
 * playback is checked.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import app.gallery.MusicTrack;
import app.gallery.MusicViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import paths.PathUtils;
import testsupport.AudioStore;
import testsupport.TemplateServer;

/** J12: a row plays, expands with "Use" and collapses; online rows download first; "Use". */
@RunWith(RobolectricTestRunner.class)
public class MusicRowTest {
    /**
     * Kept to check the file path the trimmer receives.
     */
    private File walk;

    @Before
    public void setUp() throws Exception {
        MusicSteps.editorOpened();
        walk = MusicSteps.deviceTrack("walk.mp3", "sine=frequency=440:duration=8", "Walk", "Band A");
        MusicSteps.deviceTrack("beep.mp3", "sine=frequency=880:duration=2", "Beep", "Band B");
    }

    /** The platform reports a prepared player on the main looper, after prepare() returned. */
    private static MediaPlayer prepared(ListMusicActivity list) {
        // Fires the prepared listener on the adapter's current player, as the platform would after
        // prepare() returns.
        shadowOf(list.musicAdapter.player).invokePreparedListener();
        return list.musicAdapter.player;
    }

    @Test
    public void tapPlaysAndExpandsTheRowAndSecondTapCollapsesAndStops() throws Exception {
        ListMusicActivity list = MusicSteps.openList(2);
        MusicViewHolder row = MusicSteps.row(list, 1);
        row.rowLayout.performClick();
        MediaPlayer player = prepared(list);
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, row.stopButton.getVisibility());
        // The expanded height is 20% of the screen height, truncated to int; on an 800 px tall
        // screen that would be 160.
        assertEquals((int) (MainCategory.screenHeight * 0.2), row.rowLayout.getLayoutParams().height);

        row.rowLayout.performClick();
        assertEquals(View.GONE, row.stopButton.getVisibility());
        // The collapsed height is 13%, which would be 104 on the same 800 px screen.
        assertEquals((int) (MainCategory.screenHeight * 0.13), row.rowLayout.getLayoutParams().height);
        // Collapsing also drops the adapter's player and releases the old one, which ends in the
        // END state.
        assertNull(list.musicAdapter.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void useOpensTheTrimmerWithLinkAndName() throws Exception {
        ListMusicActivity list = MusicSteps.openList(2);
        MusicViewHolder row = MusicSteps.row(list, 1);
        row.rowLayout.performClick();
        row.stopButton.performClick();
        ShadowActivity.IntentForResult trim = shadowOf(list).getNextStartedActivityForResult();
        // The trimmer is started for result with request code 16, carrying the file path and the
        // MediaStore title.
        assertEquals(16, trim.requestCode);
        assertEquals(TrimMusicActicity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals(walk.getPath(), trim.intent.getStringExtra("link_music"));
        assertEquals("Walk", trim.intent.getStringExtra("name_music"));
        // Leaving for the trimmer releases the preview player.
        assertNull(list.musicAdapter.player);
    }

    @Test
    public void useOnATrackShorterThanTheTemplateIsRefused() throws Exception {
        ListMusicActivity list = MusicSteps.openList(2);
        // Row 0 is the 2 s Beep, shorter than the 3000 ms template, so Use shows a toast and
        // starts nothing.
        MusicViewHolder row = MusicSteps.row(list, 0);
        row.rowLayout.performClick();
        row.stopButton.performClick();
        assertEquals("Music too short", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private ListMusicActivity onlineList() throws Exception {
        TemplateServer.start();
        ListMusicActivity list = MusicSteps.openList(2);
        MusicSteps.clickText(list.mainLayout, "Online");
        // The Device tab already had two rows, so the size alone would not show the switch; the
        // first name proves the online list arrived.
        MusicSteps.await(() -> ListMusicActivity.musicList.size() == 2
                && "Sunny Morning".equals(((MusicTrack) ListMusicActivity.musicList.get(0)).name));
        return list;
    }

    @Test
    public void onlineRowDownloadsThenPlays() throws Exception {
        ListMusicActivity list = onlineList();
        // The path where the downloaded track is expected to land.
        File local = new File(PathUtils.resolvePath(list, "Sunny Morning.mp3"));
        AudioStore.describe(local.getPath(), new File(TemplateServer.ROOT, "data_music_online/Sunny Morning.mp3"));
        MusicViewHolder row = MusicSteps.row(list, 0);
        row.rowLayout.performClick();
        // A progress dialog shows while the file downloads.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        MusicSteps.await(() -> list.musicAdapter.player != null);
        assertTrue(prepared(list).isPlaying());
        // The dialog is dismissed once the player is ready.
        assertFalse(progress.isShowing());
        // The local file has the same size as the server's copy.
        assertEquals(new File(TemplateServer.ROOT, "data_music_online/Sunny Morning.mp3").length(), local.length());
        assertEquals(View.VISIBLE, row.stopButton.getVisibility());
    }

    @Test
    public void cancelledDownloadToastsAndKeepsNoFile() throws Exception {
        ListMusicActivity list = onlineList();
        List<Runnable> downloads = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so the download has not started when the
        // dialog is cancelled.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        MusicSteps.row(list, 0).rowLayout.performClick();
        // The user backs out of the progress dialog before the download ran.
        ShadowDialog.getLatestDialog().cancel();
        // Lets the cancel handling run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());

        // Runs the queued download only now; the cancelled task must leave no file and start no
        // player.
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(PathUtils.resolvePath(list, "Sunny Morning.mp3")).exists());
        assertNull(list.musicAdapter.player);
    }
}
