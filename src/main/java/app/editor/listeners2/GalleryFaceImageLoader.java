/*
 * Scans the device media store off the UI thread for the face gallery, in one of two modes. Mode 0
 * builds albumList from the image rows, keeping one entry per row id whose file exists. Any other
 * mode lists the images of the album in bucketName into folderList and keeps the earlier
 * selections. Each pass posts 2001 to the activity when no adapter exists yet, swaps its results
 * into the list on the UI thread and then posts 2002 so the adapter is bound or refreshed. An
 * interrupt between rows stops the scan without any message.
 */
package app.editor.listeners2;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import app.gallery.model.FolderItem;
import app.gallery.model.GalleryImage;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class GalleryFaceImageLoader implements Runnable {
    private final GalleryActivityFace owner;
    /**
     * 0 scans albums; any other value scans the images of one album.
     */
    private final int mode;

    public GalleryFaceImageLoader(GalleryActivityFace activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }

    @Override
    public final void run() {
        // Counted only in the single-album branch and passed on with 2002.
        int selectedCount = 0;

        switch (mode) {
            case 0: {
                GalleryActivityFace activity = this.owner;
                String[] projection = activity.bucketProjection;

                try {
                    // Value 10 is the platform's background priority, keeping the UI thread ahead
                    // of the scan.
                    android.os.Process.setThreadPriority(10);
                    Message message;
                    // 2001 is posted only while gridAdapter is null, so on reloads the current
                    // list stays visible until 2002 arrives.
                    if (activity.gridAdapter == null) {
                        Handler handler = activity.primaryHandler;
                        if (handler != null) {
                            message = handler.obtainMessage();
                            message.what = 2001;
                            message.sendToTarget();
                        }
                    }

                    // Sorted oldest first by date_added; the loop below starts at the last row, so
                    // the newest images lead the result.
                    Cursor cursor = activity.getApplicationContext().getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.bucketProjection, null, null, "date_added");
                    if (cursor == null) {
                        Handler handler = activity.primaryHandler;
                        if (handler != null) {
                            message = handler.obtainMessage();
                            message.what = 2005;
                            message.sendToTarget();
                        }
                    } else {
                        // The row count is only an upper bound, since repeated ids and missing
                        // files are skipped.
                        List<FolderItem> folderItems = (List<FolderItem>) new ArrayList(cursor.getCount());
                        // Holds boxed Long ids, so a repeated row id is found by contains.
                        HashSet<Object> hashSet = new HashSet<>();
                        String name;
                        String path;
                        if (cursor.moveToLast()) {
                            do {
                                // Thread.interrupted resets the flag when it reports it; the scan
                                // closes the cursor and leaves without posting 2002 or 2005.
                                if (Thread.interrupted()) {
                                    cursor.close();
                                    return;
                                }
                                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                                name = cursor.getString(cursor.getColumnIndex(projection[1]));
                                path = cursor.getString(cursor.getColumnIndex(projection[2]));
                                // Kept only when the id is unseen and the file is on disk; ids 3,
                                // 3 and 5, with 5's file missing, give a single item.
                                if (!hashSet.contains(id) && (new File(path)).exists()) {
                                    folderItems.add(new FolderItem(name, path));
                                    hashSet.add(id);
                                }
                            } while (cursor.moveToPrevious());
                            cursor.close();
                            // The lambda captures folderItems, which this thread no longer changes
                            // after posting it.
                            activity.runOnUiThread(() -> {
                                List<FolderItem> folderItems1 = activity.albumList;
                                if (folderItems1 == null) {
                                    folderItems1 = new ArrayList<>();
                                    activity.albumList = (ArrayList<FolderItem>) folderItems1;
                                }
                                // The list is cleared and refilled rather than replaced, so any
                                // holder of the same list object sees the new contents. It is done
                                // on the UI thread, where the adapter reads it.
                                folderItems1.clear();
                                activity.albumList.addAll(folderItems);
                            });
                            Handler handler1 = activity.primaryHandler;
                            if (handler1 != null) {
                                message = handler1.obtainMessage();
                                message.what = 2002;
                                message.sendToTarget();
                            }
                        } else {
                            // An empty result closes the cursor and posts nothing.
                            cursor.close();
                        }
                    }
                } catch (Exception exception){
                    // A failed scan still ends the loading state that 2001 began.
                    if (activity.primaryHandler != null) {
                        activity.primaryHandler.sendEmptyMessage(2005);
                    }
                }
                return;
            }
        }

        // Every mode other than 0 lands here and lists the images of the album in bucketName.
        GalleryActivityFace face1 = this.owner;
        android.os.Process.setThreadPriority(10);
        try {
            // sendMessage takes the code and an argument, here 0.
            if (face1.listAdapter == null)
                face1.sendMessage(2001, 0);
            // Ids of images still marked selected whose files still exist, gathered before the
            // query so the new list can keep those marks.
            HashSet<Object> hashSet = new HashSet<>();
            ArrayList<GalleryImage> arrayList = face1.folderList;
            if (arrayList != null) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    GalleryImage galleryImage1 = face1.folderList.get(i);
                    if ((new File(galleryImage1.imagePath)).exists() && galleryImage1.selected)
                        hashSet.add(galleryImage1.imageId);
                }
            }
            // Restricted to rows whose bucket_display_name equals bucketName, bound through the ?
            // placeholder.
            Cursor cursor = face1.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, face1.imageProjection,
                    "bucket_display_name =?", new String[] { face1.bucketName }, "date_added");
            if (cursor == null) {
                face1.sendMessage(2005, 0);
            } else {
                // Capacity is the row count; rows whose file is missing are skipped, so the list
                // can end up shorter.
                ArrayList<GalleryImage> galleryImages = new ArrayList<>(cursor.getCount());
                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            cursor.close();
                            return;
                        }
                        long id = cursor.getLong(cursor.getColumnIndex(face1.imageProjection[0]));
                        String name = cursor.getString(cursor.getColumnIndex(face1.imageProjection[1]));
                        String path = cursor.getString(cursor.getColumnIndex(face1.imageProjection[2]));
                        // selectedCount counts reloaded rows selected before, counted ahead of
                        // the file check, so it can include a row dropped just after. It is passed
                        // as the argument of 2002.
                        boolean selected = hashSet.contains(id);
                        if (selected)
                            selectedCount++;
                        // A row whose file is missing is left out; a kept row carries its earlier
                        // selected flag.
                        if ((new File(path)).exists())
                            galleryImages.add(new GalleryImage(id, name, path, selected));
                    } while (cursor.moveToPrevious());
                    cursor.close();
                    face1.runOnUiThread(() -> {
                        ArrayList<GalleryImage> galleryImages1 = face1.folderList;
                        if (galleryImages1 == null) {
                            galleryImages1 = new ArrayList<>();
                            face1.folderList = galleryImages1;
                        }
                        // Refilled in place so the same list object keeps its identity, and on
                        // the UI thread, where the adapter reads it.
                        galleryImages1.clear();
                        face1.folderList.addAll(galleryImages);
                    });
                    // Posted from this thread just after the UI-thread swap is queued.
                    face1.sendMessage(2002, selectedCount);
                } else {
                    // An album with no rows closes the cursor and sends no message.
                    cursor.close();
                }
            }
        } catch (Exception e) {}
    }
}
