/*
 * Robolectric tests of SaveActivityMediaEncoderFace, opened with "encode" true to transcode the
 * clip at KEY_LINK_VIDEO, or false to just show and share it. The tests share the static
 * AppConstants.creatingVideo flag, the MagicState template size and FileProvider's root cache, so
 * setUp resets all three before each test. Encoding tests either hold the AsyncTask work in a list
 * and run it by hand, or drop it and finish an encode by calling onPostExecute on a hand-built
 * MediaTask. The screen's buttons are reached by index in the second child of contentLayout.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import config.AppConstants;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import actions.ActionRunnable;
import app.common.ProgressLabel;
import app.editor.listeners.MediaTask;
import app.magic.editor.MagicState;
import app.save.EncoderHolder;
import paths.PathUtils;
import testsupport.Clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 on the face editor's save screen: encode from Making, intro join, play, share, delete, back. */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityMediaEncoderFaceTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        // The flag is static and outlives a test inside the same JVM, so each test starts from
        // false.
        AppConstants.creatingVideo = false;
        // FileProvider caches its roots statically, but each Robolectric test has new storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Writes a 1-second clip. The intro test relies on the second argument being seconds:
        // clips of 1 and 2 join to about 3.0.
        video = Clips.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.mp4"), 1);
        // The encode reads the template size from these statics.
        MagicState.templateWidth = 320;
        MagicState.templateHeight = 240;
    }

    /** The intent of the face editor's Making (MakingAction 12), or of a plain viewer. */
    private ActivityController<SaveActivityMediaEncoderFace> open(boolean encode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivityMediaEncoderFace.class);
        intent.putExtra("KEY_LINK_VIDEO", video.getPath());
        intent.putExtra("encode", encode);
        return Robolectric.buildActivity(SaveActivityMediaEncoderFace.class, intent).setup();
    }

    private static View button(SaveActivityMediaEncoderFace activity, int index) {
        return ((ViewGroup) activity.contentLayout.getChildAt(1)).getChildAt(index);
    }

    /**
     * Stands in for an encode that has just ended. The owner is an EncoderHolder around the
     * activity and extra is the activity itself, so onPostExecute can be called directly.
     */
    private static MediaTask finishedEncode(SaveActivityMediaEncoderFace activity) {
        MediaTask task = new MediaTask();
        task.owner = new EncoderHolder(activity, new ProgressLabel(activity), 29, false);
        task.extra = activity;
        return task;
    }

    @Test
    public void makingEncodesBlockedUntilTheTaskEnds() {
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        // Width 320, height 240 and a duration of 1000 ms let the encode read its size and length.
        // The next test drops them to take the failure path.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        SaveActivityMediaEncoderFace activity = open(true).get();
        // Opening with encode true sets the flag. While it is set, button 1 only toasts, and back
        // toasts and keeps the screen open.
        assertTrue(AppConstants.creatingVideo);
        button(activity, 1).performClick();
        assertEquals("Please wait, Video is Creating...", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertEquals("Please wait...video creating", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // MediaCodec does nothing here: the transcode ends without a video, and the flag is cleared.
        pending.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConstants.creatingVideo);
        // With the flag cleared, back leaves for the launcher.
        activity.onBackPressed();
        assertEquals(LauncherMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void makingFromAVideoWithoutDurationEndsAsFailed() {
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        // No metadata is known for the clip: the retriever reads no duration or size.
        SaveActivityMediaEncoderFace activity = open(true).get();
        pending.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConstants.creatingVideo);
        // A failed encode clears the flag and leaves no file at outputPath.
        assertFalse(new File(activity.outputPath).exists());
    }

    @Test
    public void leavingTheScreenWhileEncodingClearsTheFlag() {
        // The encode is dropped and never runs, so only the lifecycle teardown can clear the flag.
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
        ActivityController<SaveActivityMediaEncoderFace> controller = open(true);
        assertTrue(AppConstants.creatingVideo);
        controller.pause().stop().destroy();
        assertFalse(AppConstants.creatingVideo);
    }

    @Test
    public void encodedVideoWithoutIntroIsStoredAndPlayed() {
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
        SaveActivityMediaEncoderFace activity = open(true).get();
        // A TRUE result with no intro file present clears the flag, inserts outputPath into
        // MediaStore and plays that same file.
        finishedEncode(activity).onPostExecute(Boolean.TRUE);
        assertFalse(AppConstants.creatingVideo);
        ContentValues stored = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(activity.outputPath, stored.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(Uri.fromFile(new File(activity.outputPath)).toString(),
                shadowOf(activity.videoView).getVideoURIString());
    }

    @Test
    public void introIsJoinedAfterTheVideoAndStored() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
        SaveActivityMediaEncoderFace activity = open(true).get();
        // A 1 s intro and a 2 s output turn the TRUE result into a background join. The loop polls
        // for the MediaStore insert up to 600 × 50 ms, about 30 s.
        Clips.make(new File(PathUtils.getIntroDir(activity), "intro_h.mp4"), 1);
        Clips.make(new File(activity.outputPath), 2);
        finishedEncode(activity).onPostExecute(Boolean.TRUE);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        for (int i = 0; i < 600 && resolver.getInsertStatements().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The joined file ends in final.mp4, sits beside outputPath, lasts 2 + 1 = 3.0 s (±0.2)
        // and is the one played.
        File result = new File(resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(result.getName().endsWith("final.mp4"));
        assertEquals(new File(activity.outputPath).getParent(), result.getParent());
        assertEquals(3.0, Clips.duration(result), 0.2);
        assertEquals(Uri.fromFile(result).toString(), shadowOf(activity.videoView).getVideoURIString());
    }

    @Test
    public void aNativeAdWithoutStoreOrAdvertiserIsShownWithoutTheStoreLine() {
        SaveActivityMediaEncoderFace activity = open(false).get();
        // A stub ad that gives only a headline; every other field is null. With both store and
        // advertiser null, the store line must be INVISIBLE.
        new ActionRunnable(activity, 21).onNativeAdLoaded(new NativeAd() {
            public String getHeadline() { return "Ad"; }
            public String getBody() { return null; }
            public String getCallToAction() { return null; }
            public Image getIcon() { return null; }
            public String getStore() { return null; }
            public String getAdvertiser() { return null; }
            public MediaContent getMediaContent() { return null; }
        });
        assertEquals(View.INVISIBLE, activity.bottomLayout.findViewById(R.id.ad_store).getVisibility());
    }

    @Test
    public void savedVideoPlaysSharesAndDeletes() {
        SaveActivityMediaEncoderFace activity = open(false).get();
        // Without encoding, the source clip plays directly.
        assertEquals(Uri.fromFile(video).toString(), shadowOf(activity.videoView).getVideoURIString());
        // Button 0 opens a "Facebook App not found" dialog because no Facebook app is installed.
        button(activity, 0).performClick();
        assertEquals("Facebook App not found",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Button 2 starts an outer intent whose EXTRA_INTENT is an ACTION_SEND carrying a content
        // URI instead of a file path.
        button(activity, 2).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Button 3 asks for confirmation. The positive answer deletes the clip, and the screen
        // finishes once the looper has idled.
        button(activity, 3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure delete this video?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }
}
