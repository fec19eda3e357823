/*
 * Handles playback errors for two save screens: on any MediaPlayer error it deletes that screen's
 * video file and closes the screen. Action 0 means the activity is a SaveActivityMediaEncoder, and
 * any other value means a SaveActivityMediaEncoderFace, so the activity passed in must match the
 * code or the cast throws.
 */
package app.editor.listeners2;

import android.app.Activity;
import android.media.MediaPlayer;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;

import utils.FileUtils;

import java.io.File;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final int action;
    public final Activity activity;

    public MediaErrorListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        switch (this.action) {
            case 0:
                SaveActivityMediaEncoder encoder = (SaveActivityMediaEncoder) this.activity;
                FileUtils.deleteFile(new File(encoder.videoPath));
                encoder.finish();
                break;
            default:
                SaveActivityMediaEncoderFace faceEncoder = (SaveActivityMediaEncoderFace) this.activity;
                FileUtils.deleteFile(new File(faceEncoder.videoPath));
                faceEncoder.finish();
        }

        // Returning false tells MediaPlayer the error was not handled, so its completion listener,
        // if one is set, is called as well.
        return false;
    }
}
