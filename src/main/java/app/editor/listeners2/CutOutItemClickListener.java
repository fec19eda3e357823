/*
 * Handles taps on the cut-out gallery's two lists, chosen by the mode given at construction. Mode
 * 0 is the album list: the tapped album's bucketName becomes pendingPath, the photo grid replaces
 * the list under a title of that name, and loadGallery starts the album's image scan. Any other
 * mode is the photo grid: the tapped image's path is appended to the shared static selection, the
 * count text is updated, and a thumbnail with a remove icon is appended to the strip, which then
 * scrolls to show it.
 */
package app.editor.listeners2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.gallery.model.FolderItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import java.util.ArrayList;

public final class CutOutItemClickListener implements AdapterView.OnItemClickListener {
    private final GalleryActivity_CutOut owner;
    private final int mode;
    public CutOutItemClickListener(GalleryActivity_CutOut activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        switch (mode) {
            case 0:
                GalleryActivity_CutOut activity = this.owner;
                // index is read as a position in galleryItems, the list the album adapter is built
                // over.
                activity.pendingPath = activity.galleryItems.get(index).bucketName;
                // Set before the null check, so it is true even when the tapped album has no name
                // and nothing else changes.
                activity.albumMode = true;
                if (activity.pendingPath != null) {
                    activity.listLayer.setVisibility(View.INVISIBLE);
                    activity.gridLayer.setVisibility(View.VISIBLE);
                    activity.titleText.setText(activity.pendingPath);
                    activity.albumMode = true;
                    activity.loadGallery();
                }
                return;
            default:
                ArrayList arr = GalleryActivity_CutOut.tempBitmapList;
                // A null static selection list makes the tap do nothing.
                if (arr != null) {
                    int sz = arr.size();
                    GalleryActivity_CutOut activity1 = this.owner;
                    // The limit is checked before adding, so this path never grows the list past
                    // selectLimit. At the limit only a short toast shows.
                    if (sz >= activity1.selectLimit) {
                        Toast.makeText(activity1.getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                    } else if (index < activity1.listItems.size()) {
                        // Paths are stored rather than ids; the same image tapped twice is added
                        // twice, each time with its own thumbnail.
                        arr.add(activity1.listItems.get(index).imagePath);
                        activity1.selectHintText.setText(arr.size() + " Selected");
                        ViewGroup container = activity1.thumbnailContainer;
                        String path = activity1.listItems.get(index).imagePath;
                        // Thumbnail with a remove icon, appended to the selection strip
                        FrameLayout frame = new FrameLayout(activity1.getApplicationContext());
                        // Frame side is 13% of screen width; on a 1080-pixel-wide screen
                        // (int)(1080 * 0.13) gives 140 pixels, and the image inside gets
                        // (int)(1080 * 0.12) = 129.
                        int frameSize = (int) (MainCategory.screenWidth * 0.13);
                        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(frameSize, frameSize);
                        // 80 is the platform's bottom gravity, so the frame sits at the bottom of
                        // the strip's row.
                        frameParams.gravity = 80;
                        frame.setLayoutParams(frameParams);
                        ImageView img = new ImageView(activity1);
                        int imgSize = (int) (MainCategory.screenWidth * 0.12);
                        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(imgSize, imgSize);
                        imgParams.gravity = 80;
                        img.setPadding(4, 4, 4, 4);
                        img.setLayoutParams(imgParams);
                        frame.addView(img);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        RequestOptions options = new RequestOptions();
                        // No disk caching; Glide loads the file path into the view center-cropped,
                        // with a placeholder shown until it arrives.
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        options.centerCrop();
                        options.placeholder(2131165481);
                        Glide.with(activity1.getApplicationContext()).load(path).apply(options).into(img);
                        ImageView closeIcon = new ImageView(activity1.getApplicationContext());
                        // The remove icon is a twentieth of the screen height square, held at the
                        // right edge by gravity 5 and offset by a fiftieth and a hundredth of the
                        // height; at 1920 pixels that is 96 pixels with margins 38 and 19.
                        int iconSize = MainCategory.screenHeight / 20;
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                        iconParams.gravity = 5;
                        iconParams.topMargin = MainCategory.screenHeight / 50;
                        iconParams.leftMargin = MainCategory.screenHeight / 100;
                        closeIcon.setLayoutParams(iconParams);
                        closeIcon.setBackgroundResource(2131165385);
                        frame.addView(closeIcon);
                        // Given this entry's views, frame and path with mode 2; the face gallery
                        // passes mode 1.
                        closeIcon.setOnClickListener(new RemoveImageClick(activity1, img, closeIcon, frame, path, 2));
                        // After the frame is added, the strip's parent is cast to
                        // HorizontalScrollView and scrolled fully right (66 is the platform's
                        // right focus direction) so the new thumbnail shows; the cast needs that
                        // parent to be a HorizontalScrollView.
                        container.addView(frame);
                        ((HorizontalScrollView)activity1.thumbnailContainer.getParent()).fullScroll(66);
                    }
                }
                return;
        }
    }
}
