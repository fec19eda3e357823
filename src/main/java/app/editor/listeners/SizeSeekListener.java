/*
 * Reacts to two seek bars on the background-removal screen: index 0 sets the brush radius, and any
 * other index sets the vertical offset between finger and brush. Only progress changes act; the
 * tracking callbacks call private helpers whose bodies are empty.
 */
package app.editor.listeners;

import android.widget.SeekBar;

import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_BrushImageView;
import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

public final class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RJD_RemoveBackgroundActivity activity;
    public final int index;

    public SizeSeekListener(RJD_RemoveBackgroundActivity activity,int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (index) {

            case 0:
                RJD_RemoveBackgroundActivity activity = this.activity;
                if (activity.mode == activity.modeDefault) {
                    // In this mode the value is computed but not applied.
                    int remainingThreshold = (activity.thresholdLimit - activity.stepSize) / activity.thresholdLimit;
                    return;
                }
                // In any mode other than modeDefault, the new progress becomes the brush radius
                // straight away.
                activity.updateBrushRadius(progress);
                break;

            default:
                activity = this.activity;
                // The offset in pixels is progress times density, truncated, plus 1, so progress 0
                // still gives 1. Example: progress 10 at density 2.0 gives 21.
                float offset = activity.brushOffset = (int) (((float) progress) * activity.density) + 1;
                RJD_BrushImageView brushView = activity.brushImageView;
                // The cursor moves by the change in offset, not the whole offset, because centerY
                // already includes the old one. Example: touchOffset going from 11 to 21 moves
                // centerY down by 10.
                float delta = offset - brushView.touchOffset;
                brushView.centerY += delta;
                brushView.touchOffset = offset;
                brushView.invalidate();
                break;

        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        updateBar(seekBar);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        applyBar(seekBar);
    }

    private void updateBar(SeekBar seekBar) {

    }

    private void applyBar(SeekBar seekBar) {

    }

    private void clearBar(SeekBar seekBar) {

    }

    private void resetBar(SeekBar seekBar) {

    }
}
