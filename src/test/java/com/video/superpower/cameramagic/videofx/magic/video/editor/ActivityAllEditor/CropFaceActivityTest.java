package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.FaceEditorTest.find;
import static com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.FaceEditorTest.listener;
import static com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.FaceEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.editor.listeners2.CropFaceClickListener;
import app.magic.editor.MagicState;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import paths.PathUtils;
import testsupport.TemplateServer;

/**
 * CropFaceActivity (J11): the photo at key_photo under the face mask, dragged before the confirm
 * saves the face; the brightness tool with Cancel and Done. GPUImage's GL never runs here (its
 * package is instrumented so that its native calls are no-ops): the tests check what the screen
 * decides, not filtered pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = CropFaceActivityTest.HostGpu.class)
public class CropFaceActivityTest {
    private CropFaceActivity screen;

    /** The host's GPU: GL does not run under Robolectric, so a render gives back a copy of the image. */
    @Implements(GPUImage.class)
    public static class HostGpu {
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        TemplateServer.start();
        FaceEditorTest.unzip(new File(TemplateServer.ROOT, "face01/face01.zip"), new File(PathUtils.getDownloadDir(app)));
        MagicState.templateName = "face01";
        // What GalleryActivityFace's Next leaves for MainFaceActivity's first crop.
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryActivityFace.galleryItems.clear();
        GalleryActivityFace.galleryItems.add(file.getPath());
        GalleryActivityFace.loadedImages.clear();
        GalleryActivityFace.loadedImages.add(photo);
        Intent intent = new Intent(app, CropFaceActivity.class).putExtra("key_photo", 0);
        screen = Robolectric.buildActivity(CropFaceActivity.class, intent).setup().get();
    }

    private View button(int action) {
        return find(screen, v -> listener(v) instanceof CropFaceClickListener && ((CropFaceClickListener) listener(v)).action == action);
    }

    @Test
    public void confirmSavesTheFaceWhereThePhotoWasDragged() throws Exception {
        // The display draws the screen once, then a finger drags the photo 300 px to the right in
        // small steps: it leaves the face oval, so the face is the black background in the mask.
        screen.cropView.draw(new Canvas(Bitmap.createBitmap(screen.cropView.getWidth(), screen.cropView.getHeight(), Bitmap.Config.ARGB_8888)));
        screen.cropView.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10, 10));
        for (int x = 15; x <= 310; x += 5) {
            screen.cropView.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, x, 10));
        }
        screen.cropView.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 310, 10));
        button(0).performClick();
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String face = shadowOf(screen).getResultIntent().getStringExtra("link_new_face");
        assertEquals(face, GalleryActivityFace.galleryItems.get(0));
        Bitmap saved = BitmapFactory.decodeFile(face);
        assertEquals(Color.BLACK, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertEquals(saved.getWidth(), ((Bitmap) GalleryActivityFace.loadedImages.get(0)).getWidth());
    }

    @Test
    public void confirmWithoutTheSlotSizeKeepsTheScreen() throws Exception {
        // The pack gives no size for the photo's slot, so no face can be made.
        new File(PathUtils.templateDir(screen, "face01"), "infor.txt").delete();
        button(0).performClick();
        Dialog creating = ShadowDialog.getLatestDialog();
        waitFor(() -> !creating.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void twoFingersScaleAndRotateThePhotoAboutItsCentre() {
        // One finger stays, the other moves from 100 px right of it to 50 px below it.
        screen.cropView.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 200));
        screen.cropView.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 200, 200, 200));
        for (int step = 0; step <= 40; step++) {
            screen.cropView.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 200, 200 - 2.5f * step, 200 + 1.25f * step));
        }
        assertEquals(0.5f, screen.cropView.scale, 1e-3f);
        assertEquals(Math.PI / 2, screen.cropView.rotation, 1e-3);
    }

    /** A touch event with one point per (x, y) pair, pointer ids 0, 1... */
    static MotionEvent fingers(int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, ids.length, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Opens the brightness tool and releases its slider at 80 %. */
    private Bitmap brightnessAt80() throws Exception {
        button(5).performClick();
        assertEquals(View.VISIBLE, screen.cancelDoneBar.getVisibility());
        assertEquals(View.INVISIBLE, screen.menuContainer.getVisibility());
        assertEquals(50, screen.sliderValue);
        waitFor(() -> screen.currentMode instanceof GPUImageBrightnessFilter);
        // The slider reports while dragged; the level is applied when it is released.
        screen.valueSlider.setPosition(0.8f);
        assertEquals("80", screen.valueSlider.bubbleText);
        Bitmap photo = screen.cropView.bitmap;
        screen.valueSlider.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 0, 0));
        // Once the render's worker is done, the view still waits for the UI thread to take it.
        CountDownLatch rendered = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(rendered::countDown);
        assertTrue(rendered.await(10, TimeUnit.SECONDS));
        assertSame(photo, screen.cropView.bitmap);
        waitFor(() -> screen.cropView.bitmap != photo);
        assertEquals(0.6f, (float) field(screen.currentMode, "brightness"), 1e-6f);
        return photo;
    }

    @Test
    public void cancelPutsBackThePhotoAsItWas() throws Exception {
        Bitmap photo = brightnessAt80();
        button(4).performClick();
        assertEquals(View.INVISIBLE, screen.cancelDoneBar.getVisibility());
        assertEquals(View.VISIBLE, screen.menuContainer.getVisibility());
        assertSame(GPUImageFilter.class, screen.currentMode.getClass());
        assertSame(photo, field(screen.controller, "currentBitmap"));
    }

    @Test
    public void doneKeepsTheBrightenedPhoto() throws Exception {
        Bitmap photo = brightnessAt80();
        button(3).performClick();
        assertEquals(View.INVISIBLE, screen.hiddenPanel.getVisibility());
        assertTrue(screen.currentMode instanceof GPUImageBrightnessFilter);
        Bitmap base = (Bitmap) field(screen.controller, "currentBitmap");
        assertTrue(base != photo);
    }
}
