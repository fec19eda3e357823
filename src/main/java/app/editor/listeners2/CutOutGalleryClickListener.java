/*
 * Handles two button clicks on the cut-out gallery screen; the mode given at construction chooses
 * which. Mode 0 acts as back: it brings the album list back over the photo grid and restores the
 * title, or falls through to the activity's back handling when the list is already showing. Any
 * other mode empties the shared static selection list, resets the count text and clears the
 * thumbnail strip.
 */
package app.editor.listeners2;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;

import java.util.ArrayList;

public final class CutOutGalleryClickListener implements View.OnClickListener {

    private final GalleryActivity_CutOut owner;

    private final int mode;

    public CutOutGalleryClickListener(GalleryActivity_CutOut activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                GalleryActivity_CutOut activity = this.owner;
                View listLayer = activity.listLayer;
                // A null list layer goes straight to the back handling.
                if (listLayer != null && listLayer.getVisibility() == View.INVISIBLE) {
                    activity.listLayer.setVisibility(View.VISIBLE);
                    activity.gridLayer.setVisibility(View.INVISIBLE);
                    activity.titleText.setText("Select Photo");
                } else {
                    GalleryActivity_CutOut.callSuperBackPressed(activity);
                }
                return;
            default:
                ArrayList arr = GalleryActivity_CutOut.tempBitmapList;
                // Cleared before the text is built, so the count written next reads "0 Selected".
                arr.clear();
                GalleryActivity_CutOut activity2 = this.owner;
                activity2.selectHintText.setText(arr.size() + " Selected");
                activity2.thumbnailContainer.removeAllViews();
        }
    }
}
