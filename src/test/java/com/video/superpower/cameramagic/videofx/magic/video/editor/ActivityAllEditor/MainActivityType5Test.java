/*
 * Runs MainActivityType5 on the motion02 pack, with GPUImage replaced by a shadow because the host
 * has no EGL, and with the activity manager reporting GLES 2 support. openEditor builds the
 * editor, sets a 2 s template length, hands it a surface and waits for the muxed add_audio.mp4
 * preview, so every test starts from a ready preview. The tests then check per-frame layer
 * placement from the pack's track data, cropping a tapped slot, swapping and removing the music
 * track, and the Make button. Helpers come from MainActivityTest, and state is read from the
 * static MagicState.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import app.magic.editor.MagicState;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import paths.PathUtils;
import testsupport.Clips;

/** J9, type 5: MainActivityType5 on the sample pack motion02 (effect flag 1 on every slot). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityType5Test.ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class MainActivityType5Test {

    /** GPUImage without EGL, which the host lacks: counts the filtered bitmaps, returns them as they are. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Static so the test can read it without reaching the shadow instance; openEditor zeroes
         * it before the editor is built, so the count covers only that editor's photos.
         */
        static int filtered;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            // One count per call; after loading, the test expects 2, one for each slot photo.
            filtered++;
            // The input comes back untouched, so later size checks see the original bitmap.
            return bitmap;
        }
    }

    private MainActivityType5 activity;

    @Before
    public void openEditor() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // ConfigurationInfo stores the GLES version with the major version in the high 16 bits, so
        // 0x20000 reports 2.0. It is set before the activity is built, so any check made during
        // creation already sees it.
        gles2.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // The host's media: every file plays for 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivityTest.downloadPack("motion02");
        // Reset before the activity is built, since the slot photos are filtered while the pack
        // loads.
        ShadowGPUImage.filtered = 0;
        activity = Robolectric.buildActivity(MainActivityType5.class, MainActivityTest.makeIntent(MainActivityType5.class, "motion02")).setup().get();
        waitFor(() -> activity.textureView != null);
        // A template of 2 s (its length is in milliseconds) over the pack's 3 s background.
        MagicState.durationMs = 2000;
        // Starts the preview build; the wait below blocks until add_audio.mp4 is the current
        // video.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        String preview = PathUtils.getFilePath(activity, "add_audio.mp4");
        waitFor(() -> preview.equals(MagicState.videoPath));
    }

    @Test
    public void previewPlaysMuxedVideoAndLayersFollowTheirTracks() throws Exception {
        assertEquals("Please Select 2 Photos", activity.selectPhotosText.getText().toString());
        assertEquals(2, MagicState.photoBitmaps.size());
        // One filter call for each of the two slot photos.
        assertEquals(2, ShadowGPUImage.filtered);
        assertTrue(new File(MagicState.videoPath).length() > 0);
        assertEquals(2.0, Clips.duration(new File(MagicState.videoPath)), 0.2);
        // The prepared player starts and turns the per-frame updates on.
        shadowOf(activity.mediaPlayer).invokePreparedListener();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.playing);

        // Slot 2 holds a landscape photo (240 x 180) in the portrait preview.
        Path infor = Paths.get(PathUtils.templateDir(activity, "motion02"), "infor.txt");
        List<String> lines = Files.readAllLines(infor);
        // Index 2 is slot 2's line. The height check below passes only if the editor reads this
        // new 240 x 180 size during the frame update.
        lines.set(2, "240 180 0 1");
        Files.write(infor, lines);
        // 1000 ms into the preview is frame 30. idle() lets the seek settle, and the update call
        // then places the layers for that frame.
        activity.mediaPlayer.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onSurfaceTextureUpdated(null);
        // Frame 30 of data2.txt: "30 240 335 120 110 100".
        assertEquals(120f, activity.layers.get(1).getRotation(), 0f);
        // Its width takes 240/360 of the preview's, at scale 110%, and the height follows.
        FrameLayout.LayoutParams layer = (FrameLayout.LayoutParams) activity.layers.get(1).getLayoutParams();
        // For a preview 720 px wide: 720 * 240 / 360 = 480, and 480 * 110 / 100 = 528 px; 2 px of
        // slack absorbs integer rounding.
        assertEquals(activity.previewFrame.getLayoutParams().width * 240 / 360 * 110 / 100, layer.width, 2);
        // The height keeps the photo's 180/240 ratio, so a layer 528 px wide is 396 px high.
        assertEquals(layer.width * 3 / 4, layer.height, 2);
        // and data/d30.png is drawn over them.
        assertNotNull(activity.frameView.getDrawable());
    }

    @Test
    public void tappedSlotIsCroppedAndReplaced() throws Exception {
        activity.selectPhotosText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The prompt starts the gallery for result with request code 256.
        assertEquals(256, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        shadowOf(activity).getNextStartedActivity();

        ((ViewGroup) activity.photoRow.getChildAt(1)).getChildAt(0).performClick();
        // Tapping slot 1's photo asks for a crop with request code 203, the same code the type 1
        // editor uses.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) cropper.cropImageView.getParent()).getChildAt(1);
        // The second button in the crop screen's button row completes the crop with RESULT_OK, as
        // the next line checks.
        buttons.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        Bitmap before = MagicState.photoBitmaps.get(1);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Waits, by identity, for slot 1's bitmap to be replaced, because the replacement arrives
        // after work outside the main thread.
        waitFor(() -> MagicState.photoBitmaps.get(1) != before);
        assertTrue(MagicState.photoPaths.get(1).contains("cropped"));
        // Slot 1 is now 180 px wide.
        assertEquals(180, MagicState.photoBitmaps.get(1).getWidth());
    }

    @Test
    public void musicRowOpensListAndItsResultRemuxesTheChosenTrack() throws Exception {
        activity.musicFrame.performClick();
        ShadowActivity.IntentForResult music = shadowOf(activity).getNextStartedActivityForResult();
        // The music row starts ListMusicActivity for result with request code 304.
        assertEquals(304, music.requestCode);
        assertEquals(ListMusicActivity.class.getName(), music.intent.getComponent().getClassName());

        // The pack's own default audio comes back as the chosen track, so the remux has a real
        // file to work on.
        Intent chosen = new Intent().putExtra("new_music", PathUtils.getDefaultAudio(activity, "motion02"))
                .putExtra("name_music", "A very long song name for the row");
        shadowOf(activity).receiveResult(music.intent, Activity.RESULT_OK, chosen);
        // The long name is cut to its first 19 characters followed by two dots.
        assertEquals("A very long song na..", activity.musicNameView.getText().toString());
        assertEquals(View.VISIBLE, activity.deleteIcon.getVisibility());
        String remuxed = PathUtils.getFilePath(activity, "new_audio.mp4");
        // The chosen track is muxed into new_audio.mp4, which becomes the current video once that
        // work finishes.
        waitFor(() -> remuxed.equals(MagicState.videoPath));
        assertTrue(new File(remuxed).length() > 0);

        // Deleting hides the icon at once and goes back to the pack's music, so the preview
        // returns to add_audio.mp4.
        activity.deleteIcon.performClick();
        assertEquals(View.GONE, activity.deleteIcon.getVisibility());
        waitFor(() -> MagicState.videoPath.endsWith("add_audio.mp4"));
    }

    @Test
    public void makingOpensSaveScreenWithThePreview() {
        // The last child of hdFrame is clicked as Make; idle() runs the work the click posted
        // before the save intent is read.
        activity.hdFrame.getChildAt(activity.hdFrame.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoder.class.getName(), save.getComponent().getClassName());
        // Here the video path is the real preview built in openEditor, not one set by the test.
        assertEquals(MagicState.videoPath, save.getStringExtra("KEY_LINK_VIDEO"));
        assertTrue(save.getBooleanExtra("encode", false));
    }
}
