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

/**
 * Background loader. Mode 0 builds albumList with one entry per bucket. Any other value loads the
 * images of bucketName into folderList and keeps earlier selections. Progress goes to the
 * activity's handler as 2001, 2002 or 2005.
 */
public final class GalleryFaceImageLoader implements Runnable {
    private final GalleryActivityFace owner;
    private final int mode;

    public GalleryFaceImageLoader(GalleryActivityFace activity, int b) {
        this.mode = b;
        this.owner = activity;
    }

    @Override
    public final void run() {
        int x = 0;

        switch (mode) {
            case 0: {
                GalleryActivityFace activity = this.owner;
                String[] b = activity.bucketProjection;

                try {
                    // 10 is THREAD_PRIORITY_BACKGROUND, which keeps the scan behind the UI thread.
                    android.os.Process.setThreadPriority(10);
                    Message message;
                    // Only a first load, when no adapter exists yet, reports 2001. Later reloads
                    // leave the current view as it is.
                    if (activity.gridAdapter == null) {
                        Handler handler = activity.primaryHandler;
                        if (handler != null) {
                            message = handler.obtainMessage();
                            message.what = 2001;
                            message.sendToTarget();
                        }
                    }

                    // Rows are sorted by date_added ascending, so walking from the last row visits
                    // the newest images first.
                    Cursor sorter = activity.getApplicationContext().getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.bucketProjection, null, null, "date_added");
                    if (sorter == null) {
                        Handler handler = activity.primaryHandler;
                        if (handler != null) {
                            message = handler.obtainMessage();
                            message.what = 2005;
                            message.sendToTarget();
                        }
                    } else {
                        List<FolderItem> folderItems = (List<FolderItem>) new ArrayList(sorter.getCount());
                        HashSet<Object> hashSet = new HashSet<>();
                        String key;
                        String s2;
                        // moveToLast is false on an empty result; then albumList is left unchanged
                        // and no 2002 is sent.
                        if (sorter.moveToLast()) {
                            do {
                                // An interrupted scan returns before touching albumList, so a
                                // replaced thread publishes nothing partial.
                                if (Thread.interrupted()) {
                                    sorter.close();
                                    return;
                                }
                                long l = sorter.getLong(sorter.getColumnIndex(b[0]));
                                key = sorter.getString(sorter.getColumnIndex(b[1]));
                                s2 = sorter.getString(sorter.getColumnIndex(b[2]));
                                // This keeps the first, and so newest, existing row for each value
                                // of the first projected column. For example, values 7, 7, 9 read
                                // newest-first give two entries. A row whose file is gone does not
                                // claim its value, so an older existing file can still stand for
                                // it.
                                if (!hashSet.contains(l) && (new File(s2)).exists()) {
                                    folderItems.add(new FolderItem(key, s2));
                                    hashSet.add(l);
                                }
                            } while (sorter.moveToPrevious());
                            sorter.close();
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
                                activity.albumList.addAll((ArrayList)folderItems);
                            });
                            Handler handler1 = activity.primaryHandler;
                            if (handler1 != null) {
                                message = handler1.obtainMessage();
                                message.what = 2002;
                                message.sendToTarget();
                            }
                        } else {
                            sorter.close();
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

        // This path is reached for every mode other than 0.
        GalleryActivityFace face1 = this.owner;
        android.os.Process.setThreadPriority(10);
        try {
            if (face1.listAdapter == null)
                face1.sendMessage(2001, 0);
            // These are ids of images currently marked selected whose file still exists, used to
            // carry the selection over the reload.
            HashSet<Object> hashSet = new HashSet<>();
            ArrayList<GalleryImage> arrayList = face1.folderList;
            if (arrayList != null) {
                int u = arrayList.size();
                for (int u2 = 0; u2 < u; u2++) {
                    GalleryImage galleryImage1 = face1.folderList.get(u2);
                    if ((new File(galleryImage1.imagePath)).exists() && galleryImage1.selected)
                        hashSet.add(galleryImage1.imageId);
                }
            }
            Cursor u3 = face1.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, face1.imageProjection,
                    "bucket_display_name =?", new String[] { face1.bucketName }, "date_added");
            if (u3 == null) {
                face1.sendMessage(2005, 0);
            } else {
                ArrayList<GalleryImage> galleryImages = new ArrayList<>(u3.getCount());
                if (u3.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            u3.close();
                            return;
                        }
                        long l = u3.getLong(u3.getColumnIndex(face1.imageProjection[0]));
                        String s2 = u3.getString(u3.getColumnIndex(face1.imageProjection[1]));
                        String s3 = u3.getString(u3.getColumnIndex(face1.imageProjection[2]));
                        // x counts reloaded rows that were selected before. It is counted ahead of
                        // the file check, so it can include a row dropped just after. It is passed
                        // as the argument of 2002.
                        boolean bool = hashSet.contains(l);
                        if (bool)
                            x++;
                        if ((new File(s3)).exists())
                            galleryImages.add(new GalleryImage(l, s2, s3, bool));
                    } while (u3.moveToPrevious());
                    u3.close();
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
                    face1.sendMessage(2002, x);
                } else {
                    u3.close();
                }
            }
        } catch (Exception iterator) {}
    }
}
