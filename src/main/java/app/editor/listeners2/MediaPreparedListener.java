/*
 * Starts playback once a MediaPlayer has finished preparing, and records on the screen it was
 * built for that playback began. kind, fixed at construction, chooses how target is cast. Kinds 0
 * to 5 start the prepared player itself. Kinds 6 to 11 start a save activity's VideoView, reached
 * directly or through an EncoderHolder or ActivityHolder. Kind 12 resumes a music trim screen, and
 * any other value drives a download list. For kinds 0 to 4, the flags set here are the same fields
 * MediaCompletionListener sets for its matching kinds.
 */
package app.editor.listeners2;

import android.media.MediaPlayer;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.Preview_Video;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.TrimMusicActicity;

import app.save.EncoderHolder;
import app.callback.ActivityHolder;
import app.gallery.DownloadDismissListener;

public final class MediaPreparedListener
        implements MediaPlayer.OnPreparedListener {
    /**
     * Values 0 to 12 have their own branch. Every other value takes the default, which expects a
     * DownloadDismissListener.
     */
    public final int kind;

    /**
     * Must match kind, otherwise the cast in onPrepared throws ClassCastException.
     */
    public final Object target;

    public MediaPreparedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                // The player passed in is the one that has just finished preparing, so it can be
                // started here directly.
                mediaPlayer.start();
                ((MainActivity) this.target).playing = true;
                return;
            case 1:
                mediaPlayer.start();
                ((MainActivityType5) this.target).playing = true;
                return;
            case 2:
                mediaPlayer.start();
                ((MainActivity_CutOut) this.target).playing = true;
                return;
            case 3:
                mediaPlayer.start();
                ((MainActivity_CutOut_Midle) this.target).playing = true;
                return;
            case 4:
                mediaPlayer.start();
                ((MainFaceActivity) this.target).isPlaybackActive = true;
                return;
            case 5:
                mediaPlayer.start();
                ((Preview_Video) this.target).getClass();
                return;
            // These kinds ignore the mediaPlayer argument and start the VideoView instead, which
            // drives its own player.
            case 6:
                ((SaveActivityMediaEncoder) this.target).videoView.start();
                return;
            case 7:
                ((SaveActivityMediaEncoder) ((EncoderHolder) this.target).owner).videoView.start();
                return;
            case 8:
                ((SaveActivityMediaEncoder) ((ActivityHolder) this.target).owner).videoView.start();
                return;
            case 9:
                ((SaveActivityMediaEncoderFace) this.target).videoView.start();
                return;
            case 10:
                ((SaveActivityMediaEncoderFace) ((EncoderHolder) this.target).owner).videoView.start();
                return;
            case 11:
                ((SaveActivityMediaEncoderFace) ((ActivityHolder) this.target).owner).videoView.start();
                return;
            case 12:
                TrimMusicActicity trimMusicActivity = (TrimMusicActicity) this.target;
                // Seeking before start makes playback begin at the trim start position rather than
                // at the beginning of the track.
                trimMusicActivity.mediaPlayer.seekTo(trimMusicActivity.trimStartSeconds);
                trimMusicActivity.mediaPlayer.start();
                return;
            default:
                DownloadDismissListener downloadDismissListener = (DownloadDismissListener) this.target;
                // Once the media is ready, starts the adapter's shared player and hides the row's
                // progress bar.
                downloadDismissListener.owner.adapter.player.start();
                downloadDismissListener.owner.holder.progressBar.setVisibility(View.GONE);
                return;
        }
    }

}
