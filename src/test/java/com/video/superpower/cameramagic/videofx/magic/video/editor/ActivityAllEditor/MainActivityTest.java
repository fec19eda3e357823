/*
 * Runs MainActivity, the type 1 editor, on template packs served by the test server and unzipped
 * into the app's download directory. The tests check pack loading, the FFmpeg preview mux, the
 * Make button's path to the save screen, the download detour for a missing pack, and photo picking
 * and cropping. makeIntent, downloadPack and waitFor are also used by MainActivityType5Test;
 * waitFor pumps the main looper while worker threads finish. The editor keeps its state in the
 * static MagicState, so tests read and set its fields directly. openEditor must have finished,
 * with textureView set, before any test touches the activity.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.magic.editor.FloatBounds;
import app.magic.editor.MagicState;
import app.magic.editor.PackDownloader;
import paths.PathUtils;
import testsupport.Clips;
import testsupport.TemplateServer;

/** J9, type 1: MainActivity opened by Preview_Video's Make on the sample pack motion01. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The intent PreviewClickListener sends for a template. */
    static Intent makeIntent(Class<?> editor, String id) {
        // An explicit intent to the given editor class, so the same extras serve both editor
        // types.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor);
        // The template id; when the pack is missing, the editor passes it to DownloadActivity as
        // linkvideo.
        intent.putExtra("source_link", id);
        intent.putExtra("icon_link", "thumb.png");
        intent.putExtra("name", "Sample");
        intent.putExtra("music", "music.mp3");
        intent.putExtra("sizeimage", "1");
        return intent;
    }

    /** Unzips the server's pack of id where DownloadActivity leaves it. */
    static void downloadPack(String id) throws Exception {
        TemplateServer.start();
        // The directory DownloadActivity would unzip into, so the editor finds the pack there and
        // treats it as already downloaded.
        String dir = PathUtils.getDownloadDir(RuntimeEnvironment.getApplication());
        // The result is ignored; a directory left by an earlier call is simply reused.
        new File(dir).mkdirs();
        PackDownloader.unzip(new File(TemplateServer.ROOT, id + "/" + id + ".zip").getAbsolutePath(), dir + "/");
    }

    /** Runs the main looper until done (the loaders and FFmpeg work on other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A sixty-second limit, so a condition that never becomes true ends in a failed assertion
        // instead of a hang.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs the queued main-thread work, such as callbacks posted by worker
            // threads, then sleeps 20 ms so those threads can progress before the condition is
            // checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private MainActivity activity;

    @Before
    public void openEditor() throws Exception {
        downloadPack("motion01");
        // Every media file reports 3000 ms with no preparation delay, so any duration read through
        // MediaPlayer is 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity = Robolectric.buildActivity(MainActivity.class, makeIntent(MainActivity.class, "motion01")).setup().get();
        // The test takes a non-null textureView as the sign that the pack has loaded.
        waitFor(() -> activity.textureView != null);
    }

    @Test
    public void loadsPackAndPlaysMuxedPreview() throws Exception {
        // The prompt names the pack's photo count, which is 2 for motion01.
        assertEquals("Please Select 2 Photos", activity.selectPhotosText.getText().toString());
        assertEquals(2, MagicState.photoBitmaps.size());
        // Entry list 1 holds 90 frame bounds, and its first frame sits at (210, 320).
        assertEquals(90, ((java.util.List<?>) MagicState.entries.get(1)).size());
        FloatBounds first = (FloatBounds) ((java.util.List<?>) MagicState.entries.get(1)).get(0);
        assertEquals(210f, first.x, 0f);
        assertEquals(320f, first.y, 0f);

        // A template of 2 s (its length is in milliseconds) over the pack's 3 s background.
        MagicState.durationMs = 2000;
        // Handing the editor a surface starts the preview build; once the muxed add_audio.mp4 is
        // done, MagicState.videoPath is set to it, and the wait below relies on that.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        String out = PathUtils.getFilePath(activity, "add_audio.mp4");
        waitFor(() -> out.equals(MagicState.videoPath));
        // The template video with the template's music, cut to the template's length.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out).start();
        assertEquals("video\naudio", new String(probe.getInputStream().readAllBytes()).trim());
        // The output is cut to 2 s rather than the background's 3 s, with 0.2 s of tolerance.
        assertEquals(2.0, Clips.duration(new File(out)), 0.2);
        // Two overlay views, matching the pack's two photos.
        assertEquals(2, activity.overlayViews.size());
        // The looping preview: once prepared it plays and the per-frame updates start.
        shadowOf(activity.mediaPlayer).invokePreparedListener();
        assertTrue(activity.mediaPlayer.isPlaying() && activity.mediaPlayer.isLooping() && activity.playing);
    }

    @Test
    public void packWithoutVideoHeightPreviewsInTheContainers916Box() throws Exception {
        // The first line of infor.txt is a space-separated header. Setting its fifth field to 0
        // drops the video height, and splitting with a limit of 2 leaves the rest of the file
        // untouched.
        File infor = new File(PathUtils.templateDir(activity, "motion01"), "infor.txt");
        String[] lines = new String(Files.readAllBytes(infor.toPath())).split("\n", 2);
        String[] header = lines[0].split(" ");
        header[4] = "0";
        Files.write(infor.toPath(), (String.join(" ", header) + "\n" + lines[1]).getBytes());
        // A second editor is built on the edited pack, because the one from openEditor has already
        // read the original header.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, makeIntent(MainActivity.class, "motion01")).setup().get();
        waitFor(() -> editor.textureView != null);
        ViewGroup.LayoutParams box = editor.previewContainer.getLayoutParams();
        // Without a height from the pack, the box still gets a positive height from the container,
        // and the texture view fills it exactly.
        assertTrue(box.height > 0);
        assertEquals(box.width, editor.textureView.getLayoutParams().width);
        assertEquals(box.height, editor.textureView.getLayoutParams().height);
    }

    @Test
    public void makingGoesThroughInterstitialToSaveScreen() {
        // Make passes MagicState.videoPath on as KEY_LINK_VIDEO, so the test sets a known value
        // and then checks it on the save intent.
        MagicState.videoPath = "preview.mp4";
        activity.makingFrame.getChildAt(0).performClick();
        // Drains the main looper so the work the click posted runs and the save screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder.class.getName(), save.getComponent().getClassName());
        assertEquals("preview.mp4", save.getStringExtra("KEY_LINK_VIDEO"));
        assertTrue(save.getBooleanExtra("encode", false));
    }

    @Test
    public void makingWithoutPhotosOnlyToasts() {
        // With no photo paths, Make stops at a toast and starts nothing, which
        // getNextStartedActivity reports as null.
        MagicState.photoPaths.clear();
        activity.makingFrame.getChildAt(0).performClick();
        assertEquals("Please select photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void packWithoutInforTxtIsDownloadedFirst() throws Exception {
        // spiral01 has not been unzipped, so creating the editor starts DownloadActivity for
        // result with request code 288 instead of loading the pack.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, makeIntent(MainActivity.class, "spiral01")).setup().get();
        ShadowActivity.IntentForResult download = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(288, download.requestCode);
        assertEquals(DownloadActivity.class.getName(), download.intent.getComponent().getClassName());
        assertEquals("spiral01", download.intent.getStringExtra("linkvideo"));

        // The pack is unzipped before the OK result is delivered, as DownloadActivity would leave
        // it, so the result handler can load it.
        downloadPack("spiral01");
        shadowOf(editor).receiveResult(download.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> editor.textureView != null);
        assertEquals("spiral01", MagicState.templateName);

        // A cancelled download result finishes the editor, and null result data is accepted.
        shadowOf(editor).receiveResult(download.intent, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pickedPhotosFillThumbnailsAndATappedOneIsCroppedToItsSlot() throws Exception {
        activity.selectPhotosText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The OK result carries no data, yet the row fills with two thumbnails, one for each photo
        // the pack needs.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, activity.thumbnailRow.getChildCount());

        ((ViewGroup) activity.thumbnailRow.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The cropper's options travel inside a bundle extra; the aspect ratio of 180:240 is 3:4.
        CropImageOptions options = crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        assertEquals(180, options.aspectRatioX);
        assertEquals(240, options.aspectRatioY);
        // Builds the real crop screen from the crop intent. The next line presses the second child
        // of the second child of the crop view's parent, which the test relies on to finish the
        // crop and set its result intent.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.cropImageView.getParent()).getChildAt(1)).getChildAt(1).performClick();

        // The old bitmap is kept so the wait can tell, by identity, when the cropped one has
        // replaced slot 0.
        Bitmap before = MagicState.photoBitmaps.get(0);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        waitFor(() -> MagicState.photoBitmaps.get(0) != before);
        assertTrue(MagicState.photoPaths.get(0).contains("cropped"));
        // The new bitmap is 240 px high, the Y value of the requested aspect ratio.
        assertEquals(240, MagicState.photoBitmaps.get(0).getHeight());
    }
}
