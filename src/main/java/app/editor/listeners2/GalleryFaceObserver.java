/*
 * Runs on the Handler passed in and only starts threads; all loading work happens in
 * GalleryFaceImageLoader. Each branch stops the matching thread before storing the new one, as the
 * handler's 1001 branches do.
 */
package app.editor.listeners2;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;

/**
 * Reloads GalleryActivityFace on media changes. Mode 0 runs GalleryFaceImageLoader mode 1 on
 * thumbThread, and mode 1 runs loader mode 0 on scanThread.
 */
public final class GalleryFaceObserver extends ContentObserver {
    public final int mode;
    public final GalleryActivityFace activity;

    public GalleryFaceObserver(GalleryActivityFace activity, Handler handler, int mode) {
        super(handler);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // onChange(boolean) acts only in mode 0. For mode 1 the base method is empty, so changes
        // seen here are dropped.
        switch (this.mode) {
            case 0:
                GalleryActivityFace gallery = this.activity;
                gallery.progressBar.setVisibility(View.VISIBLE);
                GalleryFaceImageLoader loader = new GalleryFaceImageLoader(gallery, 1);
                gallery.stopThumbThread();
                gallery.thumbThread = new Thread(loader);
                gallery.thumbThread.start();
                break;
            default:
                super.onChange(selfChange);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Only mode 1 handles the URI form. In mode 0 the base method calls onChange(selfChange),
        // so the photo rescan still runs.
        switch (this.mode) {
            case 1:
                GalleryActivityFace gallery = this.activity;
                int screenheight = GalleryActivityFace.screenHeight;
                GalleryFaceImageLoader loader = new GalleryFaceImageLoader(gallery, 0);
                // stopScanThread runs before scanThread is reassigned, so the thread being stopped
                // is the previous album scan.
                gallery.stopScanThread();
                gallery.scanThread = new Thread(loader);
                gallery.scanThread.start();
                break;
            default:
                super.onChange(selfChange, uri);
        }
    }
}
