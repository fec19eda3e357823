/*
 * Restarts a GalleryActivity scan when a change it is registered for is reported, with callbacks
 * delivered on the Handler given to the constructor. Mode 0 rescans the photos of the open folder
 * on scanThread, and mode 1 rescans the folder list on loadThread. Each stops the running scan
 * before replacing it.
 */
package app.editor.listeners2;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;

public final class GalleryActivityObserver extends ContentObserver {
    public final int mode;
    public final GalleryActivity activity;

    public GalleryActivityObserver(GalleryActivity activity, Handler handler, int mode) {
        super(handler);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (this.mode) {
            case 0:
                GalleryActivity gallery = this.activity;
                gallery.loadingProgress.setVisibility(View.VISIBLE);
                GalleryImageLoader loader = new GalleryImageLoader(gallery, 1);
                gallery.stopScanThread();
                gallery.scanThread = new Thread(loader);
                gallery.scanThread.start();
                break;
            // For mode 1 the base method is empty, so a change reported without a URI is ignored.
            default:
                super.onChange(selfChange);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (this.mode) {
            case 1:
                GalleryActivity gallery = this.activity;
                int screenheight = GalleryActivity.screenHeight;
                GalleryImageLoader loader = new GalleryImageLoader(gallery, 0);
                gallery.stopLoadThread();
                gallery.loadThread = new Thread(loader);
                gallery.loadThread.start();
                break;
            // For mode 0 the base method forwards to onChange(boolean), so a change reported with
            // a URI still reaches the mode 0 rescan.
            default:
                super.onChange(selfChange, uri);
        }
    }
}
