/*
 * Undoes one thumbnail pick on a picker screen. A click on the delete icon clears the thumbnail
 * images, removes the wrapper from the screen's strip, drops the matching path from that screen's
 * static selection list and rewrites the count text. Mode 0 serves GalleryActivity, mode 1
 * GalleryActivityFace and any other mode GalleryActivity_CutOut; the SelectionHolder passed in
 * must be of that class or the cast fails.
 */
package app.editor.listeners2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;

import java.util.ArrayList;

import common.SelectionHolder;

public final class RemoveImageClick implements View.OnClickListener {
    public final int mode;
    public final SelectionHolder activity;
    public final ImageView closeIcon;
    public final ImageView image;
    public final FrameLayout layout;
    public final String path;

    /**
     * image and closeIcon follow the argument order here. GalleryItemClick passes the thumbnail
     * first and the delete button second.
     */
    public RemoveImageClick(SelectionHolder activity, ImageView image, ImageView closeIcon, FrameLayout layout, String path, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.image = image;
        this.closeIcon = closeIcon;
        this.layout = layout;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.image.setBackground(null);
                this.image.setImageBitmap(null);
                this.closeIcon.setBackgroundResource(0);
                GalleryActivity mainActivity = (GalleryActivity) this.activity;
                mainActivity.thumbnailStrip.removeView(this.layout);
                ArrayList<String> arrayList = GalleryActivity.selectedPhotos;
                // Only the first equal path is removed: if a path was picked twice, one copy
                // stays. The loop breaks straight after remove because continuing an ArrayList's
                // for-each iterator after a removal throws ConcurrentModificationException.
                for (String s : arrayList) {
                    if (s.equals(this.path)) {
                        arrayList.remove(s);
                        break;
                    }
                }
                // The count is read after removal, so three picks and one delete show "2 Images".
                // If no path matched, the count is unchanged.
                mainActivity.hintText.setText(GalleryActivity.selectedPhotos.size() + " Images");
                return;
            case 1:
                this.image.setBackground(null);
                this.image.setImageBitmap(null);
                this.closeIcon.setBackgroundResource(0);
                GalleryActivityFace mainActivity2 = (GalleryActivityFace) this.activity;
                mainActivity2.thumbnailStrip.removeView(this.layout);
                ArrayList<String> arrayList2 = GalleryActivityFace.selectedItems;
                for (String s2 : arrayList2) {
                    if (s2.equals(this.path)) {
                        arrayList2.remove(s2);
                        break;
                    }
                }
                // Same removal against GalleryActivityFace.selectedItems, with the count shown in
                // hintView.
                mainActivity2.hintView.setText(GalleryActivityFace.selectedItems.size() + " Images");
                return;
            default:
                this.image.setBackground(null);
                this.image.setImageBitmap(null);
                this.closeIcon.setBackgroundResource(0);
                GalleryActivity_CutOut mainActivity3 = (GalleryActivity_CutOut) this.activity;
                mainActivity3.thumbnailContainer.removeView(this.layout);
                ArrayList<String> arrayList3 = GalleryActivity_CutOut.tempBitmapList;
                for (String s3 : arrayList3) {
                    if (s3.equals(this.path)) {
                        arrayList3.remove(s3);
                        break;
                    }
                }
                // tempBitmapList holds path strings here, compared with equals as in the other
                // modes.
                mainActivity3.selectHintText.setText(GalleryActivity_CutOut.tempBitmapList.size() + " Images");
                return;
        }
    }
}
