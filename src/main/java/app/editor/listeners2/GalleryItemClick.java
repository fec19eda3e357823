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

import androidx.appcompat.widget.ListPopupWindow;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import java.util.ArrayList;

import app.models.FolderItem;
import app.models.GalleryImage;
import app.widget.PopupSpinner;

/**
 * Mode 0 opens a folder and mode 1 picks a photo in GalleryActivity. Any other mode forwards a
 * PopupSpinner dropdown pick. target must be of the matching type.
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
                // currentPath is what the photo query matches against bucket_display_name.
                selectionScreen.currentPath = ((FolderItem) selectionScreen.cachedItems.get(position)).name;
                selectionScreen.inPhotoMode = true;
                if (selectionScreen.currentPath != null) {
                    selectionScreen.folderPanel.setVisibility(4);
                    selectionScreen.photoPanel.setVisibility(0);
                    selectionScreen.titleText.setText(selectionScreen.currentPath);
                    selectionScreen.inPhotoMode = true;
                    selectionScreen.loadFolderPhotos();
                    return;
                }
                return;
            case 1:
                ArrayList<String> arrayList = GalleryActivity.selectedPhotos;
                if (arrayList == null) {
                    return;
                }
                // Picks stop at maxSelection. At the limit only the toast shows.
                if (arrayList.size() < ((GalleryActivity) this.target).maxSelection) {
                    GalleryActivity mainActivity = (GalleryActivity) this.target;
                    // A position past listItems, which the loader refills in place, is ignored.
                    if (position >= mainActivity.listItems.size()) {
                        return;
                    }
                    // The path is added before the thumbnail is built, so the counter already
                    // includes it.
                    GalleryActivity.selectedPhotos.add(((GalleryImage) mainActivity.listItems.get(position)).path);
                    mainActivity.hintText.setText(GalleryActivity.selectedPhotos.size() + " Selected");
                    ViewGroup thumbnailStrip = mainActivity.thumbnailStrip;
                    String filePath = ((GalleryImage) mainActivity.listItems.get(position)).path;
                    FrameLayout thumbnailWrapper = new FrameLayout(mainActivity.getApplicationContext());
                    // Sizes follow screen width. At 1080 px the wrapper is 140 px (0.13) and the
                    // image 129 px (0.12). Gravity 80 is Gravity.BOTTOM.
                    int thumbnailSizePx = (int) (MainCategory.screenWidth * 0.13d);
                    LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(thumbnailSizePx, thumbnailSizePx);
                    wrapperParams.gravity = 80;
                    thumbnailWrapper.setLayoutParams(wrapperParams);
                    ImageView thumbnail = new ImageView(mainActivity);
                    int innerSizePx = (int) (MainCategory.screenWidth * 0.12d);
                    FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(innerSizePx, innerSizePx);
                    imgParams.gravity = 80;
                    thumbnail.setPadding(4, 4, 4, 4);
                    thumbnail.setLayoutParams(imgParams);
                    thumbnailWrapper.addView(thumbnail);
                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Load the picked image into the thumbnail with a placeholder
                    l1.a_2 requestOptions = new l1.g_2();
                    requestOptions.f(W0.k_2.b);
                    requestOptions.b();
                    requestOptions.o(2131165481);
                    com.bumptech.glide.b_2.d(mainActivity.getApplicationContext()).m(filePath).a(requestOptions).I(thumbnail);
                    ImageView deleteButton = new ImageView(mainActivity.getApplicationContext());
                    // The delete badge is sized from screen height. At 1920 px it is 96 px square,
                    // 38 px from the top and 19 px from the left. Gravity 5 is Gravity.RIGHT.
                    int btnSize = MainCategory.screenHeight / 20;
                    FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(btnSize, btnSize);
                    btnParams.gravity = 5;
                    btnParams.topMargin = MainCategory.screenHeight / 50;
                    btnParams.leftMargin = MainCategory.screenHeight / 100;
                    deleteButton.setLayoutParams(btnParams);
                    deleteButton.setBackgroundResource(2131165385);
                    thumbnailWrapper.addView(deleteButton);
                    // Mode 0 ties removal to GalleryActivity and to this same filePath, so the
                    // entry removed is the one added here.
                    deleteButton.setOnClickListener(new RemoveImageClick(mainActivity, thumbnail, deleteButton, thumbnailWrapper, filePath, 0));
                    thumbnailStrip.addView(thumbnailWrapper);
                    ((HorizontalScrollView) mainActivity.thumbnailStrip.getParent()).fullScroll(66);
                    return;
                }
                Toast.makeText(((GalleryActivity) this.target).getApplicationContext(), "Completed select Images", 0).show();
                return;
            default:
                PopupSpinner wrapperSpinner = (PopupSpinner) this.target;
                // A negative position takes the popup's current selection instead of an adapter
                // item.
                PopupSpinner.select(wrapperSpinner, position < 0 ? wrapperSpinner.popupWindow.getSelectedItem() : wrapperSpinner.getAdapter().getItem(position));
                AdapterView.OnItemClickListener userItemListener = wrapperSpinner.getOnItemClickListener();
                ListPopupWindow internalPopup = wrapperSpinner.popupWindow;
                if (userItemListener != null) {
                    // A missing view or a negative position is filled from the popup's selection
                    // before calling the user listener.
                    if (itemView == null || position < 0) {
                        itemView = internalPopup.getSelectedView();
                        position = internalPopup.getSelectedItemPosition();
                        unused = internalPopup.getSelectedItemId();
                    }
                    userItemListener.onItemClick(internalPopup.getListView(), itemView, position, unused);
                }
                // The popup is dismissed even when no listener is set.
                internalPopup.dismiss();
                return;
        }
    }
}
