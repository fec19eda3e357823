/*
 * Reacts to a MediaPlayer finishing playback by updating the screen it was built for. kind, fixed
 * at construction, picks the cast applied to target and the action taken. Kinds 0 to 4 set a
 * playback flag on an editor activity to true. Kinds 6 to 11 restart the videoView of a save
 * activity, so those previews loop. The caller must pair kind with the right target class; a
 * mismatched pair fails with ClassCastException only when playback completes.
 */
package app.editor.listeners2;

import android.media.MediaPlayer;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.Preview_Video;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;

import app.save.EncoderHolder;
import app.callback.ActivityHolder;

public final class MediaCompletionListener
        implements MediaPlayer.OnCompletionListener {
    /**
     * Selects the switch branch. Every value above 10 takes the default branch, which expects an
     * ActivityHolder wrapping a SaveActivityMediaEncoderFace.
     */
    public final int kind;

    /**
     * Either the activity itself or, for kinds 7, 8, 10 and the default, an EncoderHolder or
     * ActivityHolder whose owner field holds the save activity.
     */
    public final Object target;

    public MediaCompletionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                ((MainActivity) this.target).playing = true;
                return;
            case 1:
                ((MainActivityType5) this.target).playing = true;
                return;
            case 2:
                ((MainActivity_CutOut) this.target).playing = true;
                return;
            case 3:
                ((MainActivity_CutOut_Midle) this.target).playing = true;
                return;
            case 4:
                ((MainFaceActivity) this.target).isPlaybackActive = true;
                return;
            case 5:
                ((Preview_Video) this.target).getClass();
                return;
            // Calling start on the VideoView again after it completes replays the clip, which
            // gives the save preview its loop.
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
            default:
                ((SaveActivityMediaEncoderFace) ((ActivityHolder) this.target).owner).videoView.start();
                return;
        }
    }
}
