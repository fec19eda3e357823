/*
 * Robolectric tests of GalleryActivity, the photo picker that MainActivityType5 opens with a limit
 * of 2. Before each test the motion02 pack is downloaded, GL ES 2 is reported, and an in-memory
 * SQLite MediaProvider is registered as "media" with three photos: a and b in Camera, c in Trips.
 * The editor's Select Photos is then clicked and the picker is built from the intent it sent.
 * GPUImage runs under MainActivityType5Test's shadow, whose `filtered` counter shows how many
 * photos got the effect. The tests cover picking two photos and pressing Next, a folder reload,
 * and removing photos, clearing, going back and a refused Next.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.editor.listeners2.GalleryImageLoader;
import app.gallery.model.FolderItem;
import app.magic.editor.MagicState;
import testsupport.TemplateServer;

/** J9 photo picker: GalleryActivity opened by the type-5 editor's "Please Select 2 Photos". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityType5Test.ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class GalleryActivityTest {

    /** The device's MediaStore images table, which the picker's loaders query. */
    public static final class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so every provider instance
         * starts empty.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The columns the picker's loaders read, plus date_added for ordering.
            db.execSQL("create table images (_id integer primary key, _display_name text, _data text,"
                    + " bucket_id integer, bucket_display_name text, date_added integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The URI is ignored: every query hits the images table, passing selection, arguments
            // and sort order through with no grouping.
            return db.query("images", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI, as MediaStore inserts return it.
            return Uri.withAppendedPath(uri, "" + db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Both fields are set in openPicker before each test.
     */
    private MainActivityType5 editor;
    private GalleryActivity gallery;

    /** A photo file in the album folder and its MediaStore row. */
    private static void addPhoto(String album, int bucket, String name, String source) throws Exception {
        // The photo file is copied from a template thumbnail into cacheDir/<album>/<name>,
        // overwriting any earlier copy.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), album + "/" + name);
        file.getParentFile().mkdirs();
        Files.copy(new File(TemplateServer.ROOT, source).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues row = new ContentValues();
        row.put("_display_name", name);
        row.put("_data", file.getPath());
        row.put("bucket_id", bucket);
        row.put("bucket_display_name", album);
        row.put("date_added", System.currentTimeMillis());
        // The insert goes through the content resolver, so it reaches MediaProvider.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Before
    public void openPicker() throws Exception {
        MainActivityTest.downloadPack("motion02");
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // setupContentProvider both registers the provider under "media" and creates it, which
        // builds the table.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        addPhoto("Camera", 1, "a.png", "motion01/thumb.png");
        addPhoto("Camera", 1, "b.png", "spiral01/thumb.png");
        addPhoto("Trips", 2, "c.png", "wing01/thumb.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        editor = Robolectric.buildActivity(MainActivityType5.class, MainActivityTest.makeIntent(MainActivityType5.class, "motion02")).setup().get();
        waitFor(() -> editor.textureView != null);
        editor.selectPhotosText.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The editor asks for exactly 2 photos.
        assertEquals(2, pick.getIntExtra("limit_number", 0));
        gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        // albumAdapter is set once the album load has posted back to the main thread.
        waitFor(() -> gallery.albumAdapter != null);
    }

    private void openAlbum(int position) throws Exception {
        gallery.folderList.performItemClick(null, position, 0);
        // The album counts as open only when its photos are loaded and the grid is showing.
        waitFor(() -> gallery.photoAdapter != null && gallery.listItems.size() > 0 && gallery.photoGrid.getVisibility() == View.VISIBLE);
    }

    private View bottomBarChild(int offsetFromHint) {
        // The bottom bar is hintText's parent, and its controls sit at fixed offsets from it: -2
        // is Next and -1 is clear. If hintText is child 3, Next is child 1.
        ViewGroup bar = (ViewGroup) gallery.hintText.getParent();
        return bar.getChildAt(bar.indexOfChild(gallery.hintText) + offsetFromHint);
    }

    private boolean touchNext() {
        View next = bottomBarChild(-2);
        next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Returns whether the up event was handled.
        return next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void pickTwoFromAnAlbumAndNextFillsTheEditorSlots() throws Exception {
        // The three photos fall into two albums.
        assertEquals(2, gallery.cachedItems.size());
        openAlbum(indexOf("Camera"));
        assertEquals("Camera", gallery.titleText.getText().toString());
        gallery.photoGrid.performItemClick(null, 0, 0);
        gallery.photoGrid.performItemClick(null, 1, 0);
        gallery.photoGrid.performItemClick(null, 0, 0);
        // A third pick at the limit is refused with a toast, so 2 photos and 2 thumbnails remain.
        assertEquals("Completed select Images", ShadowToast.getTextOfLatestToast());
        assertEquals("2 Selected", gallery.hintText.getText().toString());
        assertEquals(2, gallery.thumbnailStrip.getChildCount());

        // The counter is static and is reset just before Next, so it counts only this run's
        // filtered photos.
        MainActivityType5Test.ShadowGPUImage.filtered = 0;
        assertTrue(touchNext());
        waitFor(() -> gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(GalleryActivity.selectedPhotos, MagicState.photoPaths);
        // The loaded bitmaps are scaled to 180x240.
        assertEquals(180, MagicState.photoBitmaps.get(1).getWidth());
        assertEquals(240, MagicState.photoBitmaps.get(1).getHeight());
        // motion02's infor.txt flags both slots for the effect.
        assertEquals(2, MainActivityType5Test.ShadowGPUImage.filtered);

        // With the picker's result in, the editor adds a view per photo to photoRow and starts
        // ShowIntroActivity.
        shadowOf(editor).receiveResult(shadowOf(editor).peekNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(2, editor.photoRow.getChildCount());
        assertEquals(ShowIntroActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderReloadRefillsTheListOnTheUiThreadAndShowsItAgain() throws Exception {
        Object first = gallery.cachedItems.get(0);
        // A reload begun before the first list was shown has announced itself with 2001.
        gallery.folderHandler.sendEmptyMessage(2001);
        // Loader 0 runs on its own thread and is joined, so all its work is done before the check
        // below.
        Thread reload = new Thread(new GalleryImageLoader(gallery, 0));
        reload.start();
        reload.join();
        // The loader's thread leaves the list that the adapter reads to the UI thread.
        assertSame(first, gallery.cachedItems.get(0));
        // idle() runs the refill the loader posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.cachedItems.size());
        // After the reload the spinner is hidden and the folder list is shown again.
        assertEquals(View.INVISIBLE, gallery.loadingProgress.getVisibility());
        assertEquals(View.VISIBLE, gallery.folderList.getVisibility());
    }

    /**
     * Finds an album by its bucketName; returns -1 when no album has that name.
     */
    private int indexOf(String album) {
        for (int i = 0; i < gallery.cachedItems.size(); i++) {
            if (album.equals(((FolderItem) gallery.cachedItems.get(i)).bucketName)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void removeClearBackAndNextRefusedBelowTheLimit() throws Exception {
        openAlbum(indexOf("Camera"));
        gallery.photoGrid.performItemClick(null, 0, 0);
        gallery.photoGrid.performItemClick(null, 1, 0);
        ((ViewGroup) gallery.thumbnailStrip.getChildAt(0)).getChildAt(1).performClick();
        // Removing a thumbnail drops that photo, and the hint then reads "1 Images".
        assertEquals("1 Images", gallery.hintText.getText().toString());
        assertEquals(1, GalleryActivity.selectedPhotos.size());

        touchNext();
        // Next below the limit only toasts, and the picker stays open.
        assertEquals("Select 2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());

        // Clear empties both the selection and the thumbnail strip.
        bottomBarChild(-1).performClick();
        assertEquals("0 Selected", gallery.hintText.getText().toString());
        assertEquals(0, gallery.thumbnailStrip.getChildCount());

        // The first back leaves the album for the folder panel; the second finishes the picker.
        gallery.onBackPressed();
        assertEquals(View.VISIBLE, gallery.folderPanel.getVisibility());
        assertEquals("Select Photo", gallery.titleText.getText().toString());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
