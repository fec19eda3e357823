/*
 * Exercises ListMusicActivity's music list in several ways. It checks rows built from device audio
 * and the Online tab, which reloads the list from the test server's music JSON. It also covers the
 * failure paths of that load and of a trim result, and the Browse bar's chain from picker to
 * trimmer. setUp registers two device tracks before any list opens. Every test reads the
 * activity's static musicList, so the rows depend on that setup order. MusicSteps supplies the
 * shared steps for opening the list, finding rows and waiting on background loads.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.gallery.MusicTrack;
import app.gallery.MusicViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import paths.PathUtils;
import testsupport.TemplateServer;

/** J12: the music list's Device and Online tabs and the Browse bar. */
@RunWith(RobolectricTestRunner.class)
public class ListMusicActivityTest {
    /**
     * The 8 s track; tests need its path to compare with a row's link and to hand back as the
     * picked file.
     */
    private File walk;

    @Before
    public void setUp() throws Exception {
        // Runs before the tracks are added, and the list opens only inside each test, so the
        // device query sees both tracks.
        MusicSteps.editorOpened();
        walk = MusicSteps.deviceTrack("walk.mp3", "sine=frequency=440:duration=8", "Walk", "Band A");
        MusicSteps.deviceTrack("beep.mp3", "sine=frequency=880:duration=2", "Beep", "Band B");
    }

    @Test
    public void deviceTabListsMediaStoreAudio() throws Exception {
        ListMusicActivity list = MusicSteps.openList(2);
        assertEquals(2, ListMusicActivity.musicList.size());
        MusicViewHolder first = MusicSteps.row(list, 0);
        // MediaStore rows by title: name, artist, and length and size.
        assertEquals("Beep", first.nameText.getText().toString());
        assertEquals("Band B", first.artistText.getText().toString());
        // The 2 s track is shown as 0:02, followed by its size in megabytes.
        assertEquals("0:02  0.0 MB", first.infoText.getText().toString());
        // Row 1 is Walk, and a device row's link is the plain file path.
        assertEquals(walk.getPath(), ((MusicTrack) ListMusicActivity.musicList.get(1)).link);
    }

    @Test
    public void onlineTabReplacesTheRowsWithMusicJson() throws Exception {
        // Started before the list opens, so the Online tab's request reaches the served music
        // JSON.
        TemplateServer.start();
        ListMusicActivity list = MusicSteps.openList(2);
        MusicSteps.clickText(list.mainLayout, "Online");
        // The online load finishes off the main thread, so the test waits until the two online
        // rows have replaced the two device rows.
        MusicSteps.await(() -> ListMusicActivity.musicList.size() == 2
                && "Sunny Morning".equals(((MusicTrack) ListMusicActivity.musicList.get(0)).name));
        MusicViewHolder first = MusicSteps.row(list, 0);
        assertEquals("Sunny Morning", first.nameText.getText().toString());
        assertEquals("Studio One", first.artistText.getText().toString());
        // An online track's link is a bare file name, unlike a device track's full path.
        assertEquals("Short Jingle.mp3", ((MusicTrack) ListMusicActivity.musicList.get(1)).link);
    }

    @Test
    public void onlineTabWithoutMusicJsonHidesTheSpinnerAndSaysSo() throws Exception {
        ListMusicActivity list = MusicSteps.openList(2);
        // Pointing the server URL at a path with no music JSON makes the Online load fail after
        // the list has opened with its device rows.
        PathUtils.serverUrl = PathUtils.getServerUrl() + "missing/";
        MusicSteps.clickText(list.mainLayout, "Online");
        // Waits for the failure handling to take the spinner down; it is set INVISIBLE, not GONE.
        MusicSteps.await(() -> list.progressContainer.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, list.progressContainer.getVisibility());
        assertEquals("Can't load music", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrimOfAnUnreadableSourceClosesItsDialog() throws Exception {
        ListMusicActivity list = MusicSteps.openList(2);
        String gone = new File(walk.getParent(), "gone.mp3").getPath();
        // Delivers a trim result directly, in the form the trimmer returns, naming a file that was
        // never created.
        list.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("link_music", gone).putExtra("name_music", "gone.mp3"));
        assertEquals("Can't pick music", ShadowToast.getTextOfLatestToast());
        // After the failure, the latest dialog must be closed so that no spinner is left on
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void browseOpensTheTrimmerWithThePickedFile() throws Exception {
        ListMusicActivity list = MusicSteps.openList(2);
        list.browseContainer.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        // The picker is started for result with request code 3 and wrapped in a chooser.
        assertEquals(3, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        // Returns a file URI as the picker's result; the activity turns it into a path and starts
        // the trimmer for result.
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(walk)));
        ShadowActivity.IntentForResult trim = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(16, trim.requestCode);
        assertEquals(TrimMusicActicity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals(walk.getPath(), trim.intent.getStringExtra("link_music"));
        // The trimmer refuses a file without a name.
        assertEquals("walk.mp3", trim.intent.getStringExtra("name_music"));
    }
}
