/*
 * Handles one click for a target chosen by kind: 0 selects a colour swatch and recolours the
 * remove-background screen, while 1, 2 and any other value open the cropper for a template image
 * from MainActivity, MainActivityType5 or MainFaceActivity. target and data are cast according to
 * kind, so a mismatch fails with ClassCastException at click time. Each crop path records the slot
 * index, reads that slot's width and height from the template's infor.txt, locks the crop to that
 * ratio and starts CropImageActivity with request code 203.
 */
package app.editor.listeners;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import callbacks.SwatchListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

import java.io.File;

import app.template.TemplateInfo;

public final class CropClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick.
     */
    public final int kind;

    public final Object target;

    /**
     * Swatch row for kind 0; zero-based template image slot for the crop kinds.
     */
    public final int position;

    /**
     * The row's SwatchViewHolder for kind 0; the image file path String for the crop kinds.
     */
    public final Object data;

    public CropClickListener(Object target, int position, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SwatchAdapter swatchAdapter = (SwatchAdapter) this.target;
                // The clicked row is marked at once; refreshSelection below redraws every row so
                // the old one loses its ring.
                swatchAdapter.selectedPosition = this.position;
                SwatchViewHolder swatchViewHolder = (SwatchViewHolder) this.data;
                Context context = swatchAdapter.rootView.getContext();

                Drawable drawable = context.getResources().getDrawable(R.drawable.swatch_selected);
                swatchViewHolder.selectionView.setBackground(drawable);

                SwatchListener listener = swatchAdapter.listener;
                if (listener != null) {
                    // The entry is unboxed before the position check, so even entry 0 must be a
                    // non-null Integer.
                    int color = (Integer) swatchAdapter.colors.get(this.position);
                    // The listener's activity must be the remove-background screen, or this cast
                    // throws.
                    RJD_RemoveBackgroundActivity removeBackgroundActivity = (RJD_RemoveBackgroundActivity) listener.activity;
                    if (this.position == 0) {
                        // Position 0 is the no-colour swatch and clears the background to 0, fully
                        // transparent.
                        removeBackgroundActivity.rootLayout.setBackgroundColor(0);
                    } else {
                        removeBackgroundActivity.rootLayout.setBackgroundColor(color);
                    }
                }
                swatchAdapter.refreshSelection();
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                int index = this.position;
                mainActivity.cropIndex = index;
                // getImageWidth and getImageHeight receive index + 1, so slot 0 asks for entry 1.
                int entry = index + 1;
                int cropWidth = TemplateInfo.getImageWidth(entry, paths.PathUtils.templateDir(mainActivity, mainActivity.sourceLink) + "/infor.txt");
                Uri uriFromFile = Uri.fromFile(new File((String) this.data));
                CropImageOptions cropOptions = new CropImageOptions();
                int cropHeight = TemplateInfo.getImageHeight(entry, paths.PathUtils.templateDir(mainActivity, mainActivity.sourceLink) + "/infor.txt");
                // Fixing the ratio at the slot's width to height keeps the crop that shape, so a
                // 600 × 800 slot locks to 3:4.
                cropOptions.aspectRatioX = cropWidth;
                cropOptions.aspectRatioY = cropHeight;
                cropOptions.fixAspectRatio = true;

                cropOptions.validate();
                cropOptions.validate();
                // Source URI and options travel in a nested bundle under the cropper's extra keys;
                // the result returns to this activity's onActivityResult with request code 203.
                Intent intent = new Intent();
                intent.setClass(mainActivity, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uriFromFile);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                mainActivity.startActivityForResult(intent, 203);
                return;
            case 2:
                // Same steps as case 1, for MainActivityType5.
                MainActivityType5 mainActivityType5 = (MainActivityType5) this.target;
                int index2 = this.position;
                mainActivityType5.cropIndex = index2;
                int entry2 = index2 + 1;
                int cropWidth2 = TemplateInfo.getImageWidth(entry2, paths.PathUtils.templateDir(mainActivityType5, mainActivityType5.sourceLink) + "/infor.txt");
                Uri uriFromFile2 = Uri.fromFile(new File((String) this.data));
                CropImageOptions cropOptions2 = new CropImageOptions();
                int cropHeight2 = TemplateInfo.getImageHeight(entry2, paths.PathUtils.templateDir(mainActivityType5, mainActivityType5.sourceLink) + "/infor.txt");
                cropOptions2.aspectRatioX = cropWidth2;
                cropOptions2.aspectRatioY = cropHeight2;
                cropOptions2.fixAspectRatio = true;
                cropOptions2.validate();
                cropOptions2.validate();
                Intent intent2 = new Intent();
                intent2.setClass(mainActivityType5, CropImageActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uriFromFile2);
                bundle2.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions2);
                intent2.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle2);
                mainActivityType5.startActivityForResult(intent2, 203);
                return;
            default:
                // Same steps again for MainFaceActivity, taken for any kind other than 0, 1 or 2.
                MainFaceActivity mainFaceActivity = (MainFaceActivity) this.target;
                int index3 = this.position;
                mainFaceActivity.cropIndex = index3;
                int entry3 = index3 + 1;
                int cropWidth3 = TemplateInfo.getImageWidth(entry3, paths.PathUtils.templateDir(mainFaceActivity, mainFaceActivity.sourceLink) + "/infor.txt");
                Uri uriFromFile3 = Uri.fromFile(new File((String) this.data));
                CropImageOptions cropOptions3 = new CropImageOptions();
                int cropHeight3 = TemplateInfo.getImageHeight(entry3, paths.PathUtils.templateDir(mainFaceActivity, mainFaceActivity.sourceLink) + "/infor.txt");
                cropOptions3.aspectRatioX = cropWidth3;
                cropOptions3.aspectRatioY = cropHeight3;
                cropOptions3.fixAspectRatio = true;
                cropOptions3.validate();
                cropOptions3.validate();
                Intent intent3 = new Intent();
                intent3.setClass(mainFaceActivity, CropImageActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uriFromFile3);
                bundle3.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions3);
                intent3.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle3);
                mainFaceActivity.startActivityForResult(intent3, 203);
                return;
        }
    }
}
