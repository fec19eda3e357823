/*
 * Dialog button handler for the save screen that abandons video creation. Both actions cancel the
 * dialog, delete the video at videoPath, cancel any FFmpeg run, clear AppConstants.creatingVideo
 * and finish the screen. Any action other than 0 also deletes outputPath and calls
 * FileUtils.cleanUp.
 */
package app.editor.listeners2;

import android.content.DialogInterface;

import com.arthenica.mobileffmpeg.FFmpeg;
import config.AppConstants;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;

import utils.FileUtils;

import java.io.File;

public final class SaveDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SaveActivityMediaEncoder encoder;

    public SaveDialogClickListener(SaveActivityMediaEncoder encoder, int action) {
        this.action = action;
        this.encoder = encoder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SaveActivityMediaEncoder saveActivity;
        switch (this.action) {
            case 0:
                dialog.cancel();
                saveActivity = this.encoder;
                FileUtils.deleteFile(new File(saveActivity.videoPath));

                try {
                    // An exception from cancelling is swallowed, so the flag reset and finish
                    // below still run.
                    FFmpeg.cancel();
                } catch (Exception exception) {
                }

                AppConstants.creatingVideo = false;
                saveActivity.finish();
                break;
            default:
                dialog.cancel();
                saveActivity = this.encoder;
                FileUtils.deleteFile(new File(saveActivity.videoPath));
                FileUtils.deleteFile(new File(saveActivity.outputPath));

                try {
                    FFmpeg.cancel();
                    // cleanUp sits in the same try as FFmpeg.cancel, so it is skipped if cancel
                    // throws.
                    FileUtils.cleanUp();
                } catch (Exception exception) {
                }

                AppConstants.creatingVideo = false;
                saveActivity.finish();
        }

    }
}
