/*
 * Scans the device media store off the UI thread for the cut-out gallery, in one of two modes.
 * Mode 0 builds the album list from all image rows, keeping one entry per row id whose file
 * exists. Any other mode lists the images of the album named by the activity's pendingPath and
 * carries earlier selections over. Each pass posts 2001 to the activity's handler while no adapter
 * exists yet, then swaps its results into the activity's list on the UI thread, then posts 2002 so
 * the handler binds or refreshes the adapter. An interrupt between rows ends the scan with no
 * message.
 */
package app.editor.listeners2;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import app.gallery.model.FolderItem;
import app.gallery.model.GalleryImage;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CutOutImageLoader  implements Runnable {
    private final GalleryActivity_CutOut owner;

    /**
     * 0 scans albums; any other value scans the images of one album.
     */
    private final int mode;

    public CutOutImageLoader(GalleryActivity_CutOut activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }

    @Override
    public final void run() {
        // Used only by the single-album branch, where it becomes the argument of 2002.
        int selectedCount = 0;

        switch (mode) {
            case 0: {
                GalleryActivity_CutOut activity = this.owner;
                String[] projection = activity.bucketProjection;

                try {
                    // Value 10 is the platform's background priority, so the scan yields to the UI
                    // thread.
                    android.os.Process.setThreadPriority(10);
                    Message message;
                    // 2001 goes out only while no album adapter exists, that is on the first load;
                    // later reloads leave the current list visible until 2002 refreshes it.
                    if (activity.gridAdapter == null) {
                        Handler handler = activity.uiHandler;
                        if (handler != null) {
                            message = handler.obtainMessage();
                            message.what = 2001;
                            message.sendToTarget();
                        }
                    }

                    // Sorted by date_added ascending and then walked from the last row backwards,
                    // so the newest images come first in the result.
                    Cursor cursor = activity.getApplicationContext().getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.bucketProjection, null, null, "date_added");
                    if (cursor == null) {
                        Handler handler = activity.uiHandler;
                        if (handler != null) {
                            message = handler.obtainMessage();
                            message.what = 2005;
                            message.sendToTarget();
                        }
                    } else {
                        // Sized to the row count, which is an upper bound because repeated ids and
                        // missing files are skipped.
                        List<FolderItem> folderItems = (List<FolderItem>) new ArrayList(cursor.getCount());
                        // Ids already taken; the long id is boxed to Long, so contains matches the
                        // same id read again.
                        HashSet<Object> hashSet = new HashSet<>();
                        String name;
                        String path;
                        if (cursor.moveToLast()) {
                            do {
                                // Thread.interrupted clears the flag as it tests it; an
                                // interrupted scan closes the cursor and returns without 2002 or
                                // 2005, so the screen keeps what it showed.
                                if (Thread.interrupted()) {
                                    cursor.close();
                                    return;
                                }
                                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                                name = cursor.getString(cursor.getColumnIndex(projection[1]));
                                path = cursor.getString(cursor.getColumnIndex(projection[2]));
                                // A row is kept only when its id is new and its file exists; rows
                                // with ids 7, 7 and 9, where 9's file is gone, give one item.
                                if (!hashSet.contains(id) && (new File(path)).exists()) {
                                    folderItems.add(new FolderItem(name, path));
                                    hashSet.add(id);
                                }
                            } while (cursor.moveToPrevious());
                            cursor.close();
                            // folderItems is handed to the UI thread here and this thread does not
                            // touch it afterwards.
                            activity.runOnUiThread(() -> {
                                List<FolderItem> folderItems1 = activity.galleryItems;
                                if (folderItems1 == null) {
                                    folderItems1 = new ArrayList<>();
                                    activity.galleryItems = (ArrayList<FolderItem>) folderItems1;
                                }
                                // The list is cleared and refilled rather than replaced, so the
                                // album adapter built over this same list sees the new contents on
                                // notify; this runs on the UI thread, where the adapter reads it.
                                folderItems1.clear();
                                activity.galleryItems.addAll(folderItems);
                            });
                            Handler handler1 = activity.uiHandler;
                            if (handler1 != null) {
                                message = handler1.obtainMessage();
                                message.what = 2002;
                                message.sendToTarget();
                            }
                        } else {
                            // A query with no rows closes the cursor and sends neither 2002 nor
                            // 2005.
                            cursor.close();
                        }
                    }
                } catch (Exception exception){
                    // A failed scan still ends the loading state that 2001 began.
                    if (activity.uiHandler != null) {
                        activity.uiHandler.sendEmptyMessage(2005);
                    }
                }
                return;
            }
        }

        // Reached for every mode other than 0: lists the images of the album in pendingPath.
        GalleryActivity_CutOut activity = this.owner;
        android.os.Process.setThreadPriority(10);
        try {
            // The first argument is the message code and the second its argument, 0 here.
            if (activity.listAdapter == null)
                activity.sendHandlerMessage(2001, 0);
            // Ids of images that are still selected and still on disk, taken from the current list
            // before the query so the new list can keep their marks.
            HashSet<Object> hashSet = new HashSet<>();
            ArrayList<GalleryImage> arrayList = activity.listItems;
            if (arrayList != null) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    GalleryImage galleryImage = activity.listItems.get(i);
                    if ((new File(galleryImage.imagePath)).exists() && galleryImage.selected)
                        hashSet.add(galleryImage.imageId);
                }
            }
            // Only rows whose bucket_display_name equals pendingPath, the album chosen in the
            // list; the ? placeholder is filled from the argument array.
            Cursor cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.imageProjection,
                    "bucket_display_name =?", new String[] { activity.pendingPath }, "date_added");
            if (cursor == null) {
                activity.sendHandlerMessage(2005, 0);
            } else {
                // Capacity is the row count; rows whose file is missing make the final list
                // shorter.
                ArrayList<GalleryImage> galleryImages = new ArrayList<>(cursor.getCount());
                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            cursor.close();
                            return;
                        }
                        long id = cursor.getLong(cursor.getColumnIndex(activity.imageProjection[0]));
                        String name = cursor.getString(cursor.getColumnIndex(activity.imageProjection[1]));
                        String path = cursor.getString(cursor.getColumnIndex(activity.imageProjection[2]));
                        // selectedCount counts reloaded rows selected before, counted ahead of
                        // the file check, so it can include a dropped row. It goes out as the
                        // argument of 2002.
                        boolean selected = hashSet.contains(id);
                        if (selected)
                            selectedCount++;
                        // Rows whose file is gone are dropped; the rest keep the selected flag
                        // found in the earlier list.
                        if ((new File(path)).exists())
                            galleryImages.add(new GalleryImage(id, name, path, selected));
                    } while (cursor.moveToPrevious());
                    cursor.close();
                    activity.runOnUiThread(() -> {
                        ArrayList<GalleryImage> galleryImages1 = activity.listItems;
                        if (galleryImages1 == null) {
                            galleryImages1 = new ArrayList<>();
                            activity.listItems = galleryImages1;
                        }
                        // Refilled in place because FrameImageAdapter was built over this same
                        // list object, and on the UI thread, where the adapter reads it.
                        galleryImages1.clear();
                        activity.listItems.addAll(galleryImages);
                    });
                    // Sent from this worker thread right after the UI-thread swap has been posted.
                    activity.sendHandlerMessage(2002, selectedCount);
                } else {
                    // No rows for this album: the cursor is closed and no message is sent.
                    cursor.close();
                }
            }
        } catch (Exception e) {}
    }
}
