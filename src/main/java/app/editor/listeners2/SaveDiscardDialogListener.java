/*
 * Dialog button handler that abandons the save. It closes the dialog, deletes the file at
 * videoPath (and for any index other than 0 also the one at outputPath), cancels the running
 * FFmpeg job, and clears AppConstants.creatingVideo. Clearing the flag lets the save screen's
 * buttons act again; the activity is then finished.
 */
package app.editor.listeners2;

import android.content.DialogInterface;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;

import java.io.File;

import utils.FileUtils;

public final class SaveDiscardDialogListener implements DialogInterface.OnClickListener {
    public final SaveActivityMediaEncoderFace activity;
    public final int action;

    public SaveDiscardDialogListener(SaveActivityMediaEncoderFace activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                dialogInterface.cancel();
                FileUtils.deleteFile(new File(this.activity.videoPath));
                // The FFmpeg job is cancelled before the flag is cleared, so the flag turns false
                // only after the encode has been told to stop.
                com.arthenica.mobileffmpeg.FFmpeg.cancel();
                config.AppConstants.creatingVideo = false;
                this.activity.finish();
                return;
            default:
                dialogInterface.cancel();
                FileUtils.deleteFile(new File(this.activity.videoPath));
                // Only this branch also removes outputPath; index 0 leaves that file in place.
                FileUtils.deleteFile(new File(this.activity.outputPath));
                com.arthenica.mobileffmpeg.FFmpeg.cancel();
                config.AppConstants.creatingVideo = false;
                this.activity.finish();
                return;
        }
    }
}
