/*
 * Mirrors GalleryActivityHandler for GalleryActivityFace, turning message codes into view and
 * thread changes. Mode 0 serves the photo grid: 1001 shows progressBar and restarts the photo
 * scan, 2001 hides the grid, 2002 installs listAdapter over folderList or refreshes it, and 2005
 * hides progressBar. Any other mode serves albumListView: 1001 runs GalleryFaceImageLoader mode 0
 * on scanThread, 2001 shows progress and hides the list, and 2002 installs or refreshes
 * gridAdapter over albumList.
 */
package app.editor.listeners2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import java.util.ArrayList;

import app.gallery.FrameImageAdapter;
import app.gallery.LabelledImageAdapter;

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
                GalleryActivityFace gallery;
                if (msgWhat == 1001) {
                    GalleryActivityFace photoGallery = this.activity;
                    photoGallery.progressBar.setVisibility(View.VISIBLE);
                    // GalleryFaceImageLoader mode 1 runs on thumbThread. The old thread is stopped
                    // before the reference is replaced.
                    GalleryFaceImageLoader loader = new GalleryFaceImageLoader(photoGallery, 1);
                    photoGallery.stopThumbThread();
                    photoGallery.thumbThread = new Thread(loader);
                    photoGallery.thumbThread.start();
                } else if (msgWhat == 2005) {
                    // A 2005 only hides progressBar and leaves the grid's visibility unchanged.
                    this.activity.progressBar.setVisibility(View.INVISIBLE);
                } else if (msgWhat == 2001) {
                    this.activity.photoGrid.setVisibility(View.INVISIBLE);
                } else if (msgWhat != 2002) {
                    // The base Handler ignores any code not handled above, so such a message
                    // changes nothing.
                    super.handleMessage(message);
                } else if (this.activity.listAdapter == null) {
                    gallery = this.activity;
                    Context context = gallery.getApplicationContext();
                    ArrayList photos = gallery.folderList;
                    ArrayList categoryItems = MainCategory.themeItems;
                    gallery.listAdapter = new FrameImageAdapter(context, photos);
                    this.activity.photoGrid.setAdapter(this.activity.listAdapter);
                    // progressBar is hidden here as well, in case a 1001 showed it.
                    this.activity.progressBar.setVisibility(View.INVISIBLE);
                    this.activity.photoGrid.setVisibility(View.VISIBLE);
                    int orientation = this.activity.getResources().getConfiguration().orientation;
                    // The columns are updated after the grid becomes visible with its adapter.
                    this.activity.updateGridColumns();
                } else {
                    this.activity.progressBar.setVisibility(View.INVISIBLE);
                    this.activity.photoGrid.setVisibility(View.VISIBLE);
                    this.activity.listAdapter.notifyDataSetChanged();
                }
                break;
            default:
                if (message.what == 1001) {
                    GalleryActivityFace folderGallery = this.activity;
                    int screenheight = GalleryActivityFace.screenHeight;
                    GalleryFaceImageLoader loader = new GalleryFaceImageLoader(folderGallery, 0);
                    // The old album scan is stopped while scanThread still refers to it. Assigning
                    // the field first would lose that reference.
                    folderGallery.stopScanThread();
                    folderGallery.scanThread = new Thread(loader);
                    folderGallery.scanThread.start();
                } else if (message.what == 2005) {
                    this.activity.progressBar.setVisibility(View.INVISIBLE);
                } else if (message.what == 2001) {
                    // 2001 shows progressBar and hides the album list until a 2002 reverses both.
                    this.activity.progressBar.setVisibility(View.VISIBLE);
                    this.activity.albumListView.setVisibility(View.INVISIBLE);
                } else if (message.what != 2002) {
                    super.handleMessage(message);
                } else if (this.activity.gridAdapter == null) {
                    gallery = this.activity;
                    Context context = gallery.getApplicationContext();
                    ArrayList albums = gallery.albumList;
                    GalleryActivityFace albumGallery = this.activity;
                    // The row image size is 80 dp rounded to pixels: density 3.0 gives (int)(240 +
                    // 0.5) = 240, and density 2.625 gives (int)(210 + 0.5) = 210.
                    albumGallery.gridAdapter = new LabelledImageAdapter(context,  albums, (int) ((80.0f * albumGallery.getResources().getDisplayMetrics().density) + 0.5f));
                    this.activity.albumListView.setAdapter(this.activity.gridAdapter);
                    this.activity.progressBar.setVisibility(View.INVISIBLE);
                    this.activity.albumListView.setVisibility(View.VISIBLE);
                    int orientation = this.activity.getResources().getConfiguration().orientation;
                    this.activity.updateGridColumns();
                } else {
                    // The progress bar shown and the list hidden by 2001 are undone here too.
                    this.activity.progressBar.setVisibility(View.INVISIBLE);
                    this.activity.albumListView.setVisibility(View.VISIBLE);
                    this.activity.gridAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
