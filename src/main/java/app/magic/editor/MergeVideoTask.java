/*
 * Lists saved videos or exports one, depending on which constructor set kind; every callback
 * switches on kind, and any kind other than 0 takes the export path. In the export, doInBackground
 * hands an ExportProgress pointing at this task to VideoTranscoder, which reports percentages back
 * through publishUpdate into onProgressUpdate on the UI thread. onPostExecute then clears the
 * shared AppConstants.creatingVideo flag and either plays the transcoded file directly or starts
 * an FFmpeg chain that appends the intro clip. Kind 0 hands its rows to the activity's lists and
 * adapter.
 */
package app.magic.editor;

import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.arthenica.mobileffmpeg.FFmpeg;
import config.AppConstants;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.callback.ActivityHolder;
import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;
import app.gallery.ItemInfo;
import app.save.EncoderHolder;
import dialogs.DialogUtils;
import paths.PathUtils;
import progress.ExportProgress;
import utils.FileUtils;

/**
 * Background work of two screens, chosen by kind. Kind 0 (My Creations) lists the .mp4 files of
 * folder, newest first, into the activity's dataList and cacheList. Kind 1 (SaveActivityMediaEncoder)
 * transcodes inputPath to outputPath with VideoTranscoder mode 0, shows the % on the holder's
 * ring, then plays and registers the result, joining the intro clip after it when there is one.
 */
public final class MergeVideoTask extends AsyncTask<File, Float, Object> {
    /**
     * 0 for the listing constructor, 1 for the encoding one; kind 0 leaves the export fields null
     * or zero, and kind 1 leaves creationActivity and folder null.
     */
    public final int kind;
    public final MyVideoCreationActivity creationActivity;
    public final File folder;
    public final EncoderHolder holder;
    public final String inputPath;
    public final String outputPath;
    public final int width;
    public final int height;
    public final int bitrate;

    /** Kind 0: lists the videos of folder. */
    public MergeVideoTask(MyVideoCreationActivity activity, File folder) {
        this.kind = 0;
        this.creationActivity = activity;
        this.folder = folder;
        this.holder = null;
        this.inputPath = null;
        this.outputPath = null;
        this.width = 0;
        this.height = 0;
        this.bitrate = 0;
    }

