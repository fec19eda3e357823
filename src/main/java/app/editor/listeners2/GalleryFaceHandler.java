package app.editor.listeners2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import java.util.ArrayList;

import app.gallery.FrameImageAdapter;
import app.gallery.LabelledImageAdapter;

/**
 * Main-thread handler for GalleryActivityFace, using the same codes as GalleryActivityHandler.
 * Code 1001 restarts the load, 2001 means loading, 2002 means data is ready and 2005 means no
 * cursor. Mode 0 drives photoGrid and any other mode albumListView.
 */
public final class GalleryFaceHandler extends Handler {
    public final int mode;
    public final GalleryActivityFace activity;

    public GalleryFaceHandler(GalleryActivityFace activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                int msgWhat = message.what;
                GalleryActivityFace mainActivity;
                if (msgWhat == 1001) {
                    GalleryActivityFace mainActivity2 = this.activity;
                    // 0 and 4 are View.VISIBLE and View.INVISIBLE.
                    mainActivity2.progressBar.setVisibility(0);
                    // GalleryFaceImageLoader mode 1 runs on thumbThread. The old thread is stopped
                    // before the reference is replaced.
                    GalleryFaceImageLoader thread = new GalleryFaceImageLoader(mainActivity2, 1);
                    mainActivity2.stopThumbThread();
                    mainActivity2.thumbThread = new Thread(thread);
                    mainActivity2.thumbThread.start();
                } else if (msgWhat == 2005) {
                    this.activity.progressBar.setVisibility(4);
                } else if (msgWhat == 2001) {
                    this.activity.photoGrid.setVisibility(4);
                } else if (msgWhat != 2002) {
                    super.handleMessage(message);
                } else if (this.activity.listAdapter == null) {
                    mainActivity = this.activity;
                    Context context = mainActivity.getApplicationContext();
                    ArrayList arrayListItem = mainActivity.folderList;
                    ArrayList categoryItems = MainCategory.themeItems;
                    mainActivity.listAdapter = new FrameImageAdapter(context, arrayListItem);
                    this.activity.photoGrid.setAdapter(this.activity.listAdapter);
                    this.activity.progressBar.setVisibility(4);
                    this.activity.photoGrid.setVisibility(0);
                    int orientation = this.activity.getResources().getConfiguration().orientation;
                    this.activity.updateGridColumns();
                } else {
                    this.activity.progressBar.setVisibility(4);
                    this.activity.photoGrid.setVisibility(0);
                    this.activity.listAdapter.notifyDataSetChanged();
                }
                break;
            default:
                if (message.what == 1001) {
                    GalleryActivityFace mainActivity3 = this.activity;
                    int screenheight = GalleryActivityFace.screenHeight;
                    // Loader mode 0 runs on scanThread, not thumbThread.
                    GalleryFaceImageLoader thread2 = new GalleryFaceImageLoader(mainActivity3, 0);
                    mainActivity3.stopScanThread();
                    mainActivity3.scanThread = new Thread(thread2);
                    mainActivity3.scanThread.start();
                } else if (message.what == 2005) {
                    this.activity.progressBar.setVisibility(4);
                } else if (message.what == 2001) {
                    this.activity.progressBar.setVisibility(0);
                    this.activity.albumListView.setVisibility(4);
                } else if (message.what != 2002) {
                    super.handleMessage(message);
                } else if (this.activity.gridAdapter == null) {
                    mainActivity = this.activity;
                    Context context2 = mainActivity.getApplicationContext();
                    ArrayList arrayList = mainActivity.albumList;
                    GalleryActivityFace mainActivity9 = this.activity;
                    // 80 dp is converted to pixels with rounding. For example, density 3.0 gives
                    // 240.5, stored as 240.
                    mainActivity9.gridAdapter = new LabelledImageAdapter(context2,  arrayList, (int) ((80.0f * mainActivity9.getResources().getDisplayMetrics().density) + 0.5f));
                    this.activity.albumListView.setAdapter(this.activity.gridAdapter);
                    this.activity.progressBar.setVisibility(4);
                    this.activity.albumListView.setVisibility(0);
                    int orientation = this.activity.getResources().getConfiguration().orientation;
                    this.activity.updateGridColumns();
                } else {
                    // The progress bar shown and the list hidden by 2001 are undone here too.
                    this.activity.progressBar.setVisibility(4);
                    this.activity.albumListView.setVisibility(0);
                    this.activity.gridAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
