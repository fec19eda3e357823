/*
 * Reacts on the cut-out gallery's handler to the loaders' message codes, in one of two modes. Mode
 * 0 serves the photo grid: 1001 shows progress and restarts the image scan, 2001 hides the grid,
 * 2002 binds a FrameImageAdapter over listItems on first use and later refreshes it, and 2005
 * hides progress. Any other mode does the same for the album list, with the album scan, a
 * LabelledImageAdapter over galleryItems and loadThread. Codes it does not know go to Handler's
 * default handling.
 */
package app.editor.listeners2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import app.gallery.FrameImageAdapter;
import app.gallery.LabelledImageAdapter;
import app.gallery.model.GalleryImage;

import java.util.ArrayList;

public final class GalleryMessageHandler extends Handler {
    private final GalleryActivity_CutOut owner;

    private final int mode;

    public GalleryMessageHandler(GalleryActivity_CutOut activity, int mode) {
        this.mode = mode;
        owner = activity;
    }

    // 1001: reload requested, 2001: loading started, 2002: results ready, 2005: query returned no cursor
    @Override
    public final void handleMessage(Message message) {
        boolean portrait = false;
        GalleryActivity_CutOut activity = this.owner;
        switch (this.mode) {
            case 0:
                switch (message.what) {
                    case 1001:
                        activity.loadingProgress.setVisibility(View.VISIBLE);
                        // stopScanThread runs before scanThread is overwritten, so it can still
                        // reach the previous thread.
                        Thread thread = new Thread(new CutOutImageLoader(activity, 1));
                        activity.stopScanThread();
                        activity.scanThread = thread;
                        thread.start();
                        return;
                    case 2005:
                        activity.loadingProgress.setVisibility(View.INVISIBLE);
                        return;
                    case 2001:
                        // Only the grid is hidden; the progress bar is left as it is.
                        activity.photoGrid.setVisibility(View.INVISIBLE);
                        return;
                    case 2002:
                        break;
                    default:
                        super.handleMessage(message);

                        return;
                }


                if (activity.listAdapter == null) {
                    Context appContext = activity.getApplicationContext();
                    ArrayList<GalleryImage> photos = activity.listItems;
                    ArrayList themes = MainCategory.themeItems;
                    // Built over the same listItems object that the loader refills in place, so
                    // later loads only need notifyDataSetChanged.
                    FrameImageAdapter adapter = new FrameImageAdapter(appContext, photos);
                    activity.listAdapter = adapter;
                    activity.photoGrid.setAdapter(adapter);
                    activity.loadingProgress.setVisibility(View.INVISIBLE);
                    activity.photoGrid.setVisibility(View.VISIBLE);
                    if (activity.getResources().getConfiguration().orientation == 1)
                        portrait = true;
                    // The activity recomputes the grid's columns once the adapter is attached.
                    activity.updateGridColumns();
                } else {
                    activity.loadingProgress.setVisibility(View.INVISIBLE);
                    activity.photoGrid.setVisibility(View.VISIBLE);
                    activity.listAdapter.notifyDataSetChanged();
                }
                return;
            default:
                break;
        }

        switch (message.what) {
            case 1001:
                Bitmap bitmap = GalleryActivity_CutOut.pendingBitmap;
                // The album scan is CutOutImageLoader mode 0 and is held in loadThread, stopped
                // first through stopLoadingThread.
                Thread thread = new Thread(new CutOutImageLoader(activity, 0));
                activity.stopLoadingThread();
                activity.loadThread = thread;
                thread.start();
                return;
            case 2005:
                activity.loadingProgress.setVisibility(View.INVISIBLE);
                return;
            case 2001:
                activity.loadingProgress.setVisibility(View.VISIBLE);
                activity.albumList.setVisibility(View.INVISIBLE);
                return;
            case 2002:
                if (activity.gridAdapter == null) {
                    // Label size is 80 dp converted to pixels for this display (unit 1 is dip) and
                    // rounded by adding 0.5 before the int cast; at density 2.0, 80 * 2.0 + 0.5 =
                    // 160.5 gives 160.
                    LabelledImageAdapter labelledImageAdapter = new LabelledImageAdapter(activity.getApplicationContext(), activity.galleryItems, (int) (TypedValue.applyDimension(1, 80.0F, activity.getResources().getDisplayMetrics()) + 0.5F));
                    activity.gridAdapter = labelledImageAdapter;
                    activity.albumList.setAdapter(labelledImageAdapter);
                    activity.loadingProgress.setVisibility(View.INVISIBLE);
                    activity.albumList.setVisibility(View.VISIBLE);
                    if (activity.getResources().getConfiguration().orientation == 1)
                        portrait = true;
                    activity.updateGridColumns();
                } else {
                    activity.loadingProgress.setVisibility(View.INVISIBLE);
                    activity.albumList.setVisibility(View.VISIBLE);
                    activity.gridAdapter.notifyDataSetChanged();
                }
                return;
        }
        super.handleMessage(message);
    }
}
