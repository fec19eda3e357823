package listeners;

import android.widget.TextView;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.TrimMusicActicity;

import app.editor.listeners2.TrimMusicSeekListener;
import refs.Holder;
import seekbar.RangeSeekBar;

/**
 * Follows the trim range: stores the start (ms) as the trim position, shows start and end as
 * [h:]m:ss and replays the preview from the new start. The seek bar also reports once on
 * registration, before the player exists.
 */
public final class RangeChangeListener implements RangeSeekBar.OnRangeSeekbarChangeListener {
    public final TrimMusicActicity activity;
    public final TextView startLabel;
    public final TextView endLabel;

    public RangeChangeListener(TrimMusicActicity activity, TextView startLabel, TextView endLabel) {
        this.activity = activity;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
    }

    @Override
    public final void valueChanged(Number minValue, Number maxValue) {
        TrimMusicActicity act = this.activity;
        act.position = minValue.intValue();
        act.trimStartSeconds = minValue.intValue();
        startLabel.setText(TrimMusicActicity.formatDuration(minValue.longValue()));
        endLabel.setText(TrimMusicActicity.formatDuration(maxValue.longValue()));
        if (act.mediaPlayer != null) {
            try {
                act.mediaPlayer.setOnSeekCompleteListener(new TrimMusicSeekListener(new Holder(act)));
                act.mediaPlayer.seekTo(minValue.intValue());
            } catch (Exception ignored) {
            }
        }
    }
}
