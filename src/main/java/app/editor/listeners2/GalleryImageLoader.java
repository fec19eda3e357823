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

/**
 * Background MediaStore scan for GalleryActivity. Results are copied into the activity's lists and
 * announced through messages 2001, 2002 and 2005.
 */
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
                GalleryActivity mainActivity = this.activity;
                String[] aMyProjection = mainActivity.bucketProjection;
                try {
                    // 10 is THREAD_PRIORITY_BACKGROUND.
                    Process.setThreadPriority(10);
                    // 2001 is sent only while no folder adapter exists yet, that is, on the first
                    // load.
                    if (mainActivity.albumAdapter == null && mainActivity.folderHandler != null) {
                        Message msg = mainActivity.folderHandler.obtainMessage();
                        msg.what = 2001;
                        msg.sendToTarget();
                    }
                    // Rows are sorted by date_added ascending and read from the last one back, so
                    // the newest come first. bucketProjection must hold id, name and path at
                    // indexes 0, 1 and 2.
                    Cursor imageCursor = mainActivity.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mainActivity.bucketProjection, null, null, "date_added");
                    // A null cursor ends with 2005, so the handler hides the progress bar.
                    if (imageCursor == null) {
                        if (mainActivity.folderHandler != null) {
                            Message msg2 = mainActivity.folderHandler.obtainMessage();
                            msg2.what = 2005;
                            msg2.sendToTarget();
                            return;
                        }
                        return;
                    }
                    ArrayList<FolderItem> folderItems = new ArrayList(imageCursor.getCount());
                    // One entry is kept per id. Rows whose file no longer exists are skipped.
                    HashSet<Long> idList = new HashSet();
                    if (imageCursor.moveToLast()) {
                        do {
                            // An interrupted thread returns before touching cachedItems.
                            if (Thread.interrupted()) {
                                imageCursor.close();
                                return;
                            }
                            long id = imageCursor.getLong(imageCursor.getColumnIndex(aMyProjection[0]));
                            String name = imageCursor.getString(imageCursor.getColumnIndex(aMyProjection[1]));
                            String path = imageCursor.getString(imageCursor.getColumnIndex(aMyProjection[2]));
                            if (!idList.contains(id) && new File(path).exists()) {
                                folderItems.add(new FolderItem(name, path));
                                idList.add(id);
                            }
                        } while (imageCursor.moveToPrevious());
                        imageCursor.close();
                        // The list is cleared and refilled in place because the folder adapter
                        // holds this same list, and on the UI thread, where the adapter reads it.
                        mainActivity.runOnUiThread(() -> {
                            if (mainActivity.cachedItems == null) {
                                mainActivity.cachedItems = new ArrayList();
                            }
                            mainActivity.cachedItems.clear();
                            mainActivity.cachedItems.addAll(folderItems);
                        });
                        if (mainActivity.folderHandler != null) {
                            Message msg3 = mainActivity.folderHandler.obtainMessage();
                            msg3.what = 2002;
                            msg3.sendToTarget();
                            return;
                        }
                        return;
                    }
                    // An empty cursor sends no 2002 and leaves the previous list.
                    imageCursor.close();
                    return;
                } catch (Exception e) {
                    // A failed scan still ends the loading state that 2001 began.
                    if (mainActivity.folderHandler != null) {
                        mainActivity.folderHandler.sendEmptyMessage(2005);
                    }
                    return;
                }
            default:
                GalleryActivity mainActivity2 = this.activity;
                Process.setThreadPriority(10);
                try {
                    if (mainActivity2.photoAdapter == null) {
                        mainActivity2.sendMessageToHandler(2001, 0);
                    }
                    // Ids of existing, selected images, so the selection survives the reload.
                    HashSet<Long> storedIds = new HashSet();
                    if (mainActivity2.listItems != null) {
                        int i, size = mainActivity2.listItems.size();
                        for (i = 0; i < size; i++) {
                            GalleryImage eachImage = (GalleryImage) mainActivity2.listItems.get(i);
                            if (new File(eachImage.imagePath).exists() && eachImage.selected) {
                                storedIds.add(eachImage.imageId);
                            }
                        }
                    }
                    // Only images whose bucket_display_name equals currentPath are read.
                    Cursor imageCursor2 = mainActivity2.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mainActivity2.imageProjection, "bucket_display_name =?", new String[]{mainActivity2.currentPath}, "date_added");
                    if (imageCursor2 == null) {
                        mainActivity2.sendMessageToHandler(2005, 0);
                        return;
                    }

                    ArrayList<GalleryImage> galleryImages = new ArrayList(imageCursor2.getCount());
                    if (imageCursor2.moveToLast()) {
                        int selectedCount = 0;
                        do {
                            if (Thread.interrupted()) {
                                imageCursor2.close();
                                return;
                            }
                            long id = imageCursor2.getLong(imageCursor2.getColumnIndex(mainActivity2.imageProjection[0]));
                            String name = imageCursor2.getString(imageCursor2.getColumnIndex(mainActivity2.imageProjection[1]));
                            String path = imageCursor2.getString(imageCursor2.getColumnIndex(mainActivity2.imageProjection[2]));
                            boolean isSelected = storedIds.contains(id);
                            if (isSelected) {
                                // selectedCount is bumped before the exists check, so it can
                                // include ids whose file is missing.
                                selectedCount++;
                            }
                            if (new File(path).exists()) {
                                galleryImages.add(new GalleryImage(id, name, path, isSelected));
                            }
                        } while (imageCursor2.moveToPrevious());
                        imageCursor2.close();
                        // The grid reads this list on the UI thread, so it is refilled there.
                        mainActivity2.runOnUiThread(() -> {
                            if (mainActivity2.listItems == null) {
                                mainActivity2.listItems = new ArrayList();
                            }
                            mainActivity2.listItems.clear();
                            mainActivity2.listItems.addAll(galleryImages);
                        });
                        // selectedCount travels with 2002.
                        mainActivity2.sendMessageToHandler(2002, selectedCount);
                        return;
                    }
                    imageCursor2.close();
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }
}
