/*
 * Robolectric tests of the template preview screen, Preview_Video, run against a local template
 * server that is started before each test. The helpers open the category screen, wait for its
 * theme list to fill, lay out the grid and click a card, which captures the intent that starts the
 * preview. The preview then fetches its pack in an AsyncTask. Some tests let that task finish
 * through await; others queue its work with overrideExecutor so they can check the screen before
 * any bytes arrive, then run the work and idle the main looper to deliver the results. The tests
 * cover the progress ring, unzipping, looping playback, the 9:16 fallback size, which editor the
 * make button opens, locked templates, cancelling, and failed or dropped downloads.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ProgressLabel;
import app.magic.editor.PackDownloader;
import app.gallery.ItemInfo;
import app.gallery.MainItemHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import paths.PathUtils;
import testsupport.TemplateServer;

/** J7: the template preview opened from a category card of the sample server. */
@RunWith(RobolectricTestRunner.class)
public class PreviewVideoTest {
    /**
     * Toast shown when make is pressed before the pack is ready; both the pending-download and the
     * failed-download tests expect it.
     */
    private static final String WAIT = "Please wait, Preview Loading...";

    @Before
    public void serve() throws Exception {
        // Runs before every test so the category list and the pack downloads have a server to
        // fetch from.
        TemplateServer.start();
    }

