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

/**
 * Background loader for GalleryActivity_CutOut. Mode 0 fills galleryItems with one entry per
 * bucket. Any other value loads the images of pendingPath into listItems and keeps earlier
 * selections. Progress goes out as 2001, 2002 or 2005.
 */
public final class CutOutImageLoader  implements Runnable {
    private final GalleryActivity_CutOut owner;

    private final int mode;

    public CutOutImageLoader(GalleryActivity_CutOut activity, int b) {
        this.mode = b;
        this.owner = activity;
    }

    @Override
    public final void run() {
        int x = 0;

        switch (mode) {
            case 0: {
                GalleryActivity_CutOut activity = this.owner;
                String[] b = activity.bucketProjection;

                try {
                    // 10 is THREAD_PRIORITY_BACKGROUND, which keeps the scan behind the UI thread.
                    android.os.Process.setThreadPriority(10);
                    Message message;
                    // Only a first load, with no album adapter yet, reports 2001, which shows
                    // progress and hides the album list.
                    if (activity.gridAdapter == null) {
                        Handler handler = activity.uiHandler;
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
                        Handler handler = activity.uiHandler;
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
                        // On an empty result galleryItems is left unchanged and no 2002 is sent.
                        if (sorter.moveToLast()) {
                            do {
                                // An interrupted scan returns before touching galleryItems, so a
                                // replaced thread publishes nothing partial.
                                if (Thread.interrupted()) {
                                    sorter.close();
                                    return;
                                }
                                long l = sorter.getLong(sorter.getColumnIndex(b[0]));
                                key = sorter.getString(sorter.getColumnIndex(b[1]));
                                s2 = sorter.getString(sorter.getColumnIndex(b[2]));
                                // This keeps the first, newest, existing row for each value of the
                                // first projected column. For example, values 3, 3, 5 read
                                // newest-first give two entries. A row whose file is missing does
                                // not claim its value, so an older existing file can still stand
                                // for it.
                                if (!hashSet.contains(l) && (new File(s2)).exists()) {
                                    folderItems.add(new FolderItem(key, s2));
                                    hashSet.add(l);
                                }
                            } while (sorter.moveToPrevious());
                            sorter.close();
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
                                activity.galleryItems.addAll((ArrayList)folderItems);
                            });
                            Handler handler1 = activity.uiHandler;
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
                    if (activity.uiHandler != null) {
                        activity.uiHandler.sendEmptyMessage(2005);
                    }
                }
                return;
            }
        }

        // This path is reached for every mode other than 0.
        GalleryActivity_CutOut cutOut_ = this.owner;
        android.os.Process.setThreadPriority(10);
        try {
            if (cutOut_.listAdapter == null)
                cutOut_.sendHandlerMessage(2001, 0);
            // These are ids of images marked selected whose file still exists, carried over so the
            // reload keeps them selected.
            HashSet<Object> hashSet = new HashSet<>();
            ArrayList<GalleryImage> arrayList = cutOut_.listItems;
            if (arrayList != null) {
                int u = arrayList.size();
                for (int u2 = 0; u2 < u; u2++) {
                    GalleryImage galleryImage = (GalleryImage) cutOut_.listItems.get(u2);
                    if ((new File(galleryImage.imagePath)).exists() && galleryImage.selected)
                        hashSet.add(galleryImage.imageId);
                }
            }
            Cursor u3 = cutOut_.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cutOut_.imageProjection,
                    "bucket_display_name =?", new String[] { cutOut_.pendingPath }, "date_added");
            if (u3 == null) {
                cutOut_.sendHandlerMessage(2005, 0);
            } else {
                ArrayList<GalleryImage> galleryImages = new ArrayList<>(u3.getCount());
                if (u3.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            u3.close();
                            return;
                        }
                        long l = u3.getLong(u3.getColumnIndex(cutOut_.imageProjection[0]));
                        String s2 = u3.getString(u3.getColumnIndex(cutOut_.imageProjection[1]));
                        String s3 = u3.getString(u3.getColumnIndex(cutOut_.imageProjection[2]));
                        // x counts reloaded rows that were selected before. It is counted ahead of
                        // the file check, so it can include a dropped row. It goes out as the
                        // argument of 2002.
                        boolean bool = hashSet.contains(l);
                        if (bool)
                            x++;
                        if ((new File(s3)).exists())
                            galleryImages.add(new GalleryImage(l, s2, s3, bool));
                    } while (u3.moveToPrevious());
                    u3.close();
                    cutOut_.runOnUiThread(() -> {
                        ArrayList<GalleryImage> galleryImages1 = cutOut_.listItems;
                        if (galleryImages1 == null) {
                            galleryImages1 = new ArrayList<>();
                            cutOut_.listItems = galleryImages1;
                        }
                        // Refilled in place because FrameImageAdapter was built over this same
                        // list object, and on the UI thread, where the adapter reads it.
                        galleryImages1.clear();
                        cutOut_.listItems.addAll(galleryImages);
                    });
                    cutOut_.sendHandlerMessage(2002, x);
                } else {
                    u3.close();
                }
            }
        } catch (Exception iterator) {}
    }
}
