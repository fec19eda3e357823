/*
 * Runs one of five jobs, chosen by kind, across the AsyncTask steps. onPreExecute on the UI thread
 * shows a blocking dialog for kinds 1 and 2. doInBackground on a worker decodes picks or reads
 * MediaStore into this task's own lists. onPostExecute on the UI thread copies those lists into
 * shared static lists before finishing or forwarding. Kind 3 does no background work, kind 5 only
 * creates folders, and kind 4 fills the music list; the static lists in MagicState and the gallery
 * activities are the hand-off to the next screen.
 */
package tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

import java.util.ArrayList;

import app.gallery.MusicTrack;
import app.magic.editor.MagicState;
import paths.PathUtils;
import app.template.TemplateInfo;

/**
 * Background task whose kind picks the action. 1: GalleryActivity's picks become slot-sized,
 * filtered bitmaps for the editor. 2: GalleryActivityFace's picks become slot-sized bitmaps for
 * the face crop. 3: GalleryActivity_CutOut's first pick goes to the background eraser.
 */
public final class AsyncLoader extends AsyncTask<Void, Void, Void> {
    public final Activity activity;
    public final int kind;
    /**
     * Stays null for kinds other than 1 and 2, and when the activity was already finishing, which
     * is why onPostExecute tests it.
     */
    public ProgressDialog progressDialog;
    /**
     * paths and bitmaps are filled on the worker thread and read only after it ends, in
     * onPostExecute.
     */
    public final ArrayList paths = new ArrayList();
    public final ArrayList bitmaps = new ArrayList();
    /** Case 4: the device music tracks read in the background. */
    public final ArrayList tracks = new ArrayList();

    public AsyncLoader(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Decodes the picked image at the size of slot (1-based) from the template's infor.txt,
     * centre-cropped as the editor loads its sample images.
     */
    public final Bitmap loadSlotBitmap(String path, int slot) throws Exception {
        String infor = PathUtils.templateDir(activity, MagicState.templateName) + "/infor.txt";
        // centerCrop fills the exact slot size and cuts off whatever overflows; disk caching is
        // off, so each pick is decoded from its file.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop();
        // get() blocks until Glide has decoded the image, and Glide refuses that on the main
        // thread, so this is called only from doInBackground; a failed decode throws to the
        // caller.
        return Glide.with(activity.getApplicationContext()).asBitmap().load(path).apply(options)
                .submit(TemplateInfo.getImageWidth(slot, infor), TemplateInfo.getImageHeight(slot, infor)).get();
    }

    @Override
    public final void onPreExecute() {
        switch (this.kind) {
            case 1:
            case 2:
                if (!activity.isFinishing()) {
                    // Indeterminate and not cancelable, so the user cannot dismiss it while
                    // bitmaps load.
                    progressDialog = ProgressDialog.show(activity, null, "Processing..", true, false);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final Void doInBackground(Void... voids) {
        switch (this.kind) {
            case 1: {
                // Path and bitmap are kept together and only on success, so both lists stay
                // index-aligned.
                GalleryActivity gallery = (GalleryActivity) activity;
                // Slots are 1-based, so pick i is sized and filtered for slot i + 1.
                for (int i = 0; i < GalleryActivity.selectedPhotos.size(); i++) {
                    String path = (String) GalleryActivity.selectedPhotos.get(i);
                    try {
                        Bitmap bitmap = gallery.applyFilter(loadSlotBitmap(path, i + 1), i + 1);
                        paths.add(path);
                        bitmaps.add(bitmap);
                    } catch (Exception e) {
                        // A failed pick is dropped from both lists; e.g. of three picks with the
                        // second failing, the lists hold the first and third.
                        e.printStackTrace();
                    }
                }
                return null;
            }
            case 2: {
                // Same as kind 1, but without the filter.
                for (int i = 0; i < GalleryActivityFace.selectedItems.size(); i++) {
                    String path = (String) GalleryActivityFace.selectedItems.get(i);
                    try {
                        Bitmap bitmap = loadSlotBitmap(path, i + 1);
                        paths.add(path);
                        bitmaps.add(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            case 4: {
                // ListMusicActivity, Device tab: every music file in MediaStore, by title.
                String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
                // The cursor is closed by try-with-resources, and a null cursor ends the loop at
                // once.
                try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                        MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        // Indexes follow the columns array: 0 title, 1 data path, 2 artist, 3
                        // duration, 4 size.
                        String path = cursor.getString(1);
                        if (path == null) {
                            continue;
                        }
                        // Converts bytes to mebibytes with one decimal and a dot separator in
                        // every locale; e.g. 5242880 bytes gives 5.0 MB.
                        String size = String.format(java.util.Locale.US, "%.1f MB", cursor.getLong(4) / 1048576.0);
                        tracks.add(new MusicTrack(cursor.getString(0), path, ListMusicActivity.formatTime(cursor.getLong(3)),
                                cursor.getString(2), size));
                    }
                } catch (Exception e) {
                    // On an error, tracks keeps the rows read before it.
                    e.printStackTrace();
                }
                return null;
            }
            case 5:
                // MainCategory: the local folders that previews and packs are unzipped into.
                PathUtils.prepare(activity);
                return null;
            default:
                return null;
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        // The dialog is closed before any hand-off, for every kind.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (this.kind) {
            case 1:
                // The editor rebuilds its thumbnails from photoPaths and its slots from
                // photoBitmaps.
                MagicState.photoPaths.clear();
                MagicState.photoPaths.addAll(paths);
                MagicState.photoBitmaps.clear();
                MagicState.photoBitmaps.addAll(bitmaps);
                // The empty result only signals success; the data travels in the static lists
                // filled above.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
                return;
            case 2:
                // MainFaceActivity walks the face crop over galleryItems; each crop replaces
                // its entry in both lists.
                GalleryActivityFace.galleryItems.clear();
                GalleryActivityFace.galleryItems.addAll(paths);
                GalleryActivityFace.loadedImages.clear();
                GalleryActivityFace.loadedImages.addAll(bitmaps);
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
                return;
            case 3: {
                // The eraser leaves its result in pendingBitmap and ZoomBodyCutOutActivity reads
                // photoBitmaps.get(0), so both start empty.
                ArrayList picks = GalleryActivity_CutOut.tempBitmapList;
                // picks holds path strings: they replace photoPaths, and the first is cast to
                // String for the eraser.
                MagicState.photoPaths.clear();
                MagicState.photoPaths.addAll(picks);
                MagicState.photoBitmaps.clear();
                GalleryActivity_CutOut.pendingBitmap = null;
                Intent intent = new Intent(activity, RJD_RemoveBackgroundActivity.class);
                // Needs at least one pick, since get(0) on an empty list throws
                // IndexOutOfBoundsException.
                intent.putExtra("path", (String) picks.get(0));
                // Request code 11111 identifies the eraser's result in this activity's
                // onActivityResult.
                activity.startActivityForResult(intent, 11111);
                return;
            }
            case 4: {
                ListMusicActivity musicActivity = (ListMusicActivity) activity;
                // addAll appends, so entries already in the static musicList stay.
                ListMusicActivity.musicList.addAll(tracks);
                musicActivity.progressContainer.setVisibility(View.INVISIBLE);
                musicActivity.musicAdapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
