/*
 * Handles two button clicks on the face gallery screen, chosen by the mode given at construction.
 * Mode 0 acts as back: it puts the album list back over the photo grid and resets the title, or
 * uses the activity's back handling when the list is already visible. Any other mode empties the
 * shared static selectedItems, resets the count text and removes all thumbnails from the strip.
 */
package app.editor.listeners2;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;

import java.util.ArrayList;

public final class ToggleGalleryClickListener implements View.OnClickListener {
    public ToggleGalleryClickListener(GalleryActivityFace activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                GalleryActivityFace face = this.owner;
                View listContainer = face.listContainer;
                // A null list container goes straight to the back handling.
                if (listContainer != null && listContainer.getVisibility() == View.INVISIBLE) {
                    face.listContainer.setVisibility(View.VISIBLE);
                    face.gridContainer.setVisibility(View.INVISIBLE);
                    face.titleView.setText("Select Photo");
                } else {
                    GalleryActivityFace.callSuperBackPressed(face);
                }
                return;
            default:
                ArrayList arr = GalleryActivityFace.selectedItems;
                // Cleared first, so the text built next reads "0 Selected".
                arr.clear();
                GalleryActivityFace face2 = this.owner;
                face2.hintView.setText(arr.size() + " Selected");
                face2.thumbnailStrip.removeAllViews();
        }
    }

    private final GalleryActivityFace owner;
    private final int mode;
}
