/*
 * Applies a finished crop to one of five photo editors on the UI thread. The kind chosen at
 * construction selects which editor type owner is cast to. Each case reads that editor's
 * cropIndex, swaps the path in the shared MagicState.photoPaths, rebuilds the editor's thumbnail
 * row from that list, and then starts an asynchronous Glide load whose result ResultCallback
 * receives. The owner must be of the type its kind names, or the cast throws ClassCastException.
 */
package targets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;

import app.editor.listeners2.ResultCallback;
import app.magic.editor.MagicState;
import app.template.TemplateInfo;
import paths.PathUtils;

/**
 * Runs on the UI thread after the crop screen returned: the cropped image replaces the photo of
 * the slot that was tapped. Its path replaces the slot's entry in MagicState.photoPaths, the
 * thumbnail row is rebuilt with a border on that slot, and the image is loaded at the slot size
 * from infor.txt into MagicState.photoBitmaps by a ResultCallback (kind = case - 8). Cases: 8
 * MainActivity, 9 MainActivityType5, 10 MainActivity_CutOut, 11 MainActivity_CutOut_Midle, 12
 * MainFaceActivity.
 */
public final class CropResultRunnable implements Runnable {
    /**
     * owner supplies the editor state and, through its application context, the Glide scope of the
     * load.
     */
    public final Activity owner;
    public final Uri uri;
    public final int kind;
    public final boolean done;

    public CropResultRunnable(Activity owner, Uri uri, int kind, boolean done) {
        this.owner = owner;
        this.uri = uri;
        this.kind = kind;
        this.done = done;
    }

    /**
     * Kinds other than 8 to 12 do nothing.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                MainActivity activity = (MainActivity) owner;
                // cropIndex is 0-based: it indexes photoPaths directly, and the slot lookup in
                // load adds 1.
                int index = activity.cropIndex;
                // The path is swapped before the row is rebuilt, so the rebuilt thumbnail already
                // shows the cropped file.
                replacePath(index);
                activity.thumbnailRow.removeAllViews();
                // Passing i == index marks only the cropped slot; e.g. index 2 of four photos
                // highlights just the third thumbnail.
                for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                    activity.addThumbnail(activity.thumbnailRow, MagicState.photoPaths.get(i), i, i == index);
                }
                // Slot sizes come from the infor.txt of the editor's sourceLink pack.
                load(index, PathUtils.templateDir(activity, activity.sourceLink) + "/infor.txt");
                return;
            }
            case 9: {
                MainActivityType5 activity = (MainActivityType5) owner;
                int index = activity.cropIndex;
                replacePath(index);
                activity.photoRow.removeAllViews();
                for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                    activity.addPhotoIntoRow(activity.photoRow, MagicState.photoPaths.get(i), i, i == index);
                }
                load(index, PathUtils.templateDir(activity, activity.sourceLink) + "/infor.txt");
                return;
            }
            case 10: {
                MainActivity_CutOut activity = (MainActivity_CutOut) owner;
                int index = activity.cropIndex;
                replacePath(index);
                activity.thumbContainer.removeAllViews();
                for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                    activity.addThumbnail(activity.thumbContainer, MagicState.photoPaths.get(i), i, i == index);
                }
                load(index, PathUtils.templateDir(activity, activity.sourceLink) + "/infor.txt");
                return;
            }
            case 11: {
                MainActivity_CutOut_Midle activity = (MainActivity_CutOut_Midle) owner;
                int index = activity.cropIndex;
                replacePath(index);
                activity.thumbnailRow.removeAllViews();
                for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                    activity.addThumbnail(activity.thumbnailRow, MagicState.photoPaths.get(i), i, i == index);
                }
                load(index, PathUtils.templateDir(activity, activity.sourceLink) + "/infor.txt");
                return;
            }
            case 12: {
                MainFaceActivity activity = (MainFaceActivity) owner;
                int index = activity.cropIndex;
                replacePath(index);
                activity.thumbnailRow.removeAllViews();
                for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                    activity.addThumbnail(activity.thumbnailRow, MagicState.photoPaths.get(i), i, i == index);
                }
                load(index, PathUtils.templateDir(activity, activity.sourceLink) + "/infor.txt");
                return;
            }
            default:
                return;
        }
    }

    /** The cropped file takes the place of the slot's photo path. */
    private void replacePath(int index) {
        // An index outside the list leaves photoPaths unchanged, though the row is still rebuilt
        // and the image still loaded.
        if (index >= 0 && index < MagicState.photoPaths.size()) {
            MagicState.photoPaths.set(index, uri.getPath());
        }
    }

    /** Loads the cropped image at the slot size (its own size when infor.txt has none). */
    private void load(int index, String inforPath) {
        // infor.txt numbers its slots from 1, so list index 0 reads slot 1.
        int width = TemplateInfo.getImageWidth(index + 1, inforPath);
        int height = TemplateInfo.getImageHeight(index + 1, inforPath);
        // If either dimension is non-positive, both fall back to SIZE_ORIGINAL; e.g. width 0 with
        // height 400 loads the file at its own size.
        if (width <= 0 || height <= 0) {
            width = Target.SIZE_ORIGINAL;
            height = Target.SIZE_ORIGINAL;
        }
        // With the disk cache off and the memory cache skipped, Glide decodes the file fresh each
        // time, so a crop saved over an earlier file is not served from cache.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        // kind - 8 maps cases 8 to 12 onto ResultCallback kinds 0 to 4; the bitmap arrives through
        // the listener, and the future returned by submit is not kept.
        Glide.with(owner.getApplicationContext()).asBitmap().load(uri).apply(options)
                .listener(new ResultCallback(this, kind - 8)).submit(width, height);
    }
}
