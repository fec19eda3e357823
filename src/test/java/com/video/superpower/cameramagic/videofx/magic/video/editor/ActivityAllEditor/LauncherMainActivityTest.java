/*
 * Drives LauncherMainActivity under Robolectric by clicking its buttons and back key, then
 * inspecting the intents it starts, its toasts and whether it is finishing. Some buttons first
 * open an AlertDialog. For those, confirm() checks the dialog's text, presses its positive button
 * and drains the main looper, so the click's work has run before the test reads the next started
 * intent or the latest toast. Every test builds its own activity through launcher(), so started
 * intents and finishing state never carry from one check to the next.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the launcher's six buttons and its back key, started as the splash starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherMainActivityTest {
    /**
     * The Robolectric application is the context for the launch intent, and its package name is
     * built into the expected store links.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private LauncherMainActivity launcher() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // findViewById returns laid-out, clickable buttons.
        return Robolectric.buildActivity(LauncherMainActivity.class,
                new Intent(app, LauncherMainActivity.class)).setup().get();
    }

    /** Shows the dialog a button opened: checks its message, then presses its positive button. */
    private static void confirm(String message) {
        // The most recently created dialog, which has to be the one the preceding click opened.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the TextView AlertDialog uses for its message, so this compares
        // the text the activity set.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive click posted to the main looper, so started activities and
        // toasts exist before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreAppsOpensThePlayStoreSearch() {
        LauncherMainActivity launcher = launcher();
        launcher.findViewById(R.id.image_cutout).performClick();
        confirm("View Our More Application in Google Play !");
        // Pops the oldest intent the launcher started; the dialog's positive button is the only
        // thing that starts one here, so this is the market intent.
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:Example+Publisher", market.getDataString());
    }

    @Test
    public void moreAppsWithoutPlayShowsAToast() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity resolves, so the market link fails and the launcher falls back to
        // its toast.
        shadowOf(app).checkActivities(true);
        LauncherMainActivity launcher = launcher();
        launcher.findViewById(R.id.image_cutout).performClick();
        confirm("View Our More Application in Google Play !");
        assertEquals("You don't have Google Play installed OR Internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkButtonOpensTheAppsStorePage() {
        LauncherMainActivity launcher = launcher();
        // This button opens its link without a dialog, so the intent is read straight after the
        // click.
        launcher.findViewById(R.id.image_motion_sequence).performClick();
        Intent link = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), link.getDataString());
        // The expected colour is read by raw resource id and compared with the custom-tab toolbar
        // colour extra; the default of 0 makes a missing extra fail unless the colour itself is 0.
        assertEquals(launcher.getColor(2131034144), link.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    }

    @Test
    public void shareSendsTheShareText() {
        LauncherMainActivity launcher = launcher();
        launcher.findViewById(R.id.image_poster).performClick();
        confirm("Share Application to Friend & Family");
        Intent share = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is fixed wording followed by this app's store link, so it follows the
        // test application's package name.
        assertEquals("Get free : Video Magic Effects at here : https://play.google.com/store/apps/details?id="
                + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenButtonsOpenTheirScreenAndCloseTheLauncher() {
        // buttons[i] must open screens[i]; the two arrays are read in step by index.
        int[] buttons = {R.id.imgvideo_video_edit, R.id.imgvideo_video_formatter, R.id.imgvideo_status_video};
        Class<?>[] screens = {PrivacyPolicy.class, MainCategory.class, MyVideoCreationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh launcher for each button, because every click finishes the activity it was
            // made on.
            LauncherMainActivity launcher = launcher();
            launcher.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // isFinishing() is true once finish() has been called, even though Robolectric has not
            // destroyed the activity.
            assertTrue(launcher.isFinishing());
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        LauncherMainActivity launcher = launcher();
        // Back only opens the exit dialog; the launcher stays until that dialog's positive button
        // is pressed.
        launcher.onBackPressed();
        assertTrue(!launcher.isFinishing());
        confirm("Are you sure want to exit this application?");
        assertTrue(launcher.isFinishing());
    }
}
