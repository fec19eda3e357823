/*
 * Follows a track from an editor's music button to the trimmer and back. It unpacks the motion01
 * sample pack, opens the type 1 editor, picks the only device track and drags the trim window.
 * Each screen's result is fed to the one before it by hand, because the activities are built one
 * by one. The returned new_music file is checked with ffprobe and ffmpeg for codec, length and
 * silence, and the editor must then show the track's name.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.gallery.MusicViewHolder;
import app.magic.editor.MagicState;
import app.magic.editor.PackDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import paths.PathUtils;
import testsupport.AudioStore;
import testsupport.TemplateServer;

/**
 * J12 from an editor's music button (request 304): the window picked in the trimmer is cut with
 * FFmpeg and handed back to the editor as new_music.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTrimTest {

    @Test
    public void musicButtonToTrimmedAacOfTheTemplatesLengthFromThePickedStart() throws Exception {
        // Sets the 3000 ms template length and the screen size that the list and trimmer read.
        Application app = MusicSteps.editorOpened();
        // A tone from 5 s to 8 s (the template's length), silence around it.
        MusicSteps.deviceTrack("song.mp3", "aevalsrc='if(between(t,5,8),sin(2*PI*440*t),0)':d=15", "Song", "Band");
        // The type 1 editor of the sample template motion01, its pack downloaded.
        TemplateServer.start();
        // The download folder is made first so the unzip has a place to write.
        new File(PathUtils.getDownloadDir(app)).mkdirs();
        PackDownloader.unzip(new File(TemplateServer.ROOT, "motion01/motion01.zip").getAbsolutePath(), PathUtils.getDownloadDir(app) + "/");
        // Extras naming the motion01 template and the files inside its pack.
        Intent make = new Intent(app, MainActivity.class).putExtra("source_link", "motion01").putExtra("icon_link", "thumb.png")
                .putExtra("name", "Sample").putExtra("music", "music.mp3").putExtra("sizeimage", "1");
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, make).setup().get();
        // Waits until the editor has its texture view, then checks that opening it left the
        // template length at 3000 ms.
        MusicSteps.await(() -> editor.textureView != null);
        assertEquals(MusicSteps.TEMPLATE_MS, MagicState.durationMs);

        // The music button starts the list for result with request 304.
        editor.actionFrame.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(304, pick.requestCode);
        // The list is built from the editor's own intent, so it sees the same extras.
        ListMusicActivity list = Robolectric.buildActivity(ListMusicActivity.class, pick.intent).setup().get();
        // Only Song is on the device, so exactly one row.
        MusicSteps.await(() -> ListMusicActivity.musicList.size() == 1);
        MusicViewHolder row = MusicSteps.row(list, 0);
        row.rowLayout.performClick();
        row.stopButton.performClick();
        ShadowActivity.IntentForResult use = shadowOf(list).getNextStartedActivityForResult();

        TrimMusicActicity trim = Robolectric.buildActivity(TrimMusicActicity.class, use.intent).setup().get();
        // Drags the window start to 5250 ms on the range seek bar.
        MusicSteps.moveWindow(trim, 5250);
        trim.confirmButton.performClick();
        // Robolectric does not pass results back on its own, so the trimmer's code and data are
        // delivered to the list, which then finishes.
        shadowOf(list).receiveResult(use.intent, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());
        MusicSteps.await(list::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent back = shadowOf(list).getResultIntent();
        String music = back.getStringExtra("new_music");
        assertEquals("aac", AudioStore.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", music).trim());
        // The cut lasts the 3000 ms template length, within 100 ms.
        assertEquals(MusicSteps.TEMPLATE_MS, AudioStore.durationMs(new File(music)), 100);
        // It starts at 5 s: no silence at either end.
        String silence = AudioStore.run("ffmpeg", "-nostdin", "-i", music, "-af", "silencedetect=n=-40dB:d=0.2", "-f", "null", "-");
        // silencedetect prints silence_start for any stretch of 0.2 s below -40 dB, so none means
        // the cut holds only the 5 to 8 s tone.
        assertFalse(silence, silence.contains("silence_start"));

        // Delivers the list's result to the editor, which shows the track's title.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, back);
        assertEquals("Song", editor.musicNameView.getText().toString());
    }
}
