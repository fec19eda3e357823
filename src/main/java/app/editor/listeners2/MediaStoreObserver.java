/*
 * Restarts a media store scan on the cut-out gallery whenever a change is reported; the Handler
 * passed in chooses the thread that onChange runs on. Mode 0 overrides the one-argument onChange
 * to show progress and restart the single-album image scan in scanThread. Mode 1 overrides the
 * two-argument form to restart the album scan in loadThread.
 */
package app.editor.listeners2;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;

public final class MediaStoreObserver  extends ContentObserver {
    private final GalleryActivity_CutOut owner;
    private final int mode;

    public MediaStoreObserver(GalleryActivity_CutOut activity, Handler handler, int mode) {
        super(handler);
        this.mode = mode;
        owner = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (mode) {
            case 0:
                GalleryActivity_CutOut activity1 = owner;
                activity1.loadingProgress.setVisibility(View.VISIBLE);
                Thread thread = new Thread(new CutOutImageLoader(activity1, 1));
                activity1.stopScanThread();
                activity1.scanThread = thread;
                thread.start();
                return;
            default:
                super.onChange(selfChange);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (mode) {
            case 1:
                GalleryActivity_CutOut activity = this.owner;
                Bitmap bitmap = GalleryActivity_CutOut.pendingBitmap;
                Thread thread = new Thread(new CutOutImageLoader(activity, 0));
                // The old album scan is stopped before loadThread is replaced, while the field
                // still points to it.
                activity.stopLoadingThread();
                activity.loadThread = thread;
                thread.start();
                return;
        }

        // The default two-argument onChange calls the one-argument form, so a mode-0 observer also
        // rescans when it is notified with a Uri.
        super.onChange(selfChange, uri);
    }
}
