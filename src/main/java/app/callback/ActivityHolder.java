/*
 * Chains FFmpeg runs by creating a new callback for each step, each with the same owner, command
 * list and paths and an index one higher. When a run fails, or the last command has run, the chain
 * stops: the progress dialog closes, the chosen file goes into the save screen's video view, and
 * the file is added to the media store. A cancel, or a finishing owner, ends the chain with no
 * change to the screen.
 */
package app.callback;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;

import java.io.File;
import java.util.ArrayList;

import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;
import dialogs.DialogUtils;
import paths.PathUtils;

/**
 * FFmpeg callback of the intro join on a save screen: runs the remaining commands one after the
 * other; at the end shows and registers the joined video (finalPath), or the video without intro
 * (videoPath) when a command failed. Case 2 is SaveActivityMediaEncoderFace, case 3
 * SaveActivityMediaEncoder.
 */
public final class ActivityHolder implements ExecuteCallback {
    public final Activity owner;
    /**
     * Index of the command to run after this one succeeds; for example, with three commands and
     * next 1, indexes 1 and 2 run, then next reaches 3 and the chain ends.
     */
    public final int next;
    public final ArrayList commands;
    public final String videoPath;
    public final String finalPath;
    public final int kind;

    public ActivityHolder(Activity owner, int next, ArrayList commands, String videoPath, String finalPath, int kind) {
        this.owner = owner;
        this.next = next;
        this.commands = commands;
        this.videoPath = videoPath;
        this.finalPath = finalPath;
        this.kind = kind;
    }

    @Override
    public final void apply(long executionId, int returnCode) {
        // A cancel comes from the screen's onDestroy: nothing is left to show.
        if (returnCode == Config.RETURN_CODE_CANCEL || owner.isFinishing()) {
            return;
        }
        // A non-zero return code skips every remaining command and goes straight to the final
        // step.
        if (returnCode == 0 && next < commands.size()) {
            FFmpeg.executeAsync((String[]) commands.get(next), new ActivityHolder(owner, next + 1, commands, videoPath, finalPath, kind));
            return;
        }
        DialogUtils.dismissProgress();
        // returnCode is 0 here only when every command has run, so any failed step falls back to
        // the video without intro.
        String path = returnCode == 0 ? finalPath : videoPath;
        VideoView videoView;
        switch (kind) {
            case 2: {
                SaveActivityMediaEncoderFace activity = (SaveActivityMediaEncoderFace) owner;
                activity.videoPath = path;
                videoView = activity.videoView;
                // The listeners receive this holder and a kind that depends on the screen: 11 for
                // the face screen, 8 for the other.
                videoView.setOnPreparedListener(new MediaPreparedListener(this, 11));
                videoView.setOnCompletionListener(new MediaCompletionListener(this, 11));
                break;
            }
            default: {
                SaveActivityMediaEncoder activity = (SaveActivityMediaEncoder) owner;
                activity.videoPath = path;
                videoView = activity.videoView;
                videoView.setOnPreparedListener(new MediaPreparedListener(this, 8));
                videoView.setOnCompletionListener(new MediaCompletionListener(this, 8));
                break;
            }
        }
        // The video source is set after both listeners are attached, so neither the prepared nor
        // the completion event is missed.
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        // If the media store insert fails, the exception is ignored, so the temp-file cleanup
        // below still runs.
        try {
            ContentValues contentValues = new ContentValues(3);
            contentValues.put(MediaStore.MediaColumns.TITLE, "Magic Music");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            contentValues.put(MediaStore.MediaColumns.DATA, new File(path).getAbsolutePath());
            owner.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception ignored) {
        }
        // The two .ts files are deleted after success and after failure alike, but not after a
        // cancel, which returns earlier.
        new File(PathUtils.getFilePath(owner, "tab1.ts")).delete();
        new File(PathUtils.getFilePath(owner, "tab2.ts")).delete();
    }
}
