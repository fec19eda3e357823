/*
 * Turns a list tap into a selection step. A folder tap stores the folder's bucket name in
 * currentPath, swaps the folder panel for the photo panel and calls loadGallery. A photo tap
 * appends the image path to the shared selectedPhotos list and adds a thumbnail with its own
 * delete button to thumbnailStrip, up to maxSelection entries. GalleryActivityClick later empties
 * that list and strip, and RemoveImageClick trims them one entry at a time.
 */
package app.editor.listeners2;

import android.view.KeyEvent;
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
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import java.util.ArrayList;

import app.gallery.model.FolderItem;
import app.gallery.model.GalleryImage;

/**
 * Mode 0 opens a folder and mode 1 picks a photo in GalleryActivity. Any other mode forwards a
 * MaterialAutoCompleteTextView dropdown pick. target must be of the matching type.
 */
public final class GalleryItemClick implements AdapterView.OnItemClickListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public GalleryItemClick(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView dropdown, View itemView, int position, long unused) {
        switch (this.mode) {
            case 0:
                GalleryActivity selectionScreen = (GalleryActivity) this.target;
                // The tapped position is used as an index into cachedItems, the list the folder
                // adapter was built over.
                selectionScreen.currentPath = ((FolderItem) selectionScreen.cachedItems.get(position)).bucketName;
                // inPhotoMode is set even when bucketName is null. In that case the panels and
                // title are left unchanged.
                selectionScreen.inPhotoMode = true;
                if (selectionScreen.currentPath != null) {
                    selectionScreen.folderPanel.setVisibility(View.INVISIBLE);
                    selectionScreen.photoPanel.setVisibility(View.VISIBLE);
                    selectionScreen.titleText.setText(selectionScreen.currentPath);
                    selectionScreen.inPhotoMode = true;
                    selectionScreen.loadGallery();
                    return;
                }
                return;
            case 1:
                ArrayList<String> arrayList = GalleryActivity.selectedPhotos;
                if (arrayList == null) {
                    return;
                }
                // The check runs before adding, so the list can reach maxSelection exactly: with a
                // limit of 3 and 2 picks, this tap adds the third, and the next tap shows the
                // toast.
                if (arrayList.size() < ((GalleryActivity) this.target).maxSelection) {
                    GalleryActivity gallery = (GalleryActivity) this.target;
                    // A position beyond listItems is ignored, with no toast.
                    if (position >= gallery.listItems.size()) {
                        return;
                    }
                    // Nothing here checks whether the path is already in the list, so the same
                    // image tapped twice is added twice.
                    GalleryActivity.selectedPhotos.add(((GalleryImage) gallery.listItems.get(position)).imagePath);
                    gallery.hintText.setText(GalleryActivity.selectedPhotos.size() + " Selected");
                    ViewGroup thumbnailStrip = gallery.thumbnailStrip;
                    String filePath = ((GalleryImage) gallery.listItems.get(position)).imagePath;
                    FrameLayout thumbnailWrapper = new FrameLayout(gallery.getApplicationContext());
                    // Sizes are fractions of the screen width: at 1080 px the wrapper is
                    // (int)140.4 = 140 px square and the image is (int)129.6 = 129 px.
                    int thumbnailSizePx = (int) (MainCategory.screenWidth * 0.13d);
                    LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(thumbnailSizePx, thumbnailSizePx);
                    wrapperParams.gravity = 80;
                    thumbnailWrapper.setLayoutParams(wrapperParams);
                    ImageView thumbnail = new ImageView(gallery);
                    int innerSizePx = (int) (MainCategory.screenWidth * 0.12d);
                    FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(innerSizePx, innerSizePx);
                    imgParams.gravity = 80;
                    thumbnail.setPadding(4, 4, 4, 4);
                    thumbnail.setLayoutParams(imgParams);
                    thumbnailWrapper.addView(thumbnail);
                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Load the picked image into the thumbnail with a placeholder
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    requestOptions.centerCrop();
                    requestOptions.placeholder(2131165481);
                    Glide.with(gallery.getApplicationContext()).load(filePath).apply(requestOptions).into(thumbnail);
                    ImageView deleteButton = new ImageView(gallery.getApplicationContext());
                    // The delete button's side is a twentieth of the screen height, with margins
                    // of a fiftieth and a hundredth. At 1920 px that gives 96 px, a top margin of
                    // 38 px and a left margin of 19 px.
                    int btnSize = MainCategory.screenHeight / 20;
                    FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(btnSize, btnSize);
                    btnParams.gravity = 5;
                    btnParams.topMargin = MainCategory.screenHeight / 50;
                    btnParams.leftMargin = MainCategory.screenHeight / 100;
                    deleteButton.setLayoutParams(btnParams);
                    deleteButton.setBackgroundResource(2131165385);
                    thumbnailWrapper.addView(deleteButton);
                    // The thumbnail and delete button are passed in that order, as image and
                    // closeIcon. Mode 0 makes RemoveImageClick treat the holder as
                    // GalleryActivity.
                    deleteButton.setOnClickListener(new RemoveImageClick(gallery, thumbnail, deleteButton, thumbnailWrapper, filePath, 0));
                    thumbnailStrip.addView(thumbnailWrapper);
                    ((HorizontalScrollView) gallery.thumbnailStrip.getParent()).fullScroll(66);
                    return;
                }
                // Reached when the list already holds maxSelection or more paths.
                Toast.makeText(((GalleryActivity) this.target).getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                return;
            default:
                // This branch casts target to MaterialAutoCompleteTextView, so the listener must
                // be built with that view.
                MaterialAutoCompleteTextView autoComplete = (MaterialAutoCompleteTextView) this.target;
                // A negative position takes the popup's current selection instead of an adapter
                // item. performCompletion sets the text, calls the user listener and dismisses
                // the popup.
                if (position >= 0) {
                    autoComplete.setListSelection(position);
                }
                autoComplete.performCompletion();
                return;
        }
    }
}
