/*
 * Robolectric tests of the download screen an editor starts when its template pack is missing. The
 * first test runs the whole round trip: MainActivity asks for the pack, DownloadActivity fetches
 * and unzips it, and the editor loads it. The second holds the download's AsyncTask in a list so
 * it can drive the back and cancel confirmations while the task is still queued. The third checks
 * the toast and the cancelled result of a failed download. Each test starts TemplateServer first,
 * and `request` builds the exact intent an editor is expected to send.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.magic.editor.MagicState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import paths.PathUtils;
import testsupport.TemplateServer;

/** J8: an editor whose pack is missing gets it through DownloadActivity. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Runs before each test, so the downloads in all three tests find the template server already
     * running.
     */
    @Before
    public void serve() throws Exception {
        TemplateServer.start();
    }

    /** The intent an editor sends for template link (MainActivity's onCreate, request 288). */
    private static Intent request(String link, String size) {
        // The pack name travels as linkvideo, the icon is always thumb.png, and sizeimage is
        // passed through; the first test compares these extras with the editor's, so keys and
        // values must match exactly.
        return new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("linkvideo", link).putExtra("linkicon", "thumb.png").putExtra("sizeimage", size);
    }

    @Test
    public void editorWithoutPackDownloadsItAndContinues() throws Exception {
        // The editor is opened with the same five extras the preview card carries for motion01.
        Intent card = PreviewVideoTest.cardIntent(1, "motion01");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (String key : new String[]{"source_link", "icon_link", "name", "music", "sizeimage"}) {
            open.putExtra(key, card.getStringExtra(key));
        }
        // setup() runs create through resume; the pack is not on disk yet, so the editor is
        // expected to start DownloadActivity for result straight away.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(288, sent.requestCode);
        // Comparing the two bundles' string forms checks every key and value in one assertion.
        assertEquals(request("motion01", card.getStringExtra("sizeimage")).getExtras().toString(),
                sent.intent.getExtras().toString());

        // DownloadActivity is built from the very intent the editor sent, not from a hand-made
        // one.
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, sent.intent).setup().get();
        // The download runs off the main thread, so the test polls until the screen finishes
        // itself.
        PreviewVideoTest.await(download::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
        assertEquals("100%", download.percentText.getText().toString());
        assertEquals(100, download.downloadTask.progressBar.getProgress());
        // After success the pack is unzipped, with its infor.txt in the template folder, and the
        // downloaded zip is deleted.
        assertTrue(new File(PathUtils.templateDir(download, "motion01"), "infor.txt").exists());
        assertFalse(new File(PathUtils.getDownloadDir(download), "motion01.zip").exists());

        // Handing RESULT_OK back makes the editor load the template; it counts as loaded once
        // MagicState.durationMs reads 3000.
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, null);
        PreviewVideoTest.await(() -> MagicState.durationMs == 3000);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backAsksBeforeCancellingAndYesCancels() throws Exception {
        List<Runnable> pending = new ArrayList<>();
        // Queued AsyncTask work lands in `pending` and does not run, so the download is still in
        // flight while the dialogs are tested.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                request("motion01", "1000")).setup().get();

        // Back does not finish the screen; it asks first.
        download.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel download now?", shadowOf(dialog).getMessage().toString());
        // The negative answer only dismisses the dialog and leaves the download running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(download.isFinishing());

        ((ViewGroup) download.topContainer.getChildAt(0)).getChildAt(0).performClick();
        // The first child of topContainer's first child is a close control that raises the same
        // question; the positive answer cancels.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The held task runs only after the cancel, so it finds itself already cancelled.
        pending.forEach(Runnable::run);
        assertTrue(download.downloadTask.isCancelled());
        assertTrue(download.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
    }

    @Test
    public void failedDownloadToastsAndReturnsCanceled() throws Exception {
        // gone01's download fails, which sends the screen down its error path.
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                request("gone01", "1000")).setup().get();
        PreviewVideoTest.await(download::isFinishing);
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
        // A failed download leaves no zip behind in the download folder.
        assertFalse(new File(PathUtils.getDownloadDir(download), "gone01.zip").exists());
    }
}
