/*
 * Handles the buttons of the cut-out zoom screen: index 0 starts a MediaTask for the activity, 1
 * closes the screen, and any other index flips cutOutView.
 */
package app.editor.listeners2;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ZoomBodyCutOutActivity;

import app.editor.listeners.MediaTask;

public final class ZoomBodyCutOutClickListener implements View.OnClickListener {
    public final int action;
    public final ZoomBodyCutOutActivity activity;

    public ZoomBodyCutOutClickListener(ZoomBodyCutOutActivity zoomBodyCutOutActivity, int action) {
        this.action = action;
        this.activity = zoomBodyCutOutActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                new MediaTask(this.activity).execute(new Void[0]);
                return;
            case 1:
                this.activity.finish();
                return;
            default:
                // Mirrors the cut-out horizontally.
                this.activity.cutOutView.setScaleX(this.activity.cutOutView.getScaleX() * -1.0f);
                return;
        }
    }
}