    /** Kind 1: encodes the save screen's video; holder.owner is the SaveActivityMediaEncoder. */
    public MergeVideoTask(EncoderHolder holder, String inputPath, String outputPath, int width, int height, int bitrate) {
        this.kind = 1;
        this.creationActivity = null;
        this.folder = null;
        this.holder = holder;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    /** Lets VideoTranscoder report the encode progress (percent) of task. */
    public static void publishUpdate(MergeVideoTask task, Float[] values) {
        // publishProgress is protected in AsyncTask, so code that is not a subclass cannot call
        // it; this static entry point forwards the values, which arrive in onProgressUpdate on the
        // UI thread.
        task.publishProgress(values);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Only the export has a progress ring; the holder check avoids touching a view that kind 0
        // never has.
        if (kind == 1 && holder != null) {
            holder.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final Object doInBackground(File... params) {
        switch (kind) {
            case 0: {
                ArrayList rows = new ArrayList();
                File[] files = folder.listFiles();
                if (files != null) {
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File a, File b) {
                            // Arguments are swapped (b before a), so the sort is descending by
                            // modification time and the newest file comes first.
                            return Long.compare(b.lastModified(), a.lastModified());
                        }
                    });
                    for (File file : files) {
                        // The extension test is case-insensitive, so "CLIP.MP4" is listed; folders
                        // and other files are skipped.
                        if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                            ItemInfo item = new ItemInfo();
                            item.id = file.getAbsolutePath();
                            rows.add(item);
                        }
                    }
                }
                return rows;
            }
            default: {
                ExportProgress progress = new ExportProgress();
                // The transcoder reports progress through this back-reference via publishUpdate.
                progress.task = this;
                try {
                    // A null holder, an owner of another type, or any failure inside the
                    // transcoder lands in the catch and yields false.
                    return new VideoTranscoder(0).transcode((SaveActivityMediaEncoder) holder.owner, inputPath, outputPath, width, height, bitrate, progress);
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    @Override
    public final void onProgressUpdate(Float... values) {
        if (kind == 1 && holder != null) {
            float value = values[0];
            String text = Float.toString(value);
            // Long float strings are cut to four characters, e.g. 12.345 gives "12.345" (six) and
            // shows "12.3"; 100.0 gives "100.0" (five) and stays whole.
            holder.progressView.setText(text.length() > 5 ? text.substring(0, 4) : text);
            // Only the upper end is clamped; values above 100 draw a full ring.
            holder.progressView.setProgress(value > 100.0F ? 100.0F : value);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                // Both lists get the same rows at the same indices: the adapter shows dataList and
                // a tap reads cacheList.
                creationActivity.dataList.clear();
                creationActivity.cacheList.clear();
                // Kind 0 always returns a list, empty when the folder cannot be read, so both
                // lists end up empty rather than stale.
                creationActivity.dataList.addAll((ArrayList) result);
                creationActivity.cacheList.addAll((ArrayList) result);
                creationActivity.adapter.notifyDataSetChanged();
                return;
            }
            default: {
                SaveActivityMediaEncoder activity = (SaveActivityMediaEncoder) holder.owner;
                // Cleared before the result is checked, so the flag resets on failure as well as
                // on success.
                AppConstants.creatingVideo = false;
                holder.progressView.setVisibility(View.INVISIBLE);
                // equals also treats null or any non-Boolean result as failure.
                if (!Boolean.TRUE.equals(result)) {
                    android.widget.Toast.makeText(activity, "Video can't create", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                String finalPath = PathUtils.outputFile("final.mp4");
                String introPath = PathUtils.getIntroDir(activity) + "/intro_h.mp4";
                // With no intro clip the transcoded file is final; otherwise it must be joined
                // first.
                if (!FileUtils.exists(introPath)) {
                    // The path comes from the activity's own outputPath field, not from this
                    // task's outputPath.
                    activity.videoPath = activity.outputPath;
                    activity.videoView.setVideoURI(Uri.fromFile(new File(activity.videoPath)));
                    activity.videoView.setOnPreparedListener(new MediaPreparedListener(holder, 7));
                    activity.videoView.setOnCompletionListener(new MediaCompletionListener(holder, 7));
                    try {
                        // A failed MediaStore insert is swallowed, so playback set up above still
                        // goes ahead.
                        ContentValues contentValues = new ContentValues(3);
                        contentValues.put(MediaStore.MediaColumns.TITLE, "Magic Music");
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                        contentValues.put(MediaStore.MediaColumns.DATA, new File(activity.videoPath).getAbsolutePath());
                        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // Showing a dialog on a finishing activity can throw, so it is skipped then.
                if (!activity.isFinishing()) {
                    DialogUtils.createProgressDialog(activity, "making video").show();
                }
                PathUtils.clearTempFiles(activity);
                // The transcoded video comes first and the intro last, joined through MPEG-TS.
                String firstPart = PathUtils.getFilePath(activity, "tab1.ts");
                String secondPart = PathUtils.getFilePath(activity, "tab2.ts");
                ArrayList commands = new ArrayList();
                // Stream copy without re-encoding; the bitstream filter rewrites H.264 to Annex B
                // form, which MPEG-TS requires.
                commands.add(new String[]{"-y", "-i", activity.outputPath, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", firstPart});
                commands.add(new String[]{"-y", "-i", introPath, "-c", "copy", "-bsf:v", "h264_mp4toannexb", "-f", "mpegts", secondPart});
                // The concat protocol joins the two TS files byte-wise, transcoded part first, and
                // remuxes them into finalPath.
                commands.add(new String[]{"-y", "-i", "concat:" + firstPart + "|" + secondPart, "-codec", "copy", finalPath});
                // Only the first command is started here; the full list, the transcoded path and
                // finalPath go to the ActivityHolder passed as the callback.
                FFmpeg.executeAsync((String[]) commands.get(0), new ActivityHolder(activity, 1, commands, activity.outputPath, finalPath, 3));
                return;
            }
        }
    }
}
