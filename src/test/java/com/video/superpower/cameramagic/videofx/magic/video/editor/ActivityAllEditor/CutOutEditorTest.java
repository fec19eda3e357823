/*
 * Drives Preview_Video's Make button into the cut-out editors for template types 3 and 4, using
 * packs served by TemplateServer. make opens the preview with the sizes of the served zips, waits
 * for the download, clicks the listener with action 0 and returns the intent that was started,
 * which each test then hands to its editor. waitFor lets worker results posted to the main looper
 * run, and find locates buttons by their click listener. The tests read and overwrite MagicState
 * statics, such as durationMs and musicPath, before starting the surface so that the trim and mux
 * use those values.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.editor.listeners2.CutOutClickListener;
import app.editor.listeners2.PreviewClickListener;
import app.magic.editor.MagicState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import testsupport.Clips;
import testsupport.TemplateServer;

/** J10 editors of types 3 and 4, opened by Preview_Video's Make on a sample pack. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutEditorTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once for the class; make reads the zip sizes from its ROOT folder.
        TemplateServer.start();
    }

    /** Lets the main looper and the app's worker threads run until done holds (30 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 3000 rounds of 10 ms give the 30 s cap. Each round idles the main looper, so that
        // results which worker threads post to it are handled.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition never held, the test fails here instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The first view under view whose click listener matches. */
    static View find(View view, Predicate<View.OnClickListener> listener) {
        // Checks the view itself before its children, depth first. A view without a listener
        // passes null, and the callers' instanceof tests reject null.
        if (listener.test(shadowOf(view).getOnClickListener())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), listener);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers click the result directly, so a missing button shows up as a
        // NullPointerException.
        return null;
    }

    /** Opens the preview of template id as a category card does, waits for its pack, presses Make. */
    static Intent make(String id, String style) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Preview_Video.class);
        intent.putExtra("source_link", id);
        intent.putExtra("type", style);
        intent.putExtra("lock", "1");
        intent.putExtra("music", "music.mp3");
        intent.putExtra("name", id);
        intent.putExtra("icon_link", "thumb.png");
        // The sizes are byte lengths of the served video and image zips, passed as strings; a
        // missing file gives "0".
        intent.putExtra("sizevideo", "" + new File(TemplateServer.ROOT, id + "/" + id + "_video_ex.zip").length());
        intent.putExtra("sizeimage", "" + new File(TemplateServer.ROOT, id + "/" + id + ".zip").length());
        Preview_Video preview = Robolectric.buildActivity(Preview_Video.class, intent).setup().get();
        waitFor(() -> preview.isDownload);
        find(preview.getWindow().getDecorView(), l -> l instanceof PreviewClickListener && ((PreviewClickListener) l).action == 0).performClick();
        // This is the intent Make started; it has not been launched yet.
        return shadowOf(preview).getNextStartedActivity();
    }

    @Test
    public void type3MakeLoadsPackPreviewsPicksAndMakes() throws Exception {
        Intent intent = make("spiral02", "3");
        assertEquals(MainActivity_CutOut.class.getName(), intent.getComponent().getClassName());
        MainActivity_CutOut editor = Robolectric.buildActivity(MainActivity_CutOut.class, intent).setup().get();
        // A non-null textureView marks that the editor's setup has finished.
        waitFor(() -> editor.textureView != null);
        // MediaTask 5: two bodies from infor.txt, one 90-frame track per photo slot.
        assertEquals(2, MagicState.totalCount);
        assertEquals(2, MagicState.photoBitmaps.size());
        assertEquals(90, ((java.util.List) MagicState.entries.get(1)).size());
        assertEquals("Please Select 2 Photos", editor.photoCountView.getText().toString());

        // The surface trims the background to the template's length (2 s here, given in
        // milliseconds) and muxes the template's music (FFmpeg).
        MagicState.durationMs = 2000;
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // The mux is finished once videoPath points to the add_audio.mp4 output.
        waitFor(() -> MagicState.videoPath.endsWith("add_audio.mp4"));
        assertTrue(new File(MagicState.videoPath).length() > 0);
        assertEquals(2.0, Clips.duration(new File(MagicState.videoPath)), 0.2);

        editor.photoCountView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GalleryActivity_CutOut.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is started for result with code 256 and limit_number equal to the template's
        // two bodies.
        assertEquals(256, picker.requestCode);
        assertEquals(2, picker.intent.getIntExtra("limit_number", 0));

        // The picker returns OK with its picks in photoPaths and the placed cut-out per slot.
        MagicState.photoPaths.clear();
        // A single pick is returned, so exactly one thumbnail appears and the count prompt is
        // hidden.
        MagicState.photoPaths.add(MagicState.videoPath);
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, editor.thumbContainer.getChildCount());
        assertEquals(View.INVISIBLE, editor.photoCountView.getVisibility());

        // Clearing the queue means the peek below sees only what the save button starts.
        shadowOf(editor).clearNextStartedActivities();
        // Action 5 starts the save; the activity starts after background work, hence the wait.
        find(editor.rootLayout, l -> l instanceof CutOutClickListener && ((CutOutClickListener) l).action == 5).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder.class.getName(), save.getComponent().getClassName());
        assertEquals(MagicState.videoPath, save.getStringExtra("KEY_LINK_VIDEO"));
        assertTrue(new File(save.getStringExtra("KEY_LINK_VIDEO")).exists());
    }

    @Test
    public void type4MakeLoadsPackIntoMiddleEditor() throws Exception {
        Intent intent = make("wing02", "4");
        // Every source reports a 3000 ms duration; this must be set before the editor is built and
        // prepares its player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity_CutOut_Midle editor = Robolectric.buildActivity(MainActivity_CutOut_Midle.class, intent).setup().get();
        waitFor(() -> editor.textureView != null);
        assertEquals(2, MagicState.photoBitmaps.size());
        assertEquals("Please Select 2 Photos", editor.selectPhotosText.getText().toString());
        // Music chosen earlier, in a file whose name has a space, on a 2 s template.
        File song = new File(editor.getFilesDir(), "My Song.mp3");
        // The pack's default audio is copied to a file name that contains a space.
        Files.copy(Paths.get(paths.PathUtils.getDefaultAudio(editor, "wing02")), song.toPath());
        MagicState.musicPath = song.getPath();
        MagicState.durationMs = 2000;
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        waitFor(() -> MagicState.videoPath.endsWith("add_audio.mp4"));
        assertEquals(2.0, Clips.duration(new File(MagicState.videoPath)), 0.2);
        // Once prepared, the muxed preview plays and drives the slots; slot 2 holds a landscape
        // photo (240 x 180): its width takes 240/360 of the portrait preview's, at scale 110%.
        assertTrue(editor.mediaPlayer.isPlaying() && editor.playing);
        // Index 2 is slot 2's line, because index 0 is the header; "240 180" makes that slot
        // landscape.
        Path infor = Paths.get(paths.PathUtils.templateDir(editor, "wing02"), "infor.txt");
        List<String> lines = Files.readAllLines(infor);
        lines.set(2, "240 180 2 1");
        Files.write(infor, lines);
        // Seeking and idling moves the player's position, and the update callback then lays out
        // the slots again from the rewritten file.
        editor.mediaPlayer.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idle();
        editor.onSurfaceTextureUpdated(null);
        ViewGroup.LayoutParams slot = editor.overlayViews.get(1).getLayoutParams();
        // For example, a 720 px preview gives 720·240/360 = 480, then 480·110/100 = 528 px wide,
        // and 528·3/4 = 396 px high. The tolerance of 2 absorbs integer rounding.
        assertEquals(editor.previewContainer.getLayoutParams().width * 240 / 360 * 110 / 100, slot.width, 2);
        assertEquals(slot.width * 3 / 4, slot.height, 2);
        editor.selectPhotosText.performClick();
        assertEquals(GalleryActivity_CutOut.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
