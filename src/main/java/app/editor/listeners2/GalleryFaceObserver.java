package app.editor.listeners2;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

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
        switch (this.mode) {
            case 0:
                GalleryActivityFace mainActivity = this.activity;
                mainActivity.progressBar.setVisibility(0);
                GalleryFaceImageLoader thread = new GalleryFaceImageLoader(mainActivity, 1);
                mainActivity.stopThumbThread();
                mainActivity.thumbThread = new Thread(thread);
                mainActivity.thumbThread.start();
                break;
            default:
                super.onChange(selfChange);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (this.mode) {
            case 1:
                GalleryActivityFace mainActivity = this.activity;
                int screenheight = GalleryActivityFace.screenHeight;
                GalleryFaceImageLoader thread = new GalleryFaceImageLoader(mainActivity, 0);
                mainActivity.stopScanThread();
                mainActivity.scanThread = new Thread(thread);
                mainActivity.scanThread.start();
                break;
            default:
                super.onChange(selfChange, uri);
        }
    }
}
