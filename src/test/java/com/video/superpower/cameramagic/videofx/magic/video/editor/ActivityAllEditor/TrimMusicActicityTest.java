/*
 * Tests the music trim screen against a 15-second 440 Hz sine file made with ffmpeg in the public
 * Music folder. AudioStore.describe registers its real length under its path with the player and
 * metadata shadows. open starts the screen with the path and name extras and builds it through
 * setup; each test then reads the range bar, its time labels, the player position or the result
 * intent. MusicSteps supplies the Context, the template length and the window move.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import seekbar.RangeSeekBar;
import testsupport.AudioStore;

/** J12: the trimmer's window, its start, ✓ and X. */
@RunWith(RobolectricTestRunner.class)
public class TrimMusicActicityTest {
    private File song;

    @Before
    public void setUp() throws Exception {
        MusicSteps.editorOpened();
        song = AudioStore.make(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.mp3"),
                "sine=frequency=440:duration=15");
        // Registers the song's ffprobe length under its own path so the shadow player and metadata
        // reader report it to the screen.
        AudioStore.describe(song.getPath(), song);
    }

    /** The trimmer as "Use" opens it. */
    private TrimMusicActicity open() {
        // These two extras are the ones a confirmed result must echo back unchanged.
        Intent use = new Intent(MusicSteps.editorOpened(), TrimMusicActicity.class)
                .putExtra("link_music", song.getPath()).putExtra("name_music", "Song");
        return Robolectric.buildActivity(TrimMusicActicity.class, use).setup().get();
    }

    @Test
    public void theWindowIsAsLongAsTheTemplateAndStartsCentred() throws Exception {
        TrimMusicActicity trim = open();
        // The range bar is child 0 of rangeLayout, with the start and end time labels as children
        // 1 and 2.
        RangeSeekBar bar = (RangeSeekBar) trim.rangeLayout.getChildAt(0);
        assertEquals(MusicSteps.TEMPLATE_MS, bar.getSelectedMaxValue().intValue() - bar.getSelectedMinValue().intValue());
        // Centred start minus one: for example, a 15000 ms song and a 3000 ms template would give
        // (15000 - 3000) / 2 - 1 = 5999.
        assertEquals((AudioStore.durationMs(song) - MusicSteps.TEMPLATE_MS) / 2 - 1, trim.position);
    }

    @Test
    public void movingTheWindowSetsTheStartAndConfirmReturnsIt() throws Exception {
        TrimMusicActicity trim = open();
        // The start may sit up to 60 ms from the requested 5250, but the window length must stay
        // exactly the template length.
        RangeSeekBar bar = MusicSteps.moveWindow(trim, 5250);
        int start = bar.getSelectedMinValue().intValue();
        assertEquals(5250, start, 60);
        assertEquals(MusicSteps.TEMPLATE_MS, bar.getSelectedMaxValue().intValue() - start);
        // Labels read minutes:seconds with the milliseconds dropped: about 5250 ms shows 0:05, and
        // the end, one template length later, shows 0:08.
        assertEquals("0:05", ((TextView) trim.rangeLayout.getChildAt(1)).getText().toString());
        assertEquals("0:08", ((TextView) trim.rangeLayout.getChildAt(2)).getText().toString());
        // The preview plays from the new start.
        assertEquals(start, trim.mediaPlayer.getCurrentPosition());

        // Confirm must finish with RESULT_OK, the chosen start in start_trim, and the path and
        // name the screen was opened with.
        trim.confirmButton.performClick();
        assertTrue(trim.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        Intent result = shadowOf(trim).getResultIntent();
        assertEquals(start, result.getIntExtra("start_trim", -1));
        assertEquals(song.getPath(), result.getStringExtra("link_music"));
        assertEquals("Song", result.getStringExtra("name_music"));
    }

    @Test
    public void aSongThatCannotBeOpenedStillOpensTheTrimmer() {
        // Points the extras at a file that was never made or described, so neither shadow knows
        // it; the screen must still open, with a zero trim start.
        song = new File(song.getParent(), "gone.mp3");
        TrimMusicActicity trim = open();
        assertEquals(0, trim.trimStartSeconds);
    }

    @Test
    public void closeReturnsNothing() {
        TrimMusicActicity trim = open();
        MusicSteps.moveWindow(trim, 2000);
        // Even after a move, close must give RESULT_CANCELED and no data, so the moved start is
        // not reported.
        trim.closeButton.performClick();
        assertTrue(trim.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trim).getResultCode());
        assertNull(shadowOf(trim).getResultIntent());
    }
}
