/*
 * Reacts on the handler's thread to the same message codes GalleryImageLoader sends, and drives
 * one of two views of GalleryActivity. Mode 0 drives the photo grid: 1001 starts a photo scan
 * (loader mode 1) on scanThread, 2001 hides the grid, 2002 installs or refreshes photoAdapter over
 * listItems, and 2005 hides the progress. Any other mode does the same for the folder list, with
 * loader mode 0 on loadThread, albumAdapter over cachedItems, and a 2001 that also shows the
 * progress.
 */
package app.editor.listeners2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import java.util.ArrayList;

import app.gallery.FrameImageAdapter;
import app.gallery.LabelledImageAdapter;

public final class GalleryActivityHandler extends Handler {
    public final int mode;
    public final GalleryActivity activity;

    public GalleryActivityHandler(GalleryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                int msgWhat = message.what;
                GalleryActivity gallery;
                if (msgWhat == 1001) {
                    GalleryActivity photoGallery = this.activity;
                    photoGallery.loadingProgress.setVisibility(View.VISIBLE);
                    GalleryImageLoader loader = new GalleryImageLoader(photoGallery, 1);
                    // The running scan is stopped while scanThread still refers to it, before the
                    // field is overwritten with the new thread.
                    photoGallery.stopScanThread();
                    photoGallery.scanThread = new Thread(loader);
                    photoGallery.scanThread.start();
                } else if (msgWhat == 2005) {
                    this.activity.loadingProgress.setVisibility(View.INVISIBLE);
                } else if (msgWhat == 2001) {
                    this.activity.photoGrid.setVisibility(View.INVISIBLE);
                } else if (msgWhat != 2002) {
                    // Codes other than 1001, 2001, 2002 and 2005 fall through to the base Handler,
                    // which does nothing with them.
                    super.handleMessage(message);
                } else if (this.activity.photoAdapter == null) {
                    gallery = this.activity;
                    Context context = gallery.getApplicationContext();
                    ArrayList photos = gallery.listItems;
                    ArrayList categoryItems = MainCategory.themeItems;
                    gallery.photoAdapter = new FrameImageAdapter(context, photos);
                    this.activity.photoGrid.setAdapter(this.activity.photoAdapter);
                    this.activity.loadingProgress.setVisibility(View.INVISIBLE);
                    this.activity.photoGrid.setVisibility(View.VISIBLE);
                    int orientation = this.activity.getResources().getConfiguration().orientation;
                    this.activity.updateGridColumns();
                } else {
                    this.activity.loadingProgress.setVisibility(View.INVISIBLE);
                    this.activity.photoGrid.setVisibility(View.VISIBLE);
                    this.activity.photoAdapter.notifyDataSetChanged();
                }
                break;
            default:
                if (message.what == 1001) {
                    GalleryActivity folderGallery = this.activity;
                    int screenheight = GalleryActivity.screenHeight;
                    GalleryImageLoader loader = new GalleryImageLoader(folderGallery, 0);
                    // As in mode 0, the earlier folder scan is stopped before loadThread points at
                    // the new one.
                    folderGallery.stopLoadThread();
                    folderGallery.loadThread = new Thread(loader);
                    folderGallery.loadThread.start();
                } else if (message.what == 2005) {
                    this.activity.loadingProgress.setVisibility(View.INVISIBLE);
                } else if (message.what == 2001) {
                    // Unlike mode 0, 2001 here also shows the progress while the list is hidden.
                    this.activity.loadingProgress.setVisibility(View.VISIBLE);
                    this.activity.folderList.setVisibility(View.INVISIBLE);
                } else if (message.what != 2002) {
                    super.handleMessage(message);
                } else if (this.activity.albumAdapter == null) {
                    gallery = this.activity;
                    Context context = gallery.getApplicationContext();
                    ArrayList folders = gallery.cachedItems;
                    GalleryActivity albumGallery = this.activity;
                    // The third argument is 80 dp in pixels, rounded to nearest: at density 2.0 it
                    // is (int)(160 + 0.5) = 160, and at density 1.5 it is (int)(120 + 0.5) = 120.
                    albumGallery.albumAdapter = new LabelledImageAdapter(context,  folders, (int) ((80.0f * albumGallery.getResources().getDisplayMetrics().density) + 0.5f));
                    this.activity.folderList.setAdapter(this.activity.albumAdapter);
                    this.activity.loadingProgress.setVisibility(View.INVISIBLE);
                    this.activity.folderList.setVisibility(View.VISIBLE);
                    int orientation = this.activity.getResources().getConfiguration().orientation;
                    this.activity.updateGridColumns();
                } else {
                    // As in mode 0, the progress shown and the list hidden by 2001 are undone.
                    this.activity.loadingProgress.setVisibility(View.INVISIBLE);
                    this.activity.folderList.setVisibility(View.VISIBLE);
                    this.activity.albumAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
