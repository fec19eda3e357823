/*
 * Drives the app's first screens under Robolectric: the splash screen, the media-permission screen
 * and the launcher, each built through its full lifecycle with setup(). The splash tests share
 * runSplash, which lets five seconds of main-looper time pass and returns the next started intent.
 * Whether media permissions were granted on the application shadow beforehand decides which screen
 * is expected. Permission-screen tests click the allow button or call onRequestPermissionsResult
 * directly with the screen's request code, then check the started intent or the dialog
 * ShadowDialog last recorded. Back-press tests click a dialog button and idle the main looper
 * before checking isFinishing.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import app.editor.listeners2.SplashAdLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J1 (splash), J2 (permission screen) and the launcher's exit, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The two media permissions in the order the permission screen is expected to request them;
     * tests read them by index 0 and 1 and grant both together.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO};

    /**
     * Builds the splash screen, advances the main looper five seconds so delayed posts run,
     * asserts the splash finished and returns the intent it started; Robolectric returns null when
     * none was started, which would make callers' getComponent throw.
     */
    private static Intent runSplash() {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // If the splash waits longer than five seconds of looper time, the isFinishing assertion
        // below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensPermissionScreenWithoutMediaPermissions() {
        // No permissions are granted in this test, so the splash is expected to route to the
        // permission screen.
        assertEquals(ActPermission.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void splashOpensLauncherWhenMediaPermissionsGranted() {
        // Granting both media permissions on the application shadow before the splash runs makes
        // it expected to go straight to the launcher.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        assertEquals(LauncherMainActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void splashAdLoadedWithNoAdGoesOnToThePermissionScreen() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // Calls the ad callback directly with a null ad, with no looper idle; the splash must then
        // already be finishing and have started the permission screen.
        new SplashAdLoadCallback(splash, 0).onAdLoaded(null);
        assertTrue(splash.isFinishing());
        assertEquals(ActPermission.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allowRequestsMediaPermissionsAndGrantOpensLauncher() {
        ActPermission activity = Robolectric.buildActivity(ActPermission.class).setup().get();
        // Clicking allow must issue one runtime request naming both media permissions, checked
        // element by element below.
        activity.findViewById(R.id.tv_allow_permission).performClick();
        assertEquals(MEDIA[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(MEDIA[1], shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        // The grant is set on the application shadow as well as passed in the result array, so any
        // permission check the screen makes afterwards also sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        activity.onRequestPermissionsResult(ActPermission.PERMISSION_REQUEST_CODE, MEDIA,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(LauncherMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalShowsResetDialogWhoseButtonsDismissOrOpenSettings() {
        ActPermission activity = Robolectric.buildActivity(ActPermission.class).setup().get();
        // With both denied, the screen is expected to show a dialog, fetched as the latest one
        // Robolectric recorded.
        activity.onRequestPermissionsResult(ActPermission.PERMISSION_REQUEST_CODE, MEDIA,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // This button must only dismiss the dialog; no intent may be started.
        dialog.findViewById(R.id.btn_useless_enough).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Shows the dialog again directly so its other button is tested on a fresh instance.
        activity.showPermissionDialog();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_reset_now).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent must target this app's own details page through a package: URI built
        // from the package name.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }

    @Test
    public void backOnPermissionScreenAsksBeforeExiting() {
        ActPermission activity = Robolectric.buildActivity(ActPermission.class).setup().get();
        activity.onBackPressed();
        // The back press only raises a confirmation dialog; the activity stays open until the
        // positive button is clicked and the looper runs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(!activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posted before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherShowsSixButtonsAndBackAsksBeforeExiting() {
        LauncherMainActivity activity = Robolectric.buildActivity(LauncherMainActivity.class).setup().get();
        // Each of the six launcher entries must exist in the layout and carry a click listener.
        int[] buttons = {R.id.image_cutout, R.id.image_motion_sequence, R.id.image_poster,
                R.id.imgvideo_video_edit, R.id.imgvideo_video_formatter, R.id.imgvideo_status_video};
        for (int id : buttons) {
            assertNotNull(activity.findViewById(id));
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        activity.onBackPressed();
        // The launcher's exit dialog is the AppCompat AlertDialog, unlike the platform dialog cast
        // on the permission screen.
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Negative must keep the launcher open; a second back press followed by positive must
        // finish it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