    /** Runs the main looper until done holds (downloads run on AsyncTask threads), 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a 20 ms sleep, so about 10 s in all. Each pass idles the
        // main looper so results posted from background threads get delivered. The assert after
        // the loop fails the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Linear search of the static MainCategory.themeItems, matching each ItemInfo id against link.
     * It returns -1 while the item is absent, and the awaits read that as "not loaded yet".
     */
    private static int position(String link) {
        for (int i = 0; i < MainCategory.themeItems.size(); i++) {
            if (link.equals(((ItemInfo) MainCategory.themeItems.get(i)).id)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the categories on tab, taps the card of template link and returns what it starts. */
    static Intent cardIntent(int tab, String link) throws InterruptedException {
        MainCategory category = Robolectric.buildActivity(MainCategory.class).setup().get();
        // On tab 0 this waits for the target itself. On any other tab it waits for "face01", which
        // marks that the first list has loaded before the tab is switched.
        await(() -> position(tab == 0 ? link : "face01") >= 0);
        category.tabLayout.getTabAt(tab).select();
        // After the tab switch, waits until that tab's items, including link, are in the list.
        await(() -> position(link) >= 0);
        RecyclerView grid = category.recyclerView;
        // A RecyclerView binds no view holders until it is measured and laid out. An exact
        // 1080x1920 size gives it a screen to fill, so the card's holder can be looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        ((MainItemHolder) grid.findViewHolderForAdapterPosition(position(link))).mainImage.performClick();
        // Robolectric records the intent that the card click starts instead of launching the
        // activity, so the same intent can be used to build previews later.
        return shadowOf(category).getNextStartedActivity();
    }

    /**
     * Builds a preview from the card and blocks until its download task is FINISHED, so the pack
     * files are on disk when the test continues.
     */
    private static Preview_Video downloaded(int tab, String link) throws InterruptedException {
        Preview_Video preview = Robolectric.buildActivity(Preview_Video.class, cardIntent(tab, link)).setup().get();
        await(() -> preview.task.getStatus() == AsyncTask.Status.FINISHED);
        return preview;
    }

    /**
     * The make button is the first child of makeButtonFrame.
     */
    private static View make(Preview_Video preview) {
        return preview.makeButtonFrame.getChildAt(0);
    }

    @Test
    public void cardPreviewDownloadsBehindRingUnzipsAndLoopsVideo() throws Exception {
        // The card intent is captured before the executor is overridden, so the category screen's
        // own loading still runs normally.
        Intent card = cardIntent(0, "face01");
        List<Runnable> pending = new ArrayList<>();
        // From here on every AsyncTask queues its runnable in pending instead of running it, which
        // freezes the download at its start.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        Preview_Video preview = Robolectric.buildActivity(Preview_Video.class, card).setup().get();
        ProgressLabel ring = preview.circleProgress;
        // Before any bytes arrive, the ring sits inside the video frame and reads "0". Pressing
        // make only shows the wait toast and starts nothing.
        assertEquals(preview.videoFrame, ring.getParent());
        assertEquals("0", ring.text);
        make(preview).performClick();
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());

        // Runs the queued download on this thread. The idle then delivers its progress and
        // completion to the main thread.
        pending.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        String dir = PathUtils.templateDir(preview, "face01");
        // A finished download leaves the ring at 100 and hidden, unzips the pack into the template
        // folder, and removes the zip from the download folder. The pack's info file supplies the
        // photo count shown as "Require 2 Photo".
        assertEquals(100f, ring.progress, 0f);
        assertEquals(View.INVISIBLE, ring.getVisibility());
        assertTrue(new File(dir, "video.mp4").exists() && new File(dir, "infor.txt").exists());
        assertFalse(new File(PathUtils.getDownloadDir(preview), "face01.zip").exists());
        assertEquals("Require 2 Photo", preview.photoCountText.getText().toString());

        // Registers a 3000 ms media entry for the unzipped video so ShadowMediaPlayer can prepare
        // it. The surface callback is called by hand because no real surface ever becomes
        // available.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        preview.video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 350);
        // Preparation is fired manually; the player must then be STARTED and set to loop.
        shadowOf(preview.mPlayer).invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(preview.mPlayer).getState());
        assertTrue(preview.mPlayer.isLooping());
    }

    @Test
    public void aPackWithoutItsVideoSizePreviewsAtNineBySixteen() throws Exception {
        Preview_Video preview = downloaded(0, "face01");
        // Replaces the info file with a three-value line, then reloads the preview. The view must
        // come out at width = height × 0.5625 (9/16); for example, a height of 1600 gives a width
        // of 900, within 1 px.
        Files.write(new File(PathUtils.templateDir(preview, "face01"), "infor.txt").toPath(), "2 3000 90\n".getBytes());
        preview.loadPreview();
        assertEquals(preview.video.getLayoutParams().height * 0.5625, preview.video.getLayoutParams().width, 1);
    }

    @Test
    public void makeOpensTheEditorOfEachStyleWithTheTemplateExtras() throws Exception {
        // Each row gives the tab, the template link and the editor class that make must open.
        Object[][] cases = {{1, "motion01", MainActivity.class}, {0, "face01", MainFaceActivity.class},
                {3, "wing01", MainActivity_CutOut.class}, {3, "wing02", MainActivity_CutOut_Midle.class},
                {1, "motion02", MainActivityType5.class}};
        for (Object[] c : cases) {
            Preview_Video preview = downloaded((Integer) c[0], (String) c[1]);
            make(preview).performClick();
            Intent editor = shadowOf(preview).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), editor.getComponent().getClassName());
            // These five extras must reach the editor unchanged from the preview's own intent, and
            // the preview must finish after starting the editor.
            for (String key : new String[]{"source_link", "icon_link", "name", "music", "sizeimage"}) {
                assertEquals(preview.getIntent().getStringExtra(key), editor.getStringExtra(key));
            }
            assertTrue(preview.isFinishing());
        }
    }

    @Test
    public void lockedTemplateWithoutItsPackOpensNothing() throws Exception {
        // face02 is a locked template (lockType "2") and face01 is a free one. The info file is
        // deleted from both packs before make is pressed.
        Preview_Video locked = downloaded(0, "face02");
        Preview_Video free = downloaded(0, "face01");
        assertEquals("2", locked.lockType);
        new File(PathUtils.templateDir(locked, "face02"), "infor.txt").delete();
        new File(PathUtils.templateDir(free, "face01"), "infor.txt").delete();

        // With its info file gone, the locked template starts nothing and stays open. The free
        // template still opens the face editor.
        make(locked).performClick();
        assertNull(shadowOf(locked).getNextStartedActivity());
        assertFalse(locked.isFinishing());
        make(free).performClick();
        assertEquals(MainFaceActivity.class.getName(),
                shadowOf(free).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyOrIconCancelsTheRunningDownload() throws Exception {
        // Both previews are built from one card while the download work is held in pending. One is
        // closed with the back key, the other with the first toolbar child.
        Intent card = cardIntent(0, "face01");
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        Preview_Video byKey = Robolectric.buildActivity(Preview_Video.class, card).setup().get();
        byKey.onBackPressed();
        Preview_Video byIcon = Robolectric.buildActivity(Preview_Video.class, card).setup().get();
        byIcon.toolbarLayout.getChildAt(0).performClick();

        // The queued downloads run only after both cancels. Each task must report cancelled, each
        // activity must be finishing with isDownload false, and no video may be unzipped.
        pending.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        for (Preview_Video preview : new Preview_Video[]{byKey, byIcon}) {
            assertTrue(preview.task.isCancelled());
            assertTrue(preview.isFinishing());
            assertFalse(preview.isDownload);
        }
        assertFalse(new File(PathUtils.templateDir(byKey, "face01"), "video.mp4").exists());
    }

    @Test
    public void droppedConnectionEndsTheDownloadAsFailed() throws Exception {
        // A server that sends the first bytes of the pack, then resets the connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Accepts one client and sends a header promising 100000 bytes but only two body bytes.
        // After 1 s it sets linger to 0, so the close at the end of the try block resets the
        // connection instead of ending it cleanly.
        new Thread(() -> {
            try (Socket client = server.accept()) {
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nPK".getBytes());
                Thread.sleep(1000);
                client.setSoLinger(true, 0);
            } catch (IOException | InterruptedException ignored) {
            }
        }).start();
        // The card is captured first. After that, the executor drops every AsyncTask, so the
        // preview's own download never runs and the test calls download directly on a plain
        // thread.
        Intent card = cardIntent(0, "face01");
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
        // The downloader's fields are set by hand because no task execution fills them here.
        PackDownloader task = new PackDownloader();
        task.previewActivity = Robolectric.buildActivity(Preview_Video.class, card).setup().get();
        task.fileName = "drop01";
        task.totalSize = "100000";
        Thread download = new Thread(() -> task.download("http://127.0.0.1:" + server.getLocalPort() + "/drop01.zip", "drop01.zip"));
        download.start();
        // Waits at most 10 s. If the thread is still alive afterwards, the download hung on the
        // reset connection instead of returning.
        download.join(10000);
        server.close();
        // The download must end with success false and must leave no partial zip behind.
        assertFalse(download.isAlive());
        assertFalse(task.success);
        assertFalse(new File(PathUtils.getDownloadDir(task.previewActivity), "drop01.zip").exists());
    }

    @Test
    public void failedDownloadShowsMessageAndLeavesNoPack() throws Exception {
        // Swaps source_link for gone01, a pack this test expects the download to fail on.
        Intent card = cardIntent(0, "face01").putExtra("source_link", "gone01");
        Preview_Video preview = Robolectric.buildActivity(Preview_Video.class, card).setup().get();
        await(() -> preview.task.getStatus() == AsyncTask.Status.FINISHED);

        // A failure shows the connection toast, hides the ring and unzips nothing. Make still
        // answers with the wait toast.
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, preview.circleProgress.getVisibility());
        assertFalse(new File(PathUtils.templateDir(preview, "gone01"), "video.mp4").exists());
        make(preview).performClick();
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
    }
}
