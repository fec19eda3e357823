/*
 * Robolectric tests of SaveActivityMediaEncoder, the editors' save screen, which is also used as a
 * plain viewer when "encode" is false. The optional no_menu extra hides the second child of
 * rootLayout. The buttons in contentLayout's second child are, by index, Facebook, Instagram, any
 * app, and delete. setUp resets the static creatingVideo flag and FileProvider's root cache so
 * that content URIs match this test's storage.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import config.AppConstants;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.magic.editor.MagicState;
import app.magic.editor.MergeVideoTask;
import app.save.EncoderHolder;
import paths.PathUtils;
import testsupport.Clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 on the editors' save screen (and My Creations' viewer): encode, intro join, play, share, delete, back. */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityMediaEncoderTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        AppConstants.creatingVideo = false;
        // FileProvider caches its roots statically, but each Robolectric test has new storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        video = Clips.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.mp4"), 1);
    }

    /**
     * Builds an intent with the clip path and the encode flag, adding no_menu only when asked,
     * then takes the screen through create, start and resume.
     */
    private ActivityController<SaveActivityMediaEncoder> open(boolean encode, boolean noMenu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivityMediaEncoder.class);
        intent.putExtra("KEY_LINK_VIDEO", video.getPath());
        intent.putExtra("encode", encode);
        if (noMenu) {
            intent.putExtra("no_menu", true);
        }
        return Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup();
    }

    private static View shareButton(SaveActivityMediaEncoder activity, int index) {
        return ((ViewGroup) activity.contentLayout.getChildAt(1)).getChildAt(index);
    }

    @Test
    public void makingEncodesBlockedUntilTheTaskEnds() {
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        MagicState.templateWidth = 320;
        MagicState.templateHeight = 240;
        SaveActivityMediaEncoder activity = open(true, false).get();
        assertTrue(AppConstants.creatingVideo);
        // Encoded output goes under the public Movies folder, in a subfolder named after the app.
        assertTrue(activity.outputPath.startsWith(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES), activity.getString(R.string.app_name)).getPath()));
        // While encoding, delete only toasts and shows no confirmation dialog, and back keeps the
        // screen open.
        shareButton(activity, 3).performClick();
        assertEquals("Please wait, Video is Creating...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // MediaCodec does nothing here, so the transcode fails: the flag is cleared all the same.
        pending.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConstants.creatingVideo);
        // After the failure, the "Video can't create" toast is the latest one and back leads to
        // the launcher.
        assertEquals("Video can't create", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertEquals(LauncherMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenWhileEncodingClearsTheFlag() {
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
        ActivityController<SaveActivityMediaEncoder> controller = open(true, false);
        assertTrue(AppConstants.creatingVideo);
        // Only the lifecycle teardown runs here, because the encode was dropped; it must clear the
        // flag.
        controller.pause().stop().destroy();
        assertFalse(AppConstants.creatingVideo);
    }

    @Test
    public void introIsJoinedAfterTheVideoAndStored() throws Exception {
        // No encode runs here. The output path holds a 2 s clip and a 1 s intro is placed in the
        // intro folder, then a MergeVideoTask is finished by hand to trigger the intro join.
        SaveActivityMediaEncoder activity = open(false, false).get();
        Clips.make(new File(PathUtils.getIntroDir(activity), "intro_h.mp4"), 1);
        activity.outputPath = Clips.make(new File(PathUtils.getOutputPath("MagicVideo")), 2).getPath();
        new MergeVideoTask(new EncoderHolder(activity, new app.common.ProgressLabel(activity), 29, false),
                video.getPath(), activity.outputPath, 320, 240, 1).onPostExecute(Boolean.TRUE);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Polls for the MediaStore insert up to 600 × 50 ms, about 30 s, while the join runs off
        // the main thread.
        for (int i = 0; i < 600 && resolver.getInsertStatements().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ContentValues stored = resolver.getInsertStatements().get(0).getContentValues();
        File result = new File(stored.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(result.getName().endsWith("final.mp4"));
        assertEquals(new File(activity.outputPath).getParent(), result.getParent());
        assertEquals(3.0, Clips.duration(result), 0.2);
        // The joined file also replaces videoPath and is the one played.
        assertEquals(result.getPath(), activity.videoPath);
        assertEquals(Uri.fromFile(result).toString(), ((ShadowVideoView) shadowOf(activity.videoView)).getVideoURIString());
    }

    @Test
    public void savedVideoPlays() {
        SaveActivityMediaEncoder activity = open(false, false).get();
        ShadowVideoView player = shadowOf(activity.videoView);
        assertEquals(Uri.fromFile(video).toString(), player.getVideoURIString());
        // Preparing with a null player still starts playback. Without no_menu, rootLayout's second
        // child stays VISIBLE.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, ((View) activity.rootLayout.getChildAt(1)).getVisibility());
    }

    @Test
    public void shareToAMissingAppSaysSoAndToAnInstalledOneSendsTheFile() {
        SaveActivityMediaEncoder activity = open(false, false).get();
        shareButton(activity, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Facebook is not installed, so only the dialog appears and no activity is started.
        assertEquals("Facebook App not found", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installing a package named com.instagram.android lets button 1 send to it. The
        // ACTION_SEND arrives inside the started intent's EXTRA_INTENT.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        shareButton(activity, 1).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI under the app's own file provider authority.
        assertEquals(activity.getString(R.string.file_provider_authority), stream.getAuthority());
    }

    @Test
    public void shareToAnyAppOpensTheChooser() {
        SaveActivityMediaEncoder activity = open(false, false).get();
        shareButton(activity, 2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getPackage());
        // A non-null type shows the resolver can resolve the shared URI.
        assertNotNull(activity.getContentResolver().getType(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void deleteAsksThenDeletesAndCloses() {
        // With no_menu set, rootLayout's second child is GONE. Delete still asks before removing
        // the file and finishing the screen.
        SaveActivityMediaEncoder activity = open(false, true).get();
        assertEquals(View.GONE, ((View) activity.rootLayout.getChildAt(1)).getVisibility());
        shareButton(activity, 3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure delete this video?", shadowOf(dialog).getMessage().toString());
        assertTrue(video.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }
}
