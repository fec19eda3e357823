/*
 * Handles two kinds of tap on GalleryActivity, chosen by mode. Mode 0 acts as back: from the photo
 * panel it returns to the folder panel, and otherwise it calls performBack. Any other mode drops
 * every picked photo, empties the thumbnail strip and resets the count.
 */
package app.editor.listeners2;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;

public final class GalleryActivityClick implements View.OnClickListener {
    public final int mode;
    public final GalleryActivity activity;

    public GalleryActivityClick(GalleryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                View folderPanel = this.activity.folderPanel;
                // A missing folder panel, or one in any state but INVISIBLE, means there is no
                // inner panel to go back to, so the activity's own back runs instead.
                if (folderPanel == null || folderPanel.getVisibility() != View.INVISIBLE) {
                    GalleryActivity.performBack(this.activity);
                    return;
                }
                this.activity.folderPanel.setVisibility(View.VISIBLE);
                this.activity.photoPanel.setVisibility(View.INVISIBLE);
                this.activity.titleText.setText("Select Photo");
                return;
            default:
                GalleryActivity.selectedPhotos.clear();
                // The list was just cleared, so this always reads "0 Selected".
                this.activity.hintText.setText(GalleryActivity.selectedPhotos.size() + " Selected");
                this.activity.thumbnailStrip.removeAllViews();
                return;
        }
    }
}
