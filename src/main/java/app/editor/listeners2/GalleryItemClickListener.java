/*
 * Handles taps on the face gallery's album list and photo grid, chosen by the mode given at
 * construction. Mode 0 takes the tapped album's bucketName, switches from the list to the grid
 * titled with that name and calls loadGallery to scan that album. Any other mode appends the
 * tapped image's path to the shared static selectedItems, updates the count text and appends a
 * thumbnail with a remove icon to the strip, then scrolls it to the end.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import java.util.ArrayList;

public final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    public GalleryItemClickListener(GalleryActivityFace activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        switch (mode) {
            case 0:
                GalleryActivityFace face = this.owner;
                // index is used as a position in albumList, which backs the album adapter.
                face.bucketName = (face.albumList.get(index)).bucketName;
                // Set ahead of the null check, so it becomes true even when the album name is null
                // and the view stays as it is.
                face.usePrimaryHandler = true;
                if (face.bucketName != null) {
                    face.listContainer.setVisibility(View.INVISIBLE);
                    face.gridContainer.setVisibility(View.VISIBLE);
                    face.titleView.setText(face.bucketName);
                    face.usePrimaryHandler = true;
                    face.loadGallery();
                }
                return;
            default:
                ArrayList arr = GalleryActivityFace.selectedItems;
                // If the static selection list is null, the tap has no effect.
                if (arr != null) {
                    int sz = arr.size();
                    GalleryActivityFace face2 = this.owner;
                    // The limit is checked before adding, so this path never grows the list past
                    // selectionLimit. At the limit only a short toast shows.
                    if (sz >= face2.selectionLimit) {
                        Toast.makeText(face2.getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                    } else if (index < face2.folderList.size()) {
                        // The path is stored, not the id, so tapping one image twice adds two
                        // entries and two thumbnails.
                        arr.add((face2.folderList.get(index)).imagePath);
                        face2.hintView.setText(arr.size() + " Selected");
                        ViewGroup strip = face2.thumbnailStrip;
                        // Thumbnail with a remove icon, appended to the selection strip
                        FrameLayout frame = new FrameLayout(face2.getApplicationContext());
                        // 13% of screen width; a 720-pixel-wide screen gives (int)(720 * 0.13) =
                        // 93 for the frame and (int)(720 * 0.12) = 86 for the image.
                        int frameSize = (int) (MainCategory.screenWidth * 0.13);

                        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(frameSize, frameSize);
                        // 80 is the platform's bottom gravity, aligning the frame to the strip's
                        // bottom.
                        frameParams.gravity = 80;
                        frame.setLayoutParams(frameParams);

                        ImageView img = new ImageView(face2);
                        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int) (MainCategory.screenWidth * 0.12), (int) (MainCategory.screenWidth * 0.12));
                        imgParams.gravity = 80;
                        img.setPadding(4, 4, 4, 4);
                        img.setLayoutParams(imgParams);
                        frame.addView(img);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        RequestOptions options = new RequestOptions();
                        // Glide skips the disk cache and center-crops the file into the view, with
                        // a placeholder until it loads.
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        options.centerCrop();
                        options.placeholder(2131165481);
                        Glide.with(face2.getApplicationContext()).load((face2.folderList.get(index)).imagePath).apply(options).into(img);


                        ImageView closeIcon = new ImageView(face2.getApplicationContext());
                        // A square of a twentieth of screen height at the right edge (gravity 5);
                        // at 1280 pixels high that is 64 pixels, with top margin 25 and left
                        // margin 12.
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(MainCategory.screenHeight / 20, MainCategory.screenHeight / 20);
                        iconParams.gravity = 5;
                        iconParams.topMargin = MainCategory.screenHeight / 50;
                        iconParams.leftMargin = MainCategory.screenHeight / 100;
                        closeIcon.setLayoutParams(iconParams);
                        closeIcon.setBackgroundResource(2131165385);
                        frame.addView(closeIcon);
                        // Receives this entry's views, frame and path with mode 1.
                        closeIcon.setOnClickListener(new RemoveImageClick(face2, img, closeIcon, frame, (face2.folderList.get(index)).imagePath, 1));
                        // After the frame is added, the strip's parent is cast to
                        // HorizontalScrollView and scrolled fully right (66 is the platform's
                        // right focus direction); that cast requires the parent to be a
                        // HorizontalScrollView.
                        strip.addView(frame);
                        ((HorizontalScrollView) face2.thumbnailStrip.getParent()).fullScroll(66);
                    }
                }
                return;
        }
    }

    private final GalleryActivityFace owner;
    /**
     * 0 for the album list, any other value for the photo grid.
     */
    private final int mode;
}
