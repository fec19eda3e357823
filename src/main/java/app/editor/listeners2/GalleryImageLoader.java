/*
 * Runs off the UI thread, queries MediaStore images for GalleryActivity and publishes the rows
 * back to it. Mode 0 keeps one FolderItem per distinct value of the first bucketProjection column,
 * stored in cachedItems. Other modes build GalleryImage entries for the bucket named by
 * currentPath into listItems, keeping earlier picks marked. Both walk the cursor from the last row
 * to the first, so under the date_added sort the newest rows come first, and both skip rows whose
 * file no longer exists. Lists are refilled through runOnUiThread, and only after that is posted
 * is 2002 sent.
 */
package app.editor.listeners2;

import android.database.Cursor;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.gallery.model.FolderItem;
import app.gallery.model.GalleryImage;

public final class GalleryImageLoader implements Runnable {
    public final int mode;
    public final GalleryActivity activity;

    public GalleryImageLoader(GalleryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Mode 0 loads the folder list, any other mode the images of the current folder.
    public final void run() {
        switch (mode) {
            case 0:
                GalleryActivity gallery = this.activity;
                String[] projection = gallery.bucketProjection;
                try {
                    Process.setThreadPriority(10);
                    // 2001 is sent only before the first folder load, while no adapter exists, so
                    // a rescan keeps the current list on screen.
                    if (gallery.albumAdapter == null && gallery.folderHandler != null) {
                        Message msg = gallery.folderHandler.obtainMessage();
                        msg.what = 2001;
                        msg.sendToTarget();
                    }
                    Cursor imageCursor = gallery.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.bucketProjection, null, null, "date_added");
                    // A null cursor ends the scan with 2005, which hides the progress.
                    if (imageCursor == null) {
                        if (gallery.folderHandler != null) {
                            Message msg = gallery.folderHandler.obtainMessage();
                            msg.what = 2005;
                            msg.sendToTarget();
                            return;
                        }
                        return;
                    }
                    // Sized to the row count, which is the most entries the loop can add.
                    ArrayList<FolderItem> folderItems = new ArrayList(imageCursor.getCount());
                    HashSet<Long> idList = new HashSet();
                    if (imageCursor.moveToLast()) {
                        do {
                            // Checked once per row: an interrupted scan closes its cursor and
                            // exits without touching cachedItems or sending 2002.
                            // Thread.interrupted also clears the flag.
                            if (Thread.interrupted()) {
                                imageCursor.close();
                                return;
                            }
                            long id = imageCursor.getLong(imageCursor.getColumnIndex(projection[0]));
                            String name = imageCursor.getString(imageCursor.getColumnIndex(projection[1]));
                            String path = imageCursor.getString(imageCursor.getColumnIndex(projection[2]));
                            // Only the first row per id whose file exists is kept, and because of
                            // the reverse walk it is the newest such row. For example, ids read as
                            // A, B, A, where the first A's file is missing, yield the third row's
                            // A plus B.
                            if (!idList.contains(id) && new File(path).exists()) {
                                folderItems.add(new FolderItem(name, path));
                                idList.add(id);
                            }
                        } while (imageCursor.moveToPrevious());
                        imageCursor.close();
                        // The list is cleared and refilled in place because the folder adapter
                        // holds this same list, and on the UI thread, where the adapter reads it.
                        gallery.runOnUiThread(() -> {
                            if (gallery.cachedItems == null) {
                                gallery.cachedItems = new ArrayList();
                            }
                            gallery.cachedItems.clear();
                            gallery.cachedItems.addAll(folderItems);
                        });
                        if (gallery.folderHandler != null) {
                            Message msg = gallery.folderHandler.obtainMessage();
                            msg.what = 2002;
                            msg.sendToTarget();
                            return;
                        }
                        return;
                    }
                    // A cursor with no rows is closed, no message follows, and cachedItems is left
                    // unchanged.
                    imageCursor.close();
                    return;
                } catch (Exception e2) {
                    // A failed scan still ends the loading state that 2001 began.
                    if (gallery.folderHandler != null) {
                        gallery.folderHandler.sendEmptyMessage(2005);
                    }
                    return;
                }
            default:
                GalleryActivity photoGallery = this.activity;
                Process.setThreadPriority(10);
                try {
                    // 2001 is sent only before the first photo load, while photoAdapter is null.
                    if (photoGallery.photoAdapter == null) {
                        photoGallery.sendMessageToHandler(2001, 0);
                    }
                    // Holds the ids of images that are currently selected and still on disk. Rows
                    // from the new query with these ids are marked selected again.
                    HashSet<Long> storedIds = new HashSet();
                    if (photoGallery.listItems != null) {
                        int i, size = photoGallery.listItems.size();
                        for (i = 0; i < size; i++) {
                            GalleryImage eachImage = (GalleryImage) photoGallery.listItems.get(i);
                            if (new File(eachImage.imagePath).exists() && eachImage.selected) {
                                storedIds.add(eachImage.imageId);
                            }
                        }
                    }
                    // The selection argument fills the ? with currentPath, so only rows whose
                    // bucket_display_name equals it are returned.
                    Cursor imageCursor = photoGallery.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoGallery.imageProjection, "bucket_display_name =?", new String[]{photoGallery.currentPath}, "date_added");
                    if (imageCursor == null) {
                        photoGallery.sendMessageToHandler(2005, 0);
                        return;
                    }

                    ArrayList<GalleryImage> galleryImages = new ArrayList(imageCursor.getCount());
                    if (imageCursor.moveToLast()) {
                        int selectedCount = 0;
                        do {
                            if (Thread.interrupted()) {
                                imageCursor.close();
                                return;
                            }
                            long id = imageCursor.getLong(imageCursor.getColumnIndex(photoGallery.imageProjection[0]));
                            String name = imageCursor.getString(imageCursor.getColumnIndex(photoGallery.imageProjection[1]));
                            String path = imageCursor.getString(imageCursor.getColumnIndex(photoGallery.imageProjection[2]));
                            // selectedCount counts matched ids before the file check. Example: the
                            // old listItems has ids 5 and 9 selected, but 9's file is gone, so
                            // storedIds holds only 5; rows 12, 9 and 5 then give one selected
                            // image and a selectedCount of 1.
                            boolean isSelected = storedIds.contains(id);
                            if (isSelected) {
                                selectedCount++;
                            }
                            if (new File(path).exists()) {
                                galleryImages.add(new GalleryImage(id, name, path, isSelected));
                            }
                        } while (imageCursor.moveToPrevious());
                        imageCursor.close();
                        // The grid reads this list on the UI thread, so it is refilled there.
                        photoGallery.runOnUiThread(() -> {
                            if (photoGallery.listItems == null) {
                                photoGallery.listItems = new ArrayList();
                            }
                            photoGallery.listItems.clear();
                            photoGallery.listItems.addAll(galleryImages);
                        });
                        photoGallery.sendMessageToHandler(2002, selectedCount);
                        return;
                    }
                    // With no rows, the cursor is closed, listItems is left as it was, and no
                    // message is sent.
                    imageCursor.close();
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }
}
