/*
 * Robolectric tests, with native graphics, of the face-swap editor flow: Preview_Video's Make
 * opens MainFaceActivity, photos are picked in GalleryActivityFace, each is cropped in
 * CropFaceActivity, and Making leads to the save screen. Further tests cover a crop that is backed
 * out and a pack that must be downloaded first. setUp fakes a GL ES 2 device, the image
 * permission, the screen size and media durations, unzips face01's preview zip, and registers a
 * fake media provider holding two solid-colour photos. GalleryActivityFace's static lists are
 * cleared in setUp because they outlive each test's activities. The helpers find views by
 * predicate and pump the main looper until background work has posted back.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.editor.listeners2.CropFaceClickListener;
import app.editor.listeners2.FaceClickListener;
import app.editor.listeners2.GalleryFaceImageLoader;
import app.editor.listeners2.GalleryTouchListener;
import app.editor.listeners2.PreviewClickListener;
import app.magic.editor.MagicState;
import paths.PathUtils;
import testsupport.TemplateServer;

/**
 * J11, the type-2 editor: Preview_Video's Make opens MainFaceActivity on the downloaded face01
 * pack; two photos are picked in GalleryActivityFace, each is fitted in CropFaceActivity and saved
 * as a masked face, the slots take the faces, and Making goes on to the save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceEditorTest {
    /**
     * The application context, assigned in setUp and used for intents, folders and photo files.
     */
    private Application app;

    /** MediaStore's images as the pickers query them: one album "Camera" holding PHOTOS. */
    public static final class Media extends ContentProvider {
        /**
         * Static, so setUp can fill it before the provider is created; setUp clears it first
         * because it persists between tests.
         */
        static final List<String> PHOTOS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < PHOTOS.size(); i++) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    String column = columns[c];
                    // Column mapping: _data gives the path, _id the 1-based index, bucket_id is
                    // always 1, bucket_display_name is "Camera", any other *display_name is the
                    // file name, and anything else is null. For example, columns {_id, _data} make
                    // red.jpg's row {1, ".../red.jpg"}.
                    row[c] = column.equals("_data") ? PHOTOS.get(i) : column.equals("_id") ? i + 1
                            : column.equals("bucket_id") ? 1 : column.endsWith("display_name")
                            ? (column.startsWith("bucket") ? "Camera" : new File(PHOTOS.get(i)).getName()) : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing, since the pickers only read.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 is GL ES 2.0 in the ConfigurationInfo encoding (major version in the high 16
        // bits), reported for code that reads the device's GL level.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // The pickers query MediaStore images, which needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The static screen size is seeded from the emulated display before any screen is built.
        MainCategory.screenWidth = metrics.widthPixels;
        MainCategory.screenHeight = metrics.heightPixels;
        // The host's media: every video lasts 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        TemplateServer.start();
        // face01 as Preview_Video leaves it after its download (J7): the preview zip unzipped.
        unzip(new File(TemplateServer.ROOT, "face01/face01_video_ex.zip"), new File(PathUtils.getDownloadDir(app)));
        // The list is static, so it is cleared before the two photos are added; red.jpg is added
        // first, then blue.jpg.
        Media.PHOTOS.clear();
        Media.PHOTOS.add(photo("red.jpg", Color.RED));
        Media.PHOTOS.add(photo("blue.jpg", Color.BLUE));
        // "media" is MediaStore's authority, so image queries through the content resolver reach
        // Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        // Static picker results from an earlier test would otherwise leak into this one.
        GalleryActivityFace.galleryItems.clear();
        GalleryActivityFace.loadedImages.clear();
    }

    @Test
    public void makeFromPreviewPicksTwoPhotosCropsTwoFacesAndMakes() throws Exception {
        MainFaceActivity editor = openEditor();
        // face01 has two slots, and each starts with the sample face.png as its photo.
        assertEquals(2, MagicState.totalCount);
        assertEquals("Please Select 2 Photos", editor.selectPhotosText.getText().toString());
        String placeholder = PathUtils.sampleDir(editor) + "/face.png";
        assertEquals(List.of(placeholder, placeholder), MagicState.photoPaths);

        // Making is refused while a placeholder face is left.
        View making = find(editor, v -> listener(v) instanceof FaceClickListener && ((FaceClickListener) listener(v)).action == 2);
        making.performClick();
        assertEquals("Please select photos", ShadowToast.getTextOfLatestToast());
        // A refused Making starts no screen.
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Select photos: exactly two, then Next.
        editor.selectPhotosText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // 256 is the request code for the face picker.
        assertEquals(256, pick.requestCode);
        GalleryActivityFace gallery = Robolectric.buildActivity(GalleryActivityFace.class, pick.intent).setup().get();
        // The grid adapter appears only after the picker's background load has posted back.
        waitFor(() -> gallery.gridAdapter != null);
        gallery.albumListView.performItemClick(null, 0, 0);
        // Opening album 0 lists the provider's two photos once the album load has run.
        waitFor(() -> gallery.listAdapter != null && gallery.folderList.size() == 2);
        // A reload's thread leaves the list that the grid reads to the UI thread.
        Object first = gallery.folderList.get(0);
        // The loader runs on its own thread and is joined; the same first entry afterwards shows
        // it did not touch folderList from that thread, and idle() then runs what it posted.
        Thread reload = new Thread(new GalleryFaceImageLoader(gallery, 1));
        reload.start();
        reload.join();
        assertSame(first, gallery.folderList.get(0));
        idle();
        // Next reacts to touches through a GalleryTouchListener rather than to clicks, so it is
        // found by that listener and pressed with touch().
        View next = find(gallery, v -> shadowOf(v).getOnTouchListener() instanceof GalleryTouchListener);
        gallery.photoGrid.performItemClick(null, 0, 0);
        touch(next);
        // With only one photo picked, Next is refused with a toast.
        assertEquals("Select 2 photos", ShadowToast.getTextOfLatestToast());
        gallery.photoGrid.performItemClick(null, 1, 1);
        touch(next);
        waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The grid lists the newest photo first.
        assertEquals(List.of(Media.PHOTOS.get(1), Media.PHOTOS.get(0)), GalleryActivityFace.galleryItems);
        assertEquals(2, GalleryActivityFace.loadedImages.size());
        // The gallery's own result intent goes back to the editor, which then starts the first
        // crop.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        // One crop screen per photo (request 384, key_photo = its index); confirm saves the face.
        List<String> faces = new ArrayList<>();
        for (int index = 0; index < 2; index++) {
            ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(384, crop.requestCode);
            assertEquals(index, crop.intent.getIntExtra("key_photo", -1));
            // galleryItems is newest-first, [blue.jpg, red.jpg], so index 0 expects BLUE and index
            // 1 expects RED; it is read before the crop overwrites that entry.
            int colour = GalleryActivityFace.galleryItems.get(index).toString().endsWith("red.jpg") ? Color.RED : Color.BLUE;
            CropFaceActivity cropScreen = Robolectric.buildActivity(CropFaceActivity.class, crop.intent).setup().get();
            // CropFaceClickListener action 0 confirms the crop and saves the face.
            find(cropScreen, v -> listener(v) instanceof CropFaceClickListener && ((CropFaceClickListener) listener(v)).action == 0).performClick();
            waitFor(cropScreen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
            Intent result = shadowOf(cropScreen).getResultIntent();
            String face = result.getStringExtra("link_new_face");
            // The crop writes the saved face's path back into galleryItems at the same index.
            assertEquals(face, GalleryActivityFace.galleryItems.get(index));
            faces.add(face);
            assertMaskedFace(BitmapFactory.decodeFile(face), colour);
            // Returning each crop result lets the editor start the next crop, or fill the slots
            // after the last one.
            shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, result);
        }

        // The slots show the faces, each with its sub<n>.png on the same box, on the next frame.
        assertEquals(faces, MagicState.photoPaths);
        assertEquals(GalleryActivityFace.loadedImages, MagicState.photoBitmaps);
        idle();
        // The frame callback is called directly, after idle() has run the posted slot updates.
        editor.onSurfaceTextureUpdated(new SurfaceTexture(0));
        for (int i = 0; i < 2; i++) {
            ImageView slot = editor.photoViews.get(i);
            assertSame(MagicState.photoBitmaps.get(i), ((BitmapDrawable) slot.getDrawable()).getBitmap());
            // Overlays are numbered from 1, so slot i pairs with sub overlay i + 1 and shares its
            // LayoutParams object, keeping both on the same box.
            assertSame(slot.getLayoutParams(), ((ImageView) MagicState.subPhotoViews.get(i + 1)).getLayoutParams());
        }

        // Making now goes through the (failing) ad to the save screen.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // the picker and crop screens started above
        }
        // The earlier started intents have been drained, so the next one read after this click is
        // the save screen.
        making.performClick();
        // idle() runs the steps posted between the click and the start of the save screen.
        idle();
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivityMediaEncoderFace.class.getName(), save.getComponent().getClassName());
        assertTrue(save.getBooleanExtra("encode", false));
        // The save screen is told to encode, using the pack's data/video.mp4.
        assertTrue(save.getStringExtra("KEY_LINK_VIDEO").endsWith("face01/data/video.mp4"));
    }

    @Test
    public void cancelledCropDropsThePicksAndMakingStaysRefused() throws Exception {
        // Here the editor is opened straight from the Make intent, without going through the
        // preview.
        MainFaceActivity editor = Robolectric.buildActivity(MainFaceActivity.class, editorIntent()).setup().get();
        waitFor(() -> editor.textureView != null);
        // GalleryActivityFace returns two photos (as AsyncLoader 2 leaves them), then the first
        // crop is backed out.
        editor.selectPhotosText.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The static lists are filled as the picker would leave them, reusing the editor's
        // placeholder bitmaps.
        GalleryActivityFace.galleryItems.addAll(Media.PHOTOS);
        GalleryActivityFace.loadedImages.addAll(List.of(MagicState.photoBitmaps.get(0), MagicState.photoBitmaps.get(1)));
        // The result intent is empty, so the editor can only take the picks from the static lists.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // Backing out of the first crop cancels the whole pick.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        // Both static lists are emptied and no second crop is started.
        assertTrue(GalleryActivityFace.galleryItems.isEmpty() && GalleryActivityFace.loadedImages.isEmpty());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        find(editor, v -> listener(v) instanceof FaceClickListener && ((FaceClickListener) listener(v)).action == 2).performClick();
        assertEquals("Please select photos", ShadowToast.getTextOfLatestToast());
        find(editor, v -> listener(v) instanceof FaceClickListener && ((FaceClickListener) listener(v)).action == 3).performClick();
        // Action 3 closes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void missingPackIsDownloadedFirstAndCancelClosesTheEditor() throws Exception {
        File pack = new File(PathUtils.templateDir(app, "face01"));
        // With the pack folder deleted, the editor has to ask for a download.
        utils.FileUtils.deleteRecursively(pack);
        MainFaceActivity cancelled = Robolectric.buildActivity(MainFaceActivity.class, editorIntent()).setup().get();
        // The missing pack is requested with code 288 and linkvideo face01.
        ShadowActivity.IntentForResult download = shadowOf(cancelled).getNextStartedActivityForResult();
        assertEquals(DownloadActivity.class.getName(), download.intent.getComponent().getClassName());
        assertEquals(288, download.requestCode);
        assertEquals("face01", download.intent.getStringExtra("linkvideo"));
        shadowOf(cancelled).receiveResult(download.intent, Activity.RESULT_CANCELED, null);
        // A cancelled download closes the editor.
        assertTrue(cancelled.isFinishing());

        // DownloadActivity's OK (the pack unzipped) loads the template.
        MainFaceActivity editor = Robolectric.buildActivity(MainFaceActivity.class, editorIntent()).setup().get();
        download = shadowOf(editor).getNextStartedActivityForResult();
        // Unzipping the full face01.zip here recreates what a successful download leaves on disk
        // before OK is returned.
        unzip(new File(TemplateServer.ROOT, "face01/face01.zip"), pack.getParentFile());
        shadowOf(editor).receiveResult(download.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> editor.textureView != null);
        assertEquals("Please Select 2 Photos", editor.selectPhotosText.getText().toString());
        assertTrue(!editor.isFinishing());
    }

    /** The intent Preview_Video's Make sends for face01. */
    private Intent editorIntent() {
        // The same extras that Preview_Video's Make sends for face01, with sizeimage "0".
        return new Intent(app, MainFaceActivity.class).putExtra("source_link", "face01").putExtra("icon_link", "thumb.png")
                .putExtra("name", "Face Swap Party").putExtra("music", "music.mp3").putExtra("sizeimage", "0");
    }

    /** Preview_Video of face01 (style 2), as MainCategory opens it, then its Make button. */
    private MainFaceActivity openEditor() throws InterruptedException {
        // type "2" is the face-editor style; the lock and size extras are passed as MainCategory
        // passes them.
        Intent intent = new Intent(app, Preview_Video.class).putExtra("source_link", "face01")
                .putExtra("icon_link", "thumb.png").putExtra("name", "Face Swap Party").putExtra("music", "music.mp3")
                .putExtra("type", "2").putExtra("lock", "1").putExtra("sizeimage", "0").putExtra("sizevideo", "0");
        // Only create() runs here, so the surface can be handed over before start and resume.
        ActivityController<Preview_Video> controller = Robolectric.buildActivity(Preview_Video.class, intent).create();
        Preview_Video preview = controller.get();
        // The host gives the preview video its surface before the screen resumes.
        preview.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        controller.start().postCreate(null).resume().visible();
        // PreviewClickListener action 0 is Make.
        find(preview, v -> listener(v) instanceof PreviewClickListener && ((PreviewClickListener) listener(v)).action == 0).performClick();
        Intent make = shadowOf(preview).getNextStartedActivity();
        assertEquals(MainFaceActivity.class.getName(), make.getComponent().getClassName());
        MainFaceActivity editor = Robolectric.buildActivity(MainFaceActivity.class, make).setup().get();
        waitFor(() -> editor.textureView != null);
        // The host gives the preview its surface: the template video plays with a slot and a
        // sub<n>.png overlay per photo.
        editor.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        idle();
        assertTrue(editor.videoPath.endsWith("face01/data/video.mp4"));
        assertTrue(editor.mediaPlayer.isPlaying());
        assertEquals(2, editor.photoViews.size());
        assertEquals(2, MagicState.subPhotoViews.size());
        // A new surface (the screen coming back) builds the slots again in place of the old ones.
        int views = editor.previewContainer.getChildCount();
        editor.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        idle();
        assertEquals(2, editor.photoViews.size());
        assertEquals(views, editor.previewContainer.getChildCount());
        return editor;
    }

    /** A face PNG: the mask's size, transparent outside the oval, the photo's colour inside. */
    static void assertMaskedFace(Bitmap face, int photoColour) {
        // A null bitmap means the face file could not be decoded.
        assertNotNull(face);
        assertEquals(face.getWidth(), face.getHeight());
        // The points (1, 1) and (w-2, h-2) lie outside the oval inscribed in the square, so they
        // must be fully transparent.
        assertEquals(0, Color.alpha(face.getPixel(1, 1)));
        assertEquals(0, Color.alpha(face.getPixel(face.getWidth() - 2, face.getHeight() - 2)));
        int centre = face.getPixel(face.getWidth() / 2, face.getHeight() / 2);
        assertEquals(255, Color.alpha(centre));
        // The centre is opaque, and its red and blue channels lie within 40 of the photo's colour
        // to allow for JPEG loss; a RED photo gives red near 255 and blue near 0.
        assertTrue(Math.abs(Color.red(centre) - Color.red(photoColour)) < 40
                && Math.abs(Color.blue(centre) - Color.blue(photoColour)) < 40);
    }

    /**
     * Controls are identified by their click listener, read through the shadow, rather than by
     * view ids.
     */
    static Object listener(View view) {
        return shadowOf(view).getOnClickListener();
    }

    static View find(Activity activity, Predicate<View> test) {
        // The search starts at the decor view and fails the test if nothing matches.
        View found = find(activity.getWindow().getDecorView(), test);
        assertNotNull(found);
        return found;
    }

    /**
     * Depth-first in child order, checking each view before its children; returns the first match,
     * or null if there is none.
     */
    static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void touch(View view) {
        // A down then an up at (1, 1), the full gesture a touch listener needs to see as a press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of idle and a 25 ms sleep (about 10 s), then a last idle before the
        // check.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private String photo(String name, int colour) throws Exception {
        // A 480x640 JPEG of one colour at quality 95, written to the cache folder; its path is
        // returned.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    static void unzip(File zip, File dest) throws Exception {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            // Entry names are used as paths under dest, and parent folders are made as needed.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    // The target must not already exist, since Files.copy without options throws
                    // FileAlreadyExistsException.
                    Files.copy(in, out.toPath());
                }
            }
        }
    }
}
