/*
 * Restarts the trim screen's MediaPlayer as soon as a seek completes, so playback resumes from the
 * newly chosen position. It reaches the activity through the value field of a Holder rather than a
 * direct reference, and casts it to TrimMusicActicity when called.
 */
package app.editor.listeners2;

import android.media.MediaPlayer;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.TrimMusicActicity;

import refs.Holder;

public final class TrimMusicSeekListener implements MediaPlayer.OnSeekCompleteListener {
    public final Holder activityRef;

    public TrimMusicSeekListener(Holder holder) {
        this.activityRef = holder;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        ((TrimMusicActicity) this.activityRef.value).mediaPlayer.start();
    }
}
