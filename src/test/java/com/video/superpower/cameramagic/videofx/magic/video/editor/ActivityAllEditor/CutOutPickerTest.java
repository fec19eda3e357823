/*
 * Runs GalleryActivity_CutOut against a content provider registered for the "media" authority that
 * lists two 30×40 PNGs in one album, then checks the picker's selection count, its Next touch and
 * its result handling. A result with code 11111 is the eraser's, which leads to the placement
 * started with code 338. The placement's result builds every slot's bitmap from the template's
 * infor.txt. HostGray shadows GPUImage so that a filtered render is a grayscale copy.
 * placementReturns sets the MagicState and pack files the placement result needs and then delivers
 * that result. Setup also creates an empty add_audio.mp4, so tests can check that the picker's
 * cleanup leaves it in place.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.editor.listeners2.CutOutImageLoader;
import app.editor.listeners2.GalleryTouchListener;
import app.magic.editor.MagicState;
import jp.co.cyberagent.android.gpuimage.GPUImage;

import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import paths.PathUtils;

/** J10 cut-out picker: pick exactly N, Next starts the eraser; its results lead to the placement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = CutOutPickerTest.HostGray.class)
public class CutOutPickerTest {

    /** The host's GPU: GL does not run under Robolectric, so a render gives back the image in gray. */
    @Implements(GPUImage.class)
    public static class HostGray {
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
            // The result is a new bitmap drawn with zero saturation, so red, green and blue become
            // equal. A blue pixel becomes a non-black gray, which tells filtered slots from
            // unfiltered ones.
            Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
            return gray;
        }
    }

    /** The device's photos as MediaStore lists them: two in the album "Camera". */
    public static final class Photos extends ContentProvider {
        /**
         * Filled in openPicker before the provider is registered, because query reads it.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row gets an id counting from 1, a name p0.png, p1.png and so on, its file path,
            // and the same bucket 7 named "Camera", so the picker sees a single album.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "_data", "bucket_id", "bucket_display_name"});
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{i + 1L, "p" + i + ".png", paths[i], 7L, "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    private GalleryActivity_CutOut picker;

    @Before
    public void openPicker() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The PNGs must exist on disk because each row's _data column points to one of them.
        Photos.paths = new String[2];
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photos.paths[i] = file.getPath();
        }
        // The editor's preview, which must outlive the picker.
        new FileOutputStream(PathUtils.getFilePath(app, "add_audio.mp4")).close();
        Robolectric.setupContentProvider(Photos.class, "media");
        // The media-images permission is granted so that the picker's loaders can query the
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The intent CutOutClickListener 3 sends for a template with two bodies.
        Intent intent = new Intent(app, GalleryActivity_CutOut.class).putExtra("limit_number", 2);
        picker = Robolectric.buildActivity(GalleryActivity_CutOut.class, intent).setup().get();
        // The album list must show its one album before a click can open it; the two photos of
        // that album are loaded afterwards.
        CutOutEditorTest.waitFor(() -> picker.galleryItems != null && picker.galleryItems.size() == 1);
        picker.albumList.performItemClick(null, 0, 0);
        CutOutEditorTest.waitFor(() -> picker.listItems != null && picker.listItems.size() == 2);
    }

    private void pressNext() {
        // Next reacts to a touch listener rather than a click listener, so it is found by that
        // listener and sent a raw DOWN and UP.
        View next = find(picker.rootLayer);
        long now = SystemClock.uptimeMillis();
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static View find(View view) {
        if (shadowOf(view).getOnTouchListener() instanceof GalleryTouchListener) {
            return view;
        }
        // The instanceof check in the loop condition ends the search at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nextWithExactlyNPicksStartsEraserWithFirstPick() throws Exception {
        // Position 1 is picked first, and the eraser is expected to get listItems.get(1)'s path.
        picker.photoGrid.performItemClick(null, 1, 0);
        picker.photoGrid.performItemClick(null, 0, 0);
        assertEquals("2 Selected", picker.selectHintText.getText().toString());
        // The editor's template bodies are still in photoBitmaps; the placement reads get(0).
        MagicState.photoBitmaps.add(Bitmap.createBitmap(18, 24, Bitmap.Config.ARGB_8888));
        pressNext();
        CutOutEditorTest.waitFor(() -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult eraser = shadowOf(picker).getNextStartedActivityForResult();
        // The eraser is started with code 11111, the same code the result tests deliver to
        // onActivityResult.
        assertEquals(11111, eraser.requestCode);
        assertEquals(RJD_RemoveBackgroundActivity.class.getName(), eraser.intent.getComponent().getClassName());
        assertEquals(picker.listItems.get(1).imagePath, eraser.intent.getStringExtra("path"));
        assertEquals(0, MagicState.photoBitmaps.size());
    }

    @Test
    public void nextWithFewerPicksOnlyToasts() {
        picker.photoGrid.performItemClick(null, 0, 0);
        pressNext();
        shadowOf(Looper.getMainLooper()).idle();
        // With fewer than limit_number picks, Next only shows a toast and starts nothing.
        assertEquals("Select 2 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    @Test
    public void reloadsRefillTheListsOnTheUiThreadAndShowThemAgain() throws Exception {
        Object album = picker.galleryItems.get(0);
        Object photo = picker.listItems.get(0);
        // Reloads begun before the first lists were shown have announced themselves with 2001.
        picker.uiHandler.sendEmptyMessage(2001);
        picker.workerHandler.sendEmptyMessage(2001);
        Thread albums = new Thread(new CutOutImageLoader(picker, 0));
        Thread photos = new Thread(new CutOutImageLoader(picker, 1));
        albums.start();
        photos.start();
        albums.join();
        photos.join();
        // The loaders' threads leave the lists that the adapters read to the UI thread.
        assertSame(album, picker.galleryItems.get(0));
        assertSame(photo, picker.listItems.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picker.listItems.size());
        assertEquals(View.INVISIBLE, picker.loadingProgress.getVisibility());
        assertEquals(View.VISIBLE, picker.albumList.getVisibility());
        assertEquals(View.VISIBLE, picker.photoGrid.getVisibility());
    }

    @Test
    public void eraserResultOpensPlacementWhoseResultFillsEverySlot() throws Exception {
        Bitmap cutOut = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.BLUE);
        // The eraser's output is taken from pendingBitmap; the "data" extra only needs to be
        // present. -1 is RESULT_OK.
        GalleryActivity_CutOut.pendingBitmap = cutOut;
        MagicState.photoBitmaps.clear(); // as AsyncLoader 3 leaves it when Next starts the eraser
        picker.onActivityResult(11111, -1, new Intent().putExtra("data", "data"));
        ShadowActivity.IntentForResult zoom = shadowOf(picker).getNextStartedActivityForResult();
        // The placement is started with code 338, and the cut-out is put first in photoBitmaps for
        // it to place.
        assertEquals(338, zoom.requestCode);
        assertEquals(cutOut, MagicState.photoBitmaps.get(0));
        // Slot 2's effect flag 1 runs the grayscale filter (HostGray stands in for GPUImage's GL).
        placementReturns(null, "0", "1");
        // Without a background each slot takes the placed cut-out through its effect; the frames
        // are saved as temp0/temp1.png.
        assertEquals(2, MagicState.photoBitmaps.size());
        // Slot 1 has effect flag 0 and keeps the placed blue.
        assertEquals(Color.BLUE, MagicState.photoBitmaps.get(0).getPixel(5, 5));
        int gray = MagicState.photoBitmaps.get(1).getPixel(5, 5);
        // Equal red and blue values with a non-black colour show that slot 2 went through the gray
        // render.
        assertTrue(Color.blue(gray) == Color.red(gray) && gray != Color.BLACK);
        assertTrue(new File(PathUtils.getCacheDirPath(picker), "temp1.png").exists());
        // The picker's wipes keep to its own folder: the editor's preview is still there.
        assertTrue(new File(PathUtils.getFilePath(picker, "add_audio.mp4")).exists());
        // -1 is RESULT_OK: the picker hands its slots back and closes.
        assertEquals(-1, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void withABackgroundEachSlotIsMadeFromThePlacedCutOut() throws Exception {
        Bitmap background = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.RED);
        placementReturns(background, "0", "0");
        // The 18×24 blue cut-out is drawn over the red 30×40 background: pixel (1,1) shows the
        // background and pixel (15,20) shows the cut-out.
        assertEquals(Color.RED, MagicState.photoBitmaps.get(1).getPixel(1, 1));
        assertEquals(Color.BLUE, MagicState.photoBitmaps.get(1).getPixel(15, 20));
        // The second slot is saved from the placed cut-out, not from the first slot's picture.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(PathUtils.getCacheDirPath(picker), "temp1.png").getPath(), size);
        // A width of 18 matches the placed cut-out, not the 30 px composite of the first slot.
        assertEquals(18, size.outWidth);
    }

    /**
     * ZoomBodyCutOutActivity's confirm leaves its placed blue snapshot alone in photoBitmaps; the
     * picker gets it back for template t3, whose two slots have the given effect flags.
     */
    private void placementReturns(Bitmap background, String flag1, String flag2) throws Exception {
        // Reporting GLES 2 to the system lets the picker take its GPUImage path, which HostGray
        // handles.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) picker.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        Bitmap placed = Bitmap.createBitmap(18, 24, Bitmap.Config.ARGB_8888);
        placed.eraseColor(Color.BLUE);
        MagicState.photoBitmaps.clear();
        MagicState.photoBitmaps.add(placed);
        picker.backgroundBitmap = background;
        // totalCount matches the two slot lines written below.
        MagicState.totalCount = 2;
        MagicState.templateName = "t3";
        File pack = new File(PathUtils.templateDir(picker, "t3"));
        pack.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pack, "infor.txt"))) {
            // As TemplateInfo reads it, the header gives 2 photos and a seventh value of 2 bodies.
            // Each slot line is 180 wide and 240 high, with its effect flag as the fourth value.
            out.write(("2 3000 90 360 640 0 2\n180 240 1 " + flag1 + "\n180 240 2 " + flag2 + "\n").getBytes());
        }
        // The placement result is RESULT_OK with an empty intent, since the placed bitmap travels
        // through MagicState.
        picker.onActivityResult(338, -1, new Intent());
    }

    @Test
    public void eraserResultWithoutBitmapCancelsThePicker() {
        // With no pending bitmap the picker starts nothing and finishes with result code 0, which
        // is RESULT_CANCELED.
        GalleryActivity_CutOut.pendingBitmap = null;
        picker.onActivityResult(11111, -1, new Intent().putExtra("data", "data"));
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        assertEquals(0, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
