/*
 * Handles the background-removal screen's toolbar buttons, choosing the action by the index given
 * at construction. Indices 0 and 1 move mask snapshots between the activity's undo and redo
 * stacks, redraw the mask canvas and then re-apply the mask for the current mode. Index 2 starts a
 * MediaTask and 3 shows the exit dialog. Indices 4, 5 and 6 and every other value pick the brush,
 * erase, zoom or threshold tool by setting the activity's mode, which TouchModeListener reads to
 * decide whether and how a stroke paints.
 */
package app.editor.listeners;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

public final class BrushClickListener implements View.OnClickListener {

    public final RJD_RemoveBackgroundActivity activity;

    /**
     * Selects the action in onClick: 0 undo, 1 redo, 2 media task, 3 exit dialog, 4 to 6 a tool,
     * and anything else the threshold tool.
     */
    public final int index;

    public BrushClickListener(RJD_RemoveBackgroundActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (index) {

            case 0:
                // This local shadows the field of the same name; the whole switch shares one
                // scope, so later cases reassign it instead of declaring it again.
                RJD_RemoveBackgroundActivity activity = this.activity;
                if (activity.undoStack.size() > 0) {
                    // The canvas is wiped before redrawing so pixels from the undone stroke do not
                    // survive under the restored snapshot.
                    activity.maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    // Undo moves the newest snapshot onto redo, and the canvas then shows the
                    // snapshot below it, or orignalBitmap once none is left. Example: with
                    // snapshots A and B on undo, B moves to redo and A is drawn.
                    activity.redoStack.push((Bitmap) activity.undoStack.pop());
                    if (activity.undoStack.empty()) {
                        activity.maskCanvas.drawBitmap(activity.orignalBitmap, 0f, 0f, null);
                    } else {
                        activity.maskCanvas.drawBitmap((Bitmap) activity.undoStack.peek(), 0f, 0f, null);
                    }
                }
                // Runs even when nothing was undone, so the shown image always matches the mask
                // for the current mode: modeFinish restores masked pixels and any other mode
                // clears them.
                if (activity.mode == activity.modeFinish) {
                    activity.restoreMaskPixels();
                } else {
                    activity.clearMaskedPixels();
                }
                activity.updateUndoRedoButtons();
                break;

            case 1 :
                activity = this.activity;
                // Redo reverses an undo: the popped snapshot goes back onto undo and is drawn on
                // the cleared canvas as the current state.
                if (activity.redoStack.size() > 0) {
                    activity.maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    Bitmap topBitmap = (Bitmap) activity.redoStack.pop();
                    activity.undoStack.push(topBitmap);
                    activity.maskCanvas.drawBitmap(topBitmap, 0f, 0f, null);
                }
                if (activity.mode == activity.modeFinish) {
                    activity.restoreMaskPixels();
                } else {
                    activity.clearMaskedPixels();
                }
                activity.updateUndoRedoButtons();
                break;

            case 2 :
                activity = this.activity;
                // MediaTask receives the activity and an empty argument array.
                new MediaTask(activity).execute(new String[0]);
                break;

            case 3 :
                this.activity.showExitDialog();
                break;

            // Tool selection. In each case exactly one tool's icon and label get colour
            // browse_card, and the other three get header_background.
            case 4 :
                activity = this.activity;
                activity.brushToolIcon.setColorFilter(activity.getResources().getColor(R.color.browse_card));
                activity.brushToolLabel.setTextColor(activity.getResources().getColor(R.color.browse_card));
                activity.eraseToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.eraseToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.zoomToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.zoomToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.thresholdToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.thresholdToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.brushPanel.setVisibility(View.GONE);
                // Both the activity mode and the brush view mode become modeBrush, so
                // TouchModeListener paints transparent strokes into the mask.
                activity.mode = activity.modeBrush;
                activity.brushImageView.setMode(activity.modeBrush);
                activity.sizeTextView.setText("Brush size");
                // Radius and seek bar are set from the stored brushSize, so switching tools keeps
                // the last chosen size.
                activity.updateBrushRadius(activity.brushSize);
                activity.brushSizeSeekBar.setProgress(activity.brushSize);
                // The brush tool shows the image with masked pixels cleared and hides the touch
                // overlay; the erase tool does the reverse.
                activity.clearMaskedPixels();
                activity.touchOverlay.setVisibility(View.INVISIBLE);
                break;

            case 5 :
                activity = this.activity;
                activity.brushToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.brushToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.eraseToolIcon.setColorFilter(activity.getResources().getColor(R.color.browse_card));
                activity.eraseToolLabel.setTextColor(activity.getResources().getColor(R.color.browse_card));
                activity.zoomToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.zoomToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.thresholdToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.thresholdToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.brushPanel.setVisibility(View.GONE);
                activity.sizeTextView.setText("Brush size");
                // The brush view keeps modeBrush while the activity mode becomes modeFinish, so
                // strokes paint sourceBitmap back into the mask instead of clearing it.
                activity.brushImageView.setMode(activity.modeBrush);
                activity.mode = activity.modeFinish;
                activity.updateBrushRadius(activity.brushSize);
                activity.brushSizeSeekBar.setProgress(activity.brushSize);
                activity.restoreMaskPixels();
                activity.touchOverlay.setVisibility(View.VISIBLE);
                break;

            case 6 :
                activity = this.activity;
                activity.brushToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.brushToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.eraseToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.eraseToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.zoomToolIcon.setColorFilter(activity.getResources().getColor(R.color.browse_card));
                activity.zoomToolLabel.setTextColor(activity.getResources().getColor(R.color.browse_card));
                activity.thresholdToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.thresholdToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                // The brush view gets mode 0 here, as it does for the threshold tool.
                activity.brushImageView.setMode(0);
                // TouchModeListener paints only while strokeMode is modeBrush, modeFinish or
                // modeThreshold.
                activity.mode = activity.modeZoom;
                activity.sizeTextView.setText("Brush size");
                activity.clearMaskedPixels();
                activity.touchOverlay.setVisibility(View.INVISIBLE);
                activity.brushPanel.setVisibility(View.GONE);
                break;

            default :
                activity = this.activity;
                activity.brushToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.brushToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.eraseToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.eraseToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.zoomToolIcon.setColorFilter(activity.getResources().getColor(R.color.header_background));
                activity.zoomToolLabel.setTextColor(activity.getResources().getColor(R.color.header_background));
                activity.thresholdToolIcon.setColorFilter(activity.getResources().getColor(R.color.browse_card));
                activity.thresholdToolLabel.setTextColor(activity.getResources().getColor(R.color.browse_card));
                activity.brushImageView.setMode(0);
                // Mode 0 makes TouchModeListener's painting handler ignore every touch, pinch zoom
                // included, while the threshold tool is active.
                activity.mode = 0;
                activity.sizeTextView.setText("Brush size");
                // The threshold tool is the only one that shows the brush panel; every other tool
                // hides it.
                activity.brushPanel.setVisibility(View.VISIBLE);
                activity.touchOverlay.setVisibility(View.INVISIBLE);
                activity.clearMaskedPixels();
                break;
        }
    }
}
