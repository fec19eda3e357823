/*
 * Runs one of ten background jobs on an AsyncTask, picked by the final taskType that each
 * constructor fixes. owner holds the screen or holder the job reports to, and extra holds that
 * job's input or output. onPreExecute puts up a dialog or progress view, doInBackground does the
 * work on a worker thread, onProgressUpdate drives the progress label only for the video job, and
 * onPostExecute closes dialogs and returns to or updates the calling screen. The jobs trim a
 * cut-out bitmap to its drawn pixels, install a photo filter, snapshot and mask a face, and load a
 * template's header, sample photos, per-photo data and overlay for five editor screens. They also
 * snapshot a zoomed body and re-encode a video through a decoder, an EGL renderer and an encoder
 * into a muxer, then may append an intro with FFmpeg commands. Most results travel through static
 * fields such as MagicState's lists, GalleryActivity_CutOut.pendingBitmap and
 * GalleryActivityFace's lists rather than through the return value.
 */
package app.editor.listeners;

import app.callback.ActivityHolder;
import paths.PathUtils;
import app.common.ProgressLabel;
import dialogs.DialogUtils;
import core.LevelAdjuster;
import app.image.FilterType;
import app.image.VideoFrameRenderer;
import app.magic.editor.FloatBounds;
import app.magic.editor.MagicState;
import app.magic.editor.VideoTranscoder;
import app.save.EncoderHolder;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import app.template.TemplateInfo;
import strings.CommandBuilder;
import utils.FileUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.CropFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ZoomBodyCutOutActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;

/**
 * The AsyncTask is used raw, so parameters, progress values and results are all Object. Each
 * switch case casts them to the types its own job expects, and a mismatch shows up only as a
 * ClassCastException at run time.
 */
public final class MediaTask extends AsyncTask {

    /**
     * Chooses the branch in every callback. Values 0 to 8 have their own cases everywhere. 9 is
     * handled as the default branch of doInBackground and onPostExecute, and as an explicit case
     * in onPreExecute and onProgressUpdate. Any other value runs the video job in the background
     * but gets only the plain super calls in onPreExecute and onProgressUpdate.
     */
    public final int taskType;

    /**
     * Cast per case to a concrete class that must match taskType: RJD_RemoveBackgroundActivity for
     * 0, CropFaceActivity for 1 and 2, the five editor activities for 3 to 7,
     * ZoomBodyCutOutActivity for 8 and EncoderHolder for 9. A wrong pairing fails at the first
     * cast.
     */
    public Object owner;

    /**
     * Per-job slot, used differently by each case. It holds the template name for 3 to 7 and the
     * FilterType for 1. For 8 it is the ProgressDialog, and for 2 it is the saved file name,
     * written in doInBackground. For the video job it is the SaveActivityMediaEncoderFace, and for
     * 0 it is a fixed string that comes back as the result.
     */
    public Object extra;

    /**
     * Builds the video job with owner and extra both null. Before execute the caller must set
     * extra to a SaveActivityMediaEncoderFace, because doInBackground casts it and hands it to
     * Glide and the transcoder. owner may stay null: every use of it as EncoderHolder is
     * null-checked, and then only the progress display and the post-save steps are skipped.
     */
    public MediaTask() {
        super();
        this.taskType = 9;
    }

    /**
     * Runs on the UI thread before doInBackground. Cases 1 and 3 to 7 fall to the default branch
     * and show nothing here; case 1's dialog is already up from its constructor.
     */
    @Override
    public void onPreExecute() {
        switch (this.taskType) {
            case 0: {
                // The dialog is stored on the activity so that onPostExecute case 0 can dismiss
                // it. Both cancel flags are off, so neither back nor a touch outside closes it
                // while the crop runs.
                RJD_RemoveBackgroundActivity removeBackgroundActivity = (RJD_RemoveBackgroundActivity) this.owner;
                removeBackgroundActivity.progressDialog = new ProgressDialog(removeBackgroundActivity, R.style.AlertDialogCustom);
                removeBackgroundActivity.progressDialog.setMessage("Please wait...");
                removeBackgroundActivity.progressDialog.setCanceledOnTouchOutside(false);
                removeBackgroundActivity.progressDialog.setCancelable(false);
                removeBackgroundActivity.progressDialog.show();
                return;
            }
            case 2:
                super.onPreExecute();
                // This dialog is not kept in a field. It is closed through
                // DialogUtils.dismissProgress in onPostExecute case 2.
                DialogUtils.createProgressDialog((CropFaceActivity) this.owner, "Creating..").show();
                return;
            case 8: {
                // The dialog was built in the ZoomBodyCutOutActivity constructor. It is shown here
                // and dismissed in onPostExecute case 8 whatever the outcome.
                ProgressDialog progressDialog = (ProgressDialog) this.extra;
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
                return;
            }
            case 9: {
                super.onPreExecute();
                EncoderHolder encoderHolder = (EncoderHolder) this.owner;
                // With no EncoderHolder the encode still runs, just without a visible progress
                // view.
                if (encoderHolder != null) {
                    encoderHolder.progressView.setVisibility(View.VISIBLE);
                }
                return;
            }
            default:
                super.onPreExecute();
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.taskType) {
            case 0: {
                // The string comes from the RJD_RemoveBackgroundActivity constructor and is
                // returned unchanged; onPostExecute case 0 never reads it.
                String result = (String) this.extra;
                try {
                    // left and top start at the far edges and right and bottom at 0, so the first
                    // counted pixel pulls all four bounds onto itself. The scan is column by
                    // column, x outer and y inner.
                    Bitmap bitmap = ((RJD_RemoveBackgroundActivity) this.owner).getResultBitmap();
                    int left = bitmap.getWidth();
                    int top = bitmap.getHeight();
                    int right = 0;
                    int bottom = 0;
                    // Find the bounding box of all non-transparent pixels
                    for (int x = 0; x < bitmap.getWidth(); x++) {
                        for (int y = 0; y < bitmap.getHeight(); y++) {
                            // Any nonzero ARGB value counts. Only pixels whose four channels are
                            // all zero are left out of the box, so a fully transparent pixel with
                            // leftover colour bits still widens it.
                            if (bitmap.getPixel(x, y) != 0) {
                                if (top > y) {
                                    top = y;
                                }
                                if (bottom < y) {
                                    bottom = y;
                                }
                                if (left > x) {
                                    left = x;
                                }
                                if (right < x) {
                                    right = x;
                                }
                            }
                        }
                    }
                    // Both bounds are inclusive, hence the +1. Counted pixels from x 10 to 49 and
                    // y 5 to 24 give a 40×20 crop at (10, 5). With no counted pixel left stays at
                    // the width and right at 0, so cropWidth is 1 minus the width, never positive,
                    // and the whole bitmap is kept.
                    int cropWidth = right - left + 1;
                    int cropHeight = bottom - top + 1;
                    // The static field is the hand-off. onPostExecute tests it for success, and
                    // the next screen reads the bitmap from it rather than from the result intent.
                    GalleryActivity_CutOut.pendingBitmap = cropWidth > 0 && cropHeight > 0
                            ? Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight) : bitmap;
                } catch (Exception e) {
                    // No bitmap from an earlier run may pass for this one.
                    GalleryActivity_CutOut.pendingBitmap = null;
                }
                return result;
            }
            case 1: {
                FilterType noneFilter;
                try {
                    // A fixed half-second pause runs before the filter is swapped. If the sleep is
                    // interrupted the method returns null with no filter change, and onPostExecute
                    // still dismisses the dialog.
                    Thread.sleep(500L);
                    noneFilter = FilterType.NONE;
                } catch (Exception e) {
                    return null;
                }
                FilterType filterType = (FilterType) this.extra;
                CropFaceActivity cropFaceActivity = (CropFaceActivity) this.owner;
                try {
                    // FilterType.NONE gets a GPUImageFilter built from a pass-through shader pair:
                    // the vertex shader copies position and texture coordinate, and the fragment
                    // shader samples the input texture unchanged. Every other type comes from
                    // FileUtils.createFilter. The level below is set only after setActiveTool, and
                    // an exception here also skips the level.
                    CropFaceActivity.setActiveTool(cropFaceActivity, filterType == noneFilter ? new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}") : FileUtils.createFilter(cropFaceActivity, filterType));
                    // BRIGHTNESS starts at level 50 and every other filter at 0, set through the
                    // adjuster of the filter just installed; any failure is swallowed.
                    if (filterType == FilterType.BRIGHTNESS) {
                        // A null adjuster leaves the level untouched; the filter itself is already
                        // installed.
                        LevelAdjuster colorFilter = cropFaceActivity.adjuster.adjuster;
                        if (colorFilter != null) {
                            colorFilter.setLevel(50);
                        }
                    } else {
                        LevelAdjuster colorFilter = cropFaceActivity.adjuster.adjuster;
                        if (colorFilter != null) {
                            colorFilter.setLevel(0);
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            }
            case 2: {
                // Snapshots the editor layout, resizes it to the template's face size, takes a
                // square, applies the face mask and saves the result. The new file then replaces
                // gallery slot photoIndex in both of GalleryActivityFace's lists.
                CropFaceActivity cropFaceActivity = (CropFaceActivity) this.owner;
                try {
                    View view = cropFaceActivity.editorLayout;
                    Bitmap snapshot;
                    try {
                        // The bitmap uses getWidth and getHeight, the size from the last layout
                        // pass, not the measured size. A layout of zero width or height makes
                        // Bitmap.createBitmap throw, which is caught here. snapshot becomes null,
                        // nothing is saved and extra stays null.
                        view.measure(0, 0);
                        snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(snapshot);
                        Drawable background = view.getBackground();
                        if (background != null) {
                            background.draw(canvas);
                        } else {
                            // Opaque white, used when the frame has no background drawable.
                            canvas.drawColor(Color.WHITE);
                        }
                        view.draw(canvas);
                    } catch (Exception e) {
                        snapshot = null;
                    }
                    if (snapshot != null) {
                        // TemplateInfo image numbers start at 1, as in the loader loops, while
                        // photoIndex indexes the 0-based gallery lists, hence the +1.
                        int faceWidth = TemplateInfo.getImageWidth(cropFaceActivity.photoIndex + 1, PathUtils.templateDir(cropFaceActivity, MagicState.templateName) + "/infor.txt");
                        // The height is fixed at 720/540 of the width, multiplied first and then
                        // integer-divided. A width of 540 gives 720, 300 gives 400, and 250 gives
                        // 180000/540 = 333 after truncation.
                        int faceHeight = faceWidth * 720 / 540;
                        Bitmap scaled = Bitmap.createBitmap(faceWidth, faceHeight, Bitmap.Config.ARGB_8888);
                        // The scale factors map the snapshot onto the target box. A 1080×1440
                        // snapshot drawn into 540×720 gets 0.5 on both axes, so nothing is
                        // distorted. A 1080×1080 snapshot would get 0.5 and 0.5 × 1440/1080 ≈
                        // 0.667 and be stretched vertically.
                        float scaleX = (float) faceWidth / snapshot.getWidth();
                        float scaleY = (float) faceHeight / snapshot.getHeight();
                        Matrix matrix = new Matrix();
                        // The two scale factors are independent, so the snapshot is stretched to
                        // faceWidth×faceHeight without keeping its own aspect ratio. The paint's
                        // FILTER_BITMAP_FLAG smooths the scaling.
                        matrix.setScale(scaleX, scaleY, 0.0f, 0.0f);
                        Canvas scaledCanvas = new Canvas(scaled);
                        scaledCanvas.setMatrix(matrix);
                        scaledCanvas.drawBitmap(snapshot, 0.0f, 0.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
                        // Center-crop to a square, then apply the face mask
                        Bitmap masked = FileUtils.applyMask(scaled.getWidth() >= scaled.getHeight()
                                ? Bitmap.createBitmap(scaled, scaled.getWidth() / 2 - scaled.getHeight() / 2, 0, scaled.getHeight(), scaled.getHeight())
                                : Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getWidth()),
                                com.bumptech.glide.Glide.with(cropFaceActivity.getApplicationContext()).asBitmap()
                                        .load(Uri.parse("file:///android_asset/mask/mask_face.png"))
                                        .submit(faceWidth, TemplateInfo.getImageHeight(cropFaceActivity.photoIndex + 1, PathUtils.templateDir(cropFaceActivity, MagicState.templateName) + "/infor.txt")).get());
                        // The timestamp prefix gives each saved face its own name. Keeping it in
                        // extra lets onPostExecute rebuild the full path.
                        this.extra = FileUtils.timestampPrefix() + "face.png";
                        FileUtils.saveBitmap(masked, PathUtils.sampleDir(cropFaceActivity), (String) this.extra);
                        // List.set needs photoIndex to already exist in both gallery lists. An
                        // exception after the save still falls into the catch, which resets extra,
                        // so the crop screen stays open even though the file was written.
                        GalleryActivityFace.loadedImages.set(cropFaceActivity.photoIndex, masked);
                        GalleryActivityFace.galleryItems.set(cropFaceActivity.photoIndex, PathUtils.sampleDir(cropFaceActivity) + "/" + (String) this.extra);
                    }
                } catch (Exception e) {
                    // No face was saved, so onPostExecute hands back no path.
                    this.extra = null;
                }
                return null;
            }
            case 3: {
                // Sample photos are decoded without disk caching and centre-cropped to fill the
                // requested template size exactly.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.centerCrop();
                Environment.getExternalStorageDirectory().getPath();
                String templateName = (String) this.extra;
                MainActivity mainActivity = (MainActivity) this.owner;
                // The template header from infor.txt is copied into static MagicState, which the
                // rest of the editor reads. These scalar fields are overwritten on every load,
                // while photoPaths, photoBitmaps and entries below are only appended to.
                int photoCount = TemplateInfo.getPhotoCount(PathUtils.templateDir(mainActivity, templateName) + "/infor.txt");
                MagicState.templateName = templateName;
                MagicState.totalCount = photoCount;
                MagicState.durationMs = TemplateInfo.getDurationMs(PathUtils.templateDir(mainActivity, templateName) + "/infor.txt");
                MagicState.frameCount = TemplateInfo.getFrameCount(PathUtils.templateDir(mainActivity, templateName) + "/infor.txt");
                MagicState.templateWidth = TemplateInfo.getVideoWidth(PathUtils.templateDir(mainActivity, templateName) + "/infor.txt");
                MagicState.templateHeight = TemplateInfo.getVideoHeight(PathUtils.templateDir(mainActivity, templateName) + "/infor.txt");
                // Sample images d1..d6 are cycled through for every photo slot
                int sampleIndex = 0;
                // Slot numbers map onto six bundled samples in turn. With photoCount 8 the slots
                // get d1, d2, d3, d4, d5, d6, d1, d2.
                for (int photo = 1; photo <= photoCount; photo++) {
                    sampleIndex++;
                    if (sampleIndex > 6) {
                        sampleIndex = 1;
                    }
                    try {
                        // When this slot's sample is missing, the whole image_ex asset folder is
                        // copied into the sample directory. Later slots then find their files and
                        // skip the copy.
                        if (!FileUtils.exists(PathUtils.sampleDir(mainActivity) + "/d" + sampleIndex + ".jpg")) {
                            AssetManager assets = mainActivity.getAssets();
                            String sampleDir = PathUtils.sampleDir(mainActivity);
                            mainActivity.getExternalFilesDir(null);
                            FileUtils.copyAssets(assets, "image_ex", sampleDir);
                        }
                        // Each slot is decoded at the width and height TemplateInfo gives for
                        // image number photoCount, so all samples share one size. The blocking get
                        // is why this runs in doInBackground.
                        Bitmap bitmap = Glide.with(mainActivity.getApplicationContext()).asBitmap()
                                .load(PathUtils.sampleDir(mainActivity) + "/d" + sampleIndex + ".jpg").apply(requestOptions)
                                .submit(TemplateInfo.getImageWidth(photoCount, PathUtils.templateDir(mainActivity, templateName) + "/infor.txt"), TemplateInfo.getImageHeight(photoCount, PathUtils.templateDir(mainActivity, templateName) + "/infor.txt"))
                                .get();
                        // Path and bitmap are appended together and only on success, so
                        // photoPaths and photoBitmaps stay index-aligned. A failed slot leaves
                        // both shorter than photoCount.
                        if (bitmap != null) {
                            MagicState.photoPaths.add(PathUtils.sampleDir(mainActivity) + "/d" + sampleIndex + ".jpg");
                            MagicState.photoBitmaps.add(bitmap);
                        }
                    } catch (Exception e) {
                        // The slot is skipped and the exception's message is read and discarded.
                        e.getMessage();
                    }
                }
                // One data<n>.txt per photo slot is read into a list of FloatBounds. Each line is
                // split on single spaces, parts[0] is never read, and parts 1 to 4 must be valid
                // floats.
                for (int photo = 1; photo <= photoCount; photo++) {
                    String data = FileUtils.readText(PathUtils.templateDir(mainActivity, templateName) + "/data" + photo + ".txt");
                    // A missing data file ends the whole load at once, skipping the remaining
                    // files and the overlay. entries is then left with fewer lists than
                    // photoCount.
                    if (data == null) {
                        return null;
                    }
                    String[] lines = data.split("\n");
                    ArrayList list = new ArrayList<>();
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        String[] parts = lines[lineIndex].split(" ");
                        // For example, "p 10 20 300 400" gives FloatBounds(10, 20, 300, 400). A
                        // line with fewer than five parts, such as a trailing empty line, throws
                        // ArrayIndexOutOfBoundsException, and nothing in this case catches it.
                        float value1 = Float.parseFloat(parts[1]);
                        float value2 = Float.parseFloat(parts[2]);
                        float value3 = Float.parseFloat(parts[3]);
                        float value4 = Float.parseFloat(parts[4]);
                        // Six parts add parts[5] as the fifth value. Seven or more also parse
                        // parts[6], which must be numeric to avoid NumberFormatException, but it
                        // is not stored, and parts beyond that are ignored.
                        if (parts.length > 5) {
                            if (parts.length > 6) {
                                float value5 = Float.parseFloat(parts[5]);
                                Float.parseFloat(parts[6]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            } else {
                                float value5 = Float.parseFloat(parts[5]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            }
                        } else {
                            list.add(new FloatBounds(value1, value2, value3, value4));
                        }
                    }
                    // Lists are appended in file order, so entries.get(k) holds the bounds of
                    // data(k + 1).txt, counted from whatever entries already held.
                    MagicState.entries.add(list);
                }
                try {
                    if (TemplateInfo.hasOverlay(PathUtils.templateDir(mainActivity, templateName) + "/infor.txt")) {
                        // Integer.MIN_VALUE for both sides is Glide's Target.SIZE_ORIGINAL, so the
                        // overlay is decoded at its full size. A failure leaves overlayBitmap as
                        // it was.
                        mainActivity.overlayBitmap = Glide.with(mainActivity.getApplicationContext()).asBitmap().load(PathUtils.overlayPath(mainActivity, templateName))
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
            case 4: {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.centerCrop();
                Environment.getExternalStorageDirectory().getPath();
                String templateName = (String) this.extra;
                // Same load as the MainActivity case, with two differences: each sample passes
                // through effectBitmap, and each data file is parsed inside its own try.
                MainActivityType5 mainActivityType5 = (MainActivityType5) this.owner;
                int photoCount = TemplateInfo.getPhotoCount(PathUtils.templateDir(mainActivityType5, templateName) + "/infor.txt");
                MagicState.templateName = templateName;
                MagicState.totalCount = photoCount;
                MagicState.durationMs = TemplateInfo.getDurationMs(PathUtils.templateDir(mainActivityType5, templateName) + "/infor.txt");
                MagicState.frameCount = TemplateInfo.getFrameCount(PathUtils.templateDir(mainActivityType5, templateName) + "/infor.txt");
                MagicState.templateWidth = TemplateInfo.getVideoWidth(PathUtils.templateDir(mainActivityType5, templateName) + "/infor.txt");
                MagicState.templateHeight = TemplateInfo.getVideoHeight(PathUtils.templateDir(mainActivityType5, templateName) + "/infor.txt");
                int sampleIndex = 0;
                for (int photo = 1; photo <= photoCount; photo++) {
                    sampleIndex++;
                    if (sampleIndex > 6) {
                        sampleIndex = 1;
                    }
                    try {
                        if (!FileUtils.exists(PathUtils.sampleDir(mainActivityType5) + "/d" + sampleIndex + ".jpg")) {
                            AssetManager assets = mainActivityType5.getAssets();
                            String sampleDir = PathUtils.sampleDir(mainActivityType5);
                            mainActivityType5.getExternalFilesDir(null);
                            FileUtils.copyAssets(assets, "image_ex", sampleDir);
                        }
                        Bitmap bitmap = Glide.with(mainActivityType5.getApplicationContext()).asBitmap()
                                .load(PathUtils.sampleDir(mainActivityType5) + "/d" + sampleIndex + ".jpg").apply(requestOptions)
                                .submit(TemplateInfo.getImageWidth(photoCount, PathUtils.templateDir(mainActivityType5, templateName) + "/infor.txt"), TemplateInfo.getImageHeight(photoCount, PathUtils.templateDir(mainActivityType5, templateName) + "/infor.txt"))
                                .get();
                        if (bitmap != null) {
                            MagicState.photoPaths.add(PathUtils.sampleDir(mainActivityType5) + "/d" + sampleIndex + ".jpg");
                            // Unlike the other loaders, each bitmap passes through
                            // effectBitmap with its sample number before it is stored.
                            MagicState.photoBitmaps.add(mainActivityType5.effectBitmap(bitmap, sampleIndex));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                for (int photo = 1; photo <= photoCount; photo++) {
                    // A malformed line drops that file's whole list and parsing moves to the next
                    // file, so later lists shift down an index in entries. A missing file still
                    // returns at once, since the return sits inside the try.
                    try {
                        String data = FileUtils.readText(PathUtils.templateDir(mainActivityType5, templateName) + "/data" + photo + ".txt");
                        if (data == null) {
                            return null;
                        }
                        String[] lines = data.split("\n");
                        ArrayList list = new ArrayList<>();
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            String[] parts = lines[lineIndex].split(" ");
                            float value1 = Float.parseFloat(parts[1]);
                            float value2 = Float.parseFloat(parts[2]);
                            float value3 = Float.parseFloat(parts[3]);
                            float value4 = Float.parseFloat(parts[4]);
                            // The condition is inverted compared with the other loaders, but the
                            // three outcomes are the same: four values, five values, or five
                            // values with parts[6] parsed and dropped.
                            if (parts.length <= 5) {
                                list.add(new FloatBounds(value1, value2, value3, value4));
                            } else if (parts.length > 6) {
                                float value5 = Float.parseFloat(parts[5]);
                                Float.parseFloat(parts[6]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            } else {
                                float value5 = Float.parseFloat(parts[5]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            }
                        }
                        MagicState.entries.add(list);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                try {
                    if (TemplateInfo.hasOverlay(PathUtils.templateDir(mainActivityType5, templateName) + "/infor.txt")) {
                        mainActivityType5.overlayBitmap = Glide.with(mainActivityType5.getApplicationContext()).asBitmap().load(PathUtils.overlayPath(mainActivityType5, templateName))
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
            case 5: {
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                requestOptions.centerCrop();
                Environment.getExternalStorageDirectory().getPath();
                String templateName = (String) this.extra;
                MainActivity_CutOut mainActivity_CutOut = (MainActivity_CutOut) this.owner;
                // For cut-out templates totalCount is the body count, which the "Please Select"
                // text shows later. photoCount is read separately and only decides how many data
                // files are parsed.
                int bodyCount = TemplateInfo.getBodyCount(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                MagicState.templateName = templateName;
                MagicState.totalCount = bodyCount;
                MagicState.durationMs = TemplateInfo.getDurationMs(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                MagicState.frameCount = TemplateInfo.getFrameCount(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                MagicState.templateWidth = TemplateInfo.getVideoWidth(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                MagicState.templateHeight = TemplateInfo.getVideoHeight(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                int photoCount = TemplateInfo.getPhotoCount(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                for (int body = 1; body <= bodyCount; body++) {
                    try {
                        // bodyIndex maps the loop position to a file number, while width and
                        // height are looked up by the loop position body itself.
                        int bodyIndex = TemplateInfo.getBodyIndex(body, PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                        // A .png body is preferred over a .jpg of the same number. If neither
                        // exists nothing is added for that body, and the lists end up shorter than
                        // bodyCount.
                        if (FileUtils.exists(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/body" + bodyIndex + ".png")) {
                            int bodyWidth = TemplateInfo.getImageWidth(body, PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                            int bodyHeight = TemplateInfo.getImageHeight(body, PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(mainActivity_CutOut.getApplicationContext()).asBitmap();
                            String bodyPath = PathUtils.templateDir(mainActivity_CutOut, templateName) + "/body" + bodyIndex + ".png";
                            MagicState.photoPaths.add(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/body" + bodyIndex + ".png");
                            MagicState.photoBitmaps.add(requestBuilder.load(bodyPath).apply(requestOptions).submit(bodyWidth, bodyHeight).get());
                        } else if (FileUtils.exists(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/body" + bodyIndex + ".jpg")) {
                            int bodyWidth = TemplateInfo.getImageWidth(body, PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                            int bodyHeight = TemplateInfo.getImageHeight(body, PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt");
                            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(mainActivity_CutOut.getApplicationContext()).asBitmap();
                            String bodyPath = PathUtils.templateDir(mainActivity_CutOut, templateName) + "/body" + bodyIndex + ".jpg";
                            MagicState.photoPaths.add(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/body" + bodyIndex + ".jpg");
                            MagicState.photoBitmaps.add(requestBuilder.load(bodyPath).apply(requestOptions).submit(bodyWidth, bodyHeight).get());
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                for (int photo = 1; photo <= photoCount; photo++) {
                    String data = FileUtils.readText(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/data" + photo + ".txt");
                    if (data == null) {
                        return null;
                    }
                    String[] lines = data.split("\n");
                    ArrayList list = new ArrayList<>();
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        String[] parts = lines[lineIndex].split(" ");
                        float value1 = Float.parseFloat(parts[1]);
                        float value2 = Float.parseFloat(parts[2]);
                        float value3 = Float.parseFloat(parts[3]);
                        float value4 = Float.parseFloat(parts[4]);
                        if (parts.length > 5) {
                            if (parts.length > 6) {
                                float value5 = Float.parseFloat(parts[5]);
                                Float.parseFloat(parts[6]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            } else {
                                float value5 = Float.parseFloat(parts[5]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            }
                        } else {
                            list.add(new FloatBounds(value1, value2, value3, value4));
                        }
                    }
                    MagicState.entries.add(list);
                }
                try {
                    if (TemplateInfo.hasOverlay(PathUtils.templateDir(mainActivity_CutOut, templateName) + "/infor.txt")) {
                        mainActivity_CutOut.overlayBitmap = com.bumptech.glide.Glide.with(mainActivity_CutOut.getApplicationContext()).asBitmap().load(PathUtils.overlayPath(mainActivity_CutOut, templateName))
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
            case 6: {
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                requestOptions.centerCrop();
                Environment.getExternalStorageDirectory().getPath();
                String templateName = (String) this.extra;
                // Identical load to the MainActivity_CutOut case, writing to
                // MainActivity_CutOut_Midle instead.
                MainActivity_CutOut_Midle mainActivity_CutOut_Midle = (MainActivity_CutOut_Midle) this.owner;
                int bodyCount = TemplateInfo.getBodyCount(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                MagicState.templateName = templateName;
                MagicState.totalCount = bodyCount;
                MagicState.durationMs = TemplateInfo.getDurationMs(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                MagicState.frameCount = TemplateInfo.getFrameCount(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                MagicState.templateWidth = TemplateInfo.getVideoWidth(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                MagicState.templateHeight = TemplateInfo.getVideoHeight(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                int photoCount = TemplateInfo.getPhotoCount(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                for (int body = 1; body <= bodyCount; body++) {
                    try {
                        int bodyIndex = TemplateInfo.getBodyIndex(body, PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                        if (FileUtils.exists(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/body" + bodyIndex + ".png")) {
                            int bodyWidth = TemplateInfo.getImageWidth(body, PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                            int bodyHeight = TemplateInfo.getImageHeight(body, PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(mainActivity_CutOut_Midle.getApplicationContext()).asBitmap();
                            String bodyPath = PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/body" + bodyIndex + ".png";
                            MagicState.photoPaths.add(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/body" + bodyIndex + ".png");
                            MagicState.photoBitmaps.add(requestBuilder.load(bodyPath).apply(requestOptions).submit(bodyWidth, bodyHeight).get());
                        } else if (FileUtils.exists(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/body" + bodyIndex + ".jpg")) {
                            int bodyWidth = TemplateInfo.getImageWidth(body, PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                            int bodyHeight = TemplateInfo.getImageHeight(body, PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt");
                            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(mainActivity_CutOut_Midle.getApplicationContext()).asBitmap();
                            String bodyPath = PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/body" + bodyIndex + ".jpg";
                            MagicState.photoPaths.add(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/body" + bodyIndex + ".jpg");
                            MagicState.photoBitmaps.add(requestBuilder.load(bodyPath).apply(requestOptions).submit(bodyWidth, bodyHeight).get());
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                for (int photo = 1; photo <= photoCount; photo++) {
                    String data = FileUtils.readText(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/data" + photo + ".txt");
                    if (data == null) {
                        return null;
                    }
                    String[] lines = data.split("\n");
                    ArrayList list = new ArrayList<>();
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        String[] parts = lines[lineIndex].split(" ");
                        float value1 = Float.parseFloat(parts[1]);
                        float value2 = Float.parseFloat(parts[2]);
                        float value3 = Float.parseFloat(parts[3]);
                        float value4 = Float.parseFloat(parts[4]);
                        if (parts.length > 5) {
                            if (parts.length > 6) {
                                float value5 = Float.parseFloat(parts[5]);
                                Float.parseFloat(parts[6]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            } else {
                                float value5 = Float.parseFloat(parts[5]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            }
                        } else {
                            list.add(new FloatBounds(value1, value2, value3, value4));
                        }
                    }
                    MagicState.entries.add(list);
                }
                try {
                    if (TemplateInfo.hasOverlay(PathUtils.templateDir(mainActivity_CutOut_Midle, templateName) + "/infor.txt")) {
                        mainActivity_CutOut_Midle.overlayBitmap = com.bumptech.glide.Glide.with(mainActivity_CutOut_Midle.getApplicationContext()).asBitmap().load(PathUtils.overlayPath(mainActivity_CutOut_Midle, templateName))
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
            case 7: {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.centerCrop();
                Environment.getExternalStorageDirectory().getPath();
                String templateName = (String) this.extra;
                // Face templates: the sample folder is filled the same way, but every slot is
                // loaded from the single face.png in that folder.
                MainFaceActivity mainFaceActivity = (MainFaceActivity) this.owner;
                int photoCount = TemplateInfo.getPhotoCount(PathUtils.templateDir(mainFaceActivity, templateName) + "/infor.txt");
                MagicState.templateName = templateName;
                MagicState.totalCount = photoCount;
                MagicState.durationMs = TemplateInfo.getDurationMs(PathUtils.templateDir(mainFaceActivity, templateName) + "/infor.txt");
                MagicState.frameCount = TemplateInfo.getFrameCount(PathUtils.templateDir(mainFaceActivity, templateName) + "/infor.txt");
                MagicState.templateWidth = TemplateInfo.getVideoWidth(PathUtils.templateDir(mainFaceActivity, templateName) + "/infor.txt");
                MagicState.templateHeight = TemplateInfo.getVideoHeight(PathUtils.templateDir(mainFaceActivity, templateName) + "/infor.txt");
                int sampleIndex = 0;
                for (int photo = 1; photo <= photoCount; photo++) {
                    sampleIndex++;
                    if (sampleIndex > 6) {
                        sampleIndex = 1;
                    }
                    try {
                        // Assets are copied when the d<n>.jpg sample is absent. The bitmap then
                        // read for every slot is face.png from the same folder.
                        if (!FileUtils.exists(PathUtils.sampleDir(mainFaceActivity) + "/d" + sampleIndex + ".jpg")) {
                            AssetManager assets = mainFaceActivity.getAssets();
                            String sampleDir = PathUtils.sampleDir(mainFaceActivity);
                            mainFaceActivity.getExternalFilesDir(null);
                            FileUtils.copyAssets(assets, "image_ex", sampleDir);
                        }
                        Bitmap bitmap = Glide.with(mainFaceActivity.getApplicationContext()).asBitmap()
                                .load(PathUtils.sampleDir(mainFaceActivity) + "/face.png").apply(requestOptions)
                                .submit(TemplateInfo.getImageWidth(photoCount, PathUtils.templateDir(mainFaceActivity, templateName) + "/infor.txt"), TemplateInfo.getImageHeight(photoCount, PathUtils.templateDir(mainFaceActivity, templateName) + "/infor.txt"))
                                .get();
                        if (bitmap != null) {
                            // When all loads succeed, photoPaths holds the same face.png path
                            // photoCount times, one per slot.
                            MagicState.photoPaths.add(PathUtils.sampleDir(mainFaceActivity) + "/face.png");
                            MagicState.photoBitmaps.add(bitmap);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                for (int photo = 1; photo <= photoCount; photo++) {
                    String data = FileUtils.readText(PathUtils.templateDir(mainFaceActivity, templateName) + "/data" + photo + ".txt");
                    if (data == null) {
                        return null;
                    }
                    String[] lines = data.split("\n");
                    ArrayList list = new ArrayList<>();
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        String[] parts = lines[lineIndex].split(" ");
                        float value1 = Float.parseFloat(parts[1]);
                        float value2 = Float.parseFloat(parts[2]);
                        float value3 = Float.parseFloat(parts[3]);
                        float value4 = Float.parseFloat(parts[4]);
                        if (parts.length > 5) {
                            if (parts.length > 6) {
                                float value5 = Float.parseFloat(parts[5]);
                                Float.parseFloat(parts[6]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            } else {
                                float value5 = Float.parseFloat(parts[5]);
                                list.add(new FloatBounds(value1, value2, value3, value4, value5));
                            }
                        } else {
                            list.add(new FloatBounds(value1, value2, value3, value4));
                        }
                    }
                    MagicState.entries.add(list);
                }
                try {
                    if (TemplateInfo.hasOverlay(PathUtils.templateDir(mainFaceActivity, templateName) + "/infor.txt")) {
                        Glide.with(mainFaceActivity.getApplicationContext()).asBitmap().load(PathUtils.overlayPath(mainFaceActivity, templateName))
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
            case 8: {
                String templateName = MagicState.templateName;
                ZoomBodyCutOutActivity zoomBodyCutOutActivity = (ZoomBodyCutOutActivity) this.owner;
                // The output size is image 1's size from the current template, that is the name
                // left in MagicState by an earlier loader.
                int targetWidth = TemplateInfo.getImageWidth(1, PathUtils.templateDir(zoomBodyCutOutActivity, templateName) + "/infor.txt");
                int targetHeight = TemplateInfo.getImageHeight(1, PathUtils.templateDir(zoomBodyCutOutActivity, MagicState.templateName) + "/infor.txt");
                // A zero in either dimension from infor.txt falls back to a 640×640 square.
                if (targetWidth == 0 || targetHeight == 0) {
                    targetWidth = 640;
                    targetHeight = 640;
                }
                // The cut-out layout is drawn as it was last laid out. Unlike the face snapshot, a
                // missing background leaves a transparent base, so the area around the body stays
                // see-through.
                View view = zoomBodyCutOutActivity.cutoutLayout;
                Bitmap snapshot;
                try {
                    view.measure(0, 0);
                    snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(snapshot);
                    Drawable background = view.getBackground();
                    if (background != null) {
                        background.draw(canvas);
                    } else {
                        canvas.drawColor(Color.TRANSPARENT);
                    }
                    view.draw(canvas);
                } catch (Exception e) {
                    snapshot = null;
                }
                // Nothing was drawn (a layout of zero size): onPostExecute keeps the screen open.
                if (snapshot == null) {
                    return false;
                }
                snapshot.getWidth();
                snapshot.getHeight();
                // Both axes are stretched independently to the target box. A 1080×1080 view into
                // 640×640 scales both axes by about 0.593.
                Bitmap scaled = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                float scaleX = (float) targetWidth / snapshot.getWidth();
                float scaleY = (float) targetHeight / snapshot.getHeight();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY, 0.0f, 0.0f);
                Canvas scaledCanvas = new Canvas(scaled);
                scaledCanvas.setMatrix(matrix);
                scaledCanvas.drawBitmap(snapshot, 0.0f, 0.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
                // After clear and add, photoBitmaps holds exactly one bitmap, the snapshot,
                // replacing whatever the loaders put there. photoPaths is left as it was.
                MagicState.photoBitmaps.clear();
                MagicState.photoBitmaps.add(scaled);
                // null, not true, marks success. onPostExecute case 8 only treats an explicit
                // Boolean.FALSE as failure.
                return null;
            }
            default: {
                // -1 in bitrate, height and width marks them unset. They are replaced only when
                // all three requested values are positive; otherwise the method returns false
                // before any output is created.
                VideoTranscoder videoTranscoder = new VideoTranscoder(1);
                videoTranscoder.bitrate = -1;
                videoTranscoder.height = -1;
                videoTranscoder.width = -1;
                // execute must pass five values in this order: input path, output path, width,
                // height and bit rate, as Strings and Integers. A wrong type fails the cast and a
                // null Integer fails on unboxing.
                String inputPath = (String) params[0];
                String outputPath = (String) params[1];
                int width = (Integer) params[2];
                int height = (Integer) params[3];
                int bitRate = (Integer) params[4];
                videoTranscoder.inputPath = inputPath;
                videoTranscoder.outputPath = outputPath;
                // The save screen becomes the transcoder's owner and is also the Glide context
                // above.
                SaveActivityMediaEncoderFace saveActivityMediaEncoderFace = (SaveActivityMediaEncoderFace) this.extra;
                videoTranscoder.owner = saveActivityMediaEncoderFace;
                try {
                    com.bumptech.glide.Glide.with(saveActivityMediaEncoderFace).asBitmap()
                            .load(Uri.parse("file:///android_asset/icon_save_blue.png"))
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (Exception e) {
                }
                // Any requested width, height or bit rate of zero or less skips the encode and
                // returns false.
                if (width > 0 && height > 0 && bitRate > 0) {
                    // The metadata read is the video width, height, rotation and
                    // duration. The duration, in milliseconds, feeds the progress percentage.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    long durationUs;
                    // A missing or unreadable input, or one without a duration or size, gives false.
                    try {
                        mediaMetadataRetriever.setDataSource(videoTranscoder.inputPath);
                        String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        // The metadata duration is in milliseconds and is turned into microseconds
                        // to match the codecs' timestamps. "12500" becomes 12,500,000.
                        durationUs = Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
                        // These parses only validate the input. A null or non-numeric width or
                        // height throws NumberFormatException, and the catch returns false.
                        Integer.valueOf(videoWidth);
                        Integer.valueOf(videoHeight);
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        return false;
                    }
                    videoTranscoder.bitrate = bitRate;
                    videoTranscoder.width = width;
                    videoTranscoder.height = height;
                    System.currentTimeMillis();
                    new File(outputPath);
                    // An unreadable input file skips the whole pipeline and reaches the final
                    // return false.
                    File file = new File(videoTranscoder.inputPath);
                    if (file.canRead()) {
                        MediaExtractor videoExtractor = null;
                        MediaExtractor audioExtractor = null;
                        boolean failed;
                        try {
                            // Two extractors open the same file so video and audio keep separate
                            // read positions. The video one is drained by the decode loop, and the
                            // audio one is copied from the start afterwards.
                            videoExtractor = new MediaExtractor();
                            videoExtractor.setDataSource(file.toString());
                            audioExtractor = new MediaExtractor();
                            audioExtractor.setDataSource(file.toString());
                            try {
                                // A creation failure becomes a
                                // RuntimeException, which the catch below turns into a false
                                // result.
                                videoTranscoder.muxer = new MediaMuxer(videoTranscoder.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                            } catch (IOException e) {
                                throw new RuntimeException("MediaMuxer creation failed", e);
                            }
                            // findTrackIndexOther is called with true for the audio extractor and
                            // false for the video one; a negative result means no such track.
                            // MediaMuxer takes tracks only before start, so the audio track is
                            // added now and the video track in the same step that starts the
                            // muxer.
                            int audioTrack = VideoTranscoder.findTrackIndexOther(audioExtractor, true);
                            int audioMuxerTrack;
                            if (audioTrack >= 0) {
                                audioExtractor.selectTrack(audioTrack);
                                audioExtractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                MediaFormat trackFormat = audioExtractor.getTrackFormat(audioTrack);
                                audioMuxerTrack = videoTranscoder.muxer.addTrack(trackFormat);
                            } else {
                                // With no audio track nothing is selected on audioExtractor, and 0
                                // is passed on as the audio track index.
                                audioMuxerTrack = 0;
                            }
                            int videoTrack = VideoTranscoder.findTrackIndexOther(videoExtractor, false);
                            if (videoTrack >= 0) {
                                videoExtractor.selectTrack(videoTrack);
                                videoExtractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                // configure is given the input video format, and the loop below
                                // uses the decoder, encoder, frameListener and bufferInfo fields
                                // from this point on.
                                videoTranscoder.configure(videoExtractor.getTrackFormat(videoTrack));
                                videoTranscoder.decoder.getInputBuffers();
                                videoTranscoder.encoder.getOutputBuffers();
                                // outputDone turns true only on the encoder's end-of-stream
                                // buffer. inputDone stops feeding the decoder once its
                                // end-of-stream input has been queued.
                                boolean outputDone = false;
                                boolean inputDone = false;
                                // -233 means the video track has not been added to the muxer yet
                                int videoMuxerTrack = -233;
                                while (!outputDone) {
                                    if (!inputDone) {
                                        // Only the video track is selected on this extractor, so
                                        // this returns videoTrack while samples remain and -1 once
                                        // they run out.
                                        int sampleTrackIndex = videoExtractor.getSampleTrackIndex();
                                        boolean endOfStream;
                                        if (sampleTrackIndex == videoTrack) {
                                            // The wait is 1000 microseconds. With no free input
                                            // buffer nothing is read, the extractor stays on the
                                            // same sample, and the next outer pass tries again.
                                            int inputIndex = videoTranscoder.decoder.dequeueInputBuffer(1000L);
                                            if (inputIndex >= 0) {
                                                int sampleSize = videoExtractor.readSampleData(videoTranscoder.decoder.getInputBuffer(inputIndex), 0);
                                                if (sampleSize < 0) {
                                                    // An empty
                                                    // buffer carrying it tells the decoder no more input
                                                    // follows, and inputDone stops further queueing.
                                                    videoTranscoder.decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                                    inputDone = true;
                                                } else {
                                                    // The sample's own timestamp is passed in, so
                                                    // decoded frames and then encoded ones keep the
                                                    // input's presentation times. advance moves to the
                                                    // next sample only after it has been queued.
                                                    videoTranscoder.decoder.queueInputBuffer(inputIndex, 0, sampleSize, videoExtractor.getSampleTime(), 0);
                                                    videoExtractor.advance();
                                                }
                                            }
                                            endOfStream = false;
                                        } else {
                                            // Besides -1, any other track index also leaves
                                            // endOfStream false, and nothing is queued for it on
                                            // this pass.
                                            endOfStream = sampleTrackIndex == -1;
                                        }
                                        if (endOfStream) {
                                            // End of input is signalled with an empty buffer. If
                                            // no buffer is free, inputDone stays false and the
                                            // attempt repeats on the next pass.
                                            int inputIndex = videoTranscoder.decoder.dequeueInputBuffer(1000L);
                                            if (inputIndex >= 0) {
                                                videoTranscoder.decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                                inputDone = true;
                                            }
                                        }
                                    }
                                    // Both flags are reset on every outer pass, so after each
                                    // round of feeding both codecs are drained again until neither
                                    // has output.
                                    boolean decoderOutputAvailable = true;
                                    boolean encoderOutputAvailable = true;
                                    while (decoderOutputAvailable || encoderOutputAvailable) {
                                        // Each pass polls the encoder first. The decoder is asked
                                        // for output only when the encoder has none, so encoded
                                        // data is drained before more frames are pushed into the
                                        // encoder. The 1000 timeouts are in microseconds, that is
                                        // 1 ms waits.
                                        int encoderStatus = videoTranscoder.encoder.dequeueOutputBuffer(videoTranscoder.bufferInfo, 1000L);
                                        // The statuses are MediaCodec's try-again-later,
                                        // output-buffers-changed and output-format-changed. The
                                        // second needs no action since buffers are fetched per index with
                                        // getOutputBuffer.
                                        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                            encoderOutputAvailable = false;
                                        } else if (encoderStatus != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                            if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                                MediaFormat outputFormat = videoTranscoder.encoder.getOutputFormat();
                                                // The -233 check gives the muxer exactly one video
                                                // track and one start, whether the format-changed
                                                // status or a codec config buffer arrives first.
                                                if (videoMuxerTrack == -233) {
                                                    videoMuxerTrack = videoTranscoder.muxer.addTrack(outputFormat);
                                                    videoTranscoder.muxer.start();
                                                }
                                            } else {
                                                if (encoderStatus < 0) {
                                                    // Any other negative status is unknown here and
                                                    // aborts the encode. The catch further down turns it
                                                    // into a false result.
                                                    throw new RuntimeException("unexpected result from mEncoder.dequeueOutputBuffer: " + encoderStatus);
                                                }
                                                ByteBuffer outputBuffer = videoTranscoder.encoder.getOutputBuffer(encoderStatus);
                                                if (outputBuffer == null) {
                                                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                                                }
                                                MediaCodec.BufferInfo bufferInfo = videoTranscoder.bufferInfo;
                                                int size = bufferInfo.size;
                                                // Buffers of size 0 or 1 are neither written nor
                                                // split. BUFFER_FLAG_CODEC_CONFIG marks codec config data, which is
                                                // never written as a sample.
                                                if (size > 1) {
                                                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                                                        // Ordinary encoded frames go to the muxer with the
                                                        // offset, size, flags and timestamp in bufferInfo,
                                                        // which requires the muxer to have started already.
                                                        videoTranscoder.muxer.writeSampleData(videoMuxerTrack, outputBuffer, bufferInfo);
                                                    } else if (videoMuxerTrack == -233) {
                                                        // Codec config buffer: split it at the last start code into csd-0 and csd-1
                                                        byte[] bytes = new byte[size];
                                                        ((Buffer) outputBuffer).limit(bufferInfo.offset + size);
                                                        ((Buffer) outputBuffer).position(videoTranscoder.bufferInfo.offset);
                                                        outputBuffer.get(bytes);
                                                        // The codec config bytes are scanned backwards for
                                                        // the last 0, 0, 0, 1 start code. Everything before
                                                        // it becomes the csd-0 buffer and everything from it
                                                        // on becomes csd-1.
                                                        int index = videoTranscoder.bufferInfo.size - 1;
                                                        ByteBuffer spsBuffer;
                                                        ByteBuffer ppsBuffer;
                                                        while (true) {
                                                            // The scan stops at index 3 or lower, so a start
                                                            // code at the very front is never used as the split.
                                                            // Without another one, both buffers stay null.
                                                            if (index < 0 || index <= 3) {
                                                                spsBuffer = null;
                                                                ppsBuffer = null;
                                                                break;
                                                            }
                                                            if (bytes[index] == 1 && bytes[index - 1] == 0 && bytes[index - 2] == 0) {
                                                                // For a 30-byte config whose second start code fills
                                                                // offsets 20 to 23, the match is found at index 23
                                                                // and start is 20. That gives a 20-byte first buffer
                                                                // and a 10-byte second one, each rewound to position
                                                                // 0.
                                                                int start = index - 3;
                                                                if (bytes[start] == 0) {
                                                                    spsBuffer = ByteBuffer.allocate(start);
                                                                    ppsBuffer = ByteBuffer.allocate(videoTranscoder.bufferInfo.size - start);
                                                                    ((Buffer) spsBuffer.put(bytes, 0, start)).position(0);
                                                                    ((Buffer) ppsBuffer.put(bytes, start, videoTranscoder.bufferInfo.size - start)).position(0);
                                                                    break;
                                                                }
                                                            }
                                                            index--;
                                                        }
                                                        // The track format uses the requested output width
                                                        // and height. The two csd buffers are attached only
                                                        // when the split found both parts.
                                                        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
                                                        if (spsBuffer != null && ppsBuffer != null) {
                                                            mediaFormat.setByteBuffer("csd-0", spsBuffer);
                                                            mediaFormat.setByteBuffer("csd-1", ppsBuffer);
                                                        }
                                                        videoMuxerTrack = videoTranscoder.muxer.addTrack(mediaFormat);
                                                        videoTranscoder.muxer.start();
                                                    }
                                                }
                                                // End of stream is read from the encoder's own flag,
                                                // even on a skipped small buffer. It ends the
                                                // outer loop once the inner loop has drained.
                                                outputDone = (videoTranscoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                                                // Encoder output is compressed data, so it is
                                                // released without rendering, whether or not it was
                                                // written.
                                                videoTranscoder.encoder.releaseOutputBuffer(encoderStatus, false);
                                            }
                                        }
                                        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                            // The decoder is polled only on a pass where the
                                            // encoder had nothing to give. This keeps the
                                            // encoder's output drained before another frame is
                                            // pushed into it.
                                            int decoderStatus = videoTranscoder.decoder.dequeueOutputBuffer(videoTranscoder.bufferInfo, 1000L);
                                            if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                                decoderOutputAvailable = false;
                                            } else if (decoderStatus != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                                if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                                    videoTranscoder.decoder.getOutputFormat();
                                                } else {
                                                    if (decoderStatus < 0) {
                                                        throw new RuntimeException("unexpected result from mDecoder.dequeueOutputBuffer: " + decoderStatus);
                                                    }
                                                    // Only buffers with data are rendered. Releasing
                                                    // with render set sends the frame to the decoder's
                                                    // output surface, where frameListener picks it up.
                                                    boolean render = videoTranscoder.bufferInfo.size != 0;
                                                    videoTranscoder.decoder.releaseOutputBuffer(decoderStatus, render);
                                                    if (render) {
                                                        boolean imageReady = true;
                                                        try {
                                                            ((VideoFrameRenderer) videoTranscoder.frameListener).awaitNewImage();
                                                        } catch (Exception e) {
                                                            imageReady = false;
                                                        }
                                                        if (imageReady) {
                                                            ((VideoFrameRenderer) videoTranscoder.frameListener).drawImage();
                                                            VideoFrameRenderer videoFrameRenderer = (VideoFrameRenderer) videoTranscoder.frameListener;
                                                            // The codec time is in microseconds and EGL wants
                                                            // nanoseconds: a frame at 40,000 µs is stamped
                                                            // 40,000,000 ns. The stamp must be set before
                                                            // eglSwapBuffers hands the frame to the encoder's
                                                            // input surface.
                                                            long presentationTimeNs = videoTranscoder.bufferInfo.presentationTimeUs * 1000L;
                                                            EGLExt.eglPresentationTimeANDROID(videoFrameRenderer.eglDisplay, videoFrameRenderer.eglSurface, presentationTimeNs);
                                                            VideoFrameRenderer.checkEglError("eglPresentationTimeANDROID");
                                                            // Float division of the frame time by the duration,
                                                            // as a percentage. A frame at 6,250,000 µs in a
                                                            // 12,500,000 µs video publishes 50.0. The array is
                                                            // passed as Float[], which onProgressUpdate's cast
                                                            // relies on.
                                                            Float[] progress = {(float) videoTranscoder.bufferInfo.presentationTimeUs / durationUs * 100.0f};
                                                            publishProgress(progress);
                                                            VideoFrameRenderer videoFrameRenderer2 = (VideoFrameRenderer) videoTranscoder.frameListener;
                                                            // The swap submits the drawn frame to the encoder's
                                                            // input surface, so every frame that reaches the
                                                            // encoder goes through this call.
                                                            EGL14.eglSwapBuffers(videoFrameRenderer2.eglDisplay, videoFrameRenderer2.eglSurface);
                                                            VideoFrameRenderer.checkEglError("eglSwapBuffers");
                                                        }
                                                    }
                                                    // The decoder's end of stream becomes
                                                    // signalEndOfInputStream on the encoder, which makes
                                                    // the encoder later emit its own end-of-stream buffer.
                                                    // Decoder polling stops for this pass.
                                                    if ((videoTranscoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                                        videoTranscoder.encoder.signalEndOfInputStream();
                                                        decoderOutputAvailable = false;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The audio samples are copied into the muxer in one go only after the
                            // video track has finished, reusing the transcoder's bufferInfo.
                            videoExtractor.unselectTrack(videoTrack);
                            VideoTranscoder.copyAudioSamplesAlt(audioExtractor, videoTranscoder.muxer, videoTranscoder.bufferInfo, audioMuxerTrack);
                            failed = false;
                        } catch (Exception e) {
                            // Any Exception from setup, the loop or the audio copy ends the encode
                            // with failed set. The extractor and codec teardown below still runs.
                            failed = true;
                        } catch (Throwable th) {
                            // A Throwable that is not an Exception releases the two extractors and
                            // is rethrown, so the codec and muxer teardown below is skipped on
                            // that path.
                            if (videoExtractor != null) {
                                videoExtractor.release();
                            }
                            if (audioExtractor != null) {
                                audioExtractor.release();
                            }
                            throw th;
                        }
                        if (videoExtractor != null) {
                            videoExtractor.release();
                        }
                        if (audioExtractor != null) {
                            audioExtractor.release();
                        }
                        // Teardown goes encoder, decoder, renderer, muxer, and each field is
                        // nulled once released. Stopping the muxer is what finishes the output
                        // file. An exception here stops the remaining releases, is printed, and
                        // does not change the returned result.
                        try {
                            Log.d("VideoSlimEncoder", "releasing encoder objects");
                            MediaCodec encoder = videoTranscoder.encoder;
                            if (encoder != null) {
                                encoder.stop();
                                videoTranscoder.encoder.release();
                                videoTranscoder.encoder = null;
                            }
                            MediaCodec decoder = videoTranscoder.decoder;
                            if (decoder != null) {
                                decoder.stop();
                                videoTranscoder.decoder.release();
                                videoTranscoder.decoder = null;
                            }
                            VideoFrameRenderer videoFrameRenderer = (VideoFrameRenderer) videoTranscoder.frameListener;
                            if (videoFrameRenderer != null) {
                                videoFrameRenderer.release();
                                videoTranscoder.frameListener = null;
                            }
                            MediaMuxer mediaMuxer = videoTranscoder.muxer;
                            if (mediaMuxer != null) {
                                mediaMuxer.stop();
                                videoTranscoder.muxer.release();
                                videoTranscoder.muxer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // True only when the encode loop and the audio copy both completed without
                        // an exception.
                        return !failed;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onProgressUpdate(Object[] params) {
        switch (this.taskType) {
            case 9: {
                Float[] progress = (Float[]) params;
                super.onProgressUpdate(progress);
                EncoderHolder encoderHolder = (EncoderHolder) this.owner;
                if (encoderHolder != null) {
                    float value = progress[0];
                    ProgressLabel progressLabel = encoderHolder.progressView;
                    try {
                        String text = Float.toString(value);
                        // The label keeps at most four characters of longer strings. 37.512344
                        // shows as "37.5" and 7.891234 as "7.89", while "5.25" and "100.0", five
                        // characters or fewer, stay whole.
                        progressLabel.setText(text.length() > 5 ? text.substring(0, 4) : text);
                        // The bar is capped at 100 in case a frame time runs past the metadata
                        // duration. Exceptions from the label are ignored.
                        progressLabel.setProgress(value > 100.0f ? 100.0f : value);
                    } catch (Exception e) {
                    }
                }
                return;
            }
            default:
                super.onProgressUpdate(params);
                return;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0: {
                // The static bitmap set in doInBackground is the only success signal. With it null
                // only the dialog closes, and the user stays on the eraser.
                if (GalleryActivity_CutOut.pendingBitmap == null) {
                    ((RJD_RemoveBackgroundActivity) this.owner).progressDialog.dismiss();
                }
                // On success the dialog is dismissed only if it is still showing. RESULT_OK goes
                // back with a fixed "data" extra, and the caller must read the bitmap from the
                // static field.
                if (GalleryActivity_CutOut.pendingBitmap != null) {
                    RJD_RemoveBackgroundActivity removeBackgroundActivity = (RJD_RemoveBackgroundActivity) this.owner;
                    Dialog dialog = removeBackgroundActivity.progressDialog;
                    if (dialog != null && dialog.isShowing()) {
                        removeBackgroundActivity.progressDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", "data");
                    // The bitmap itself is not put in the intent; it stays in
                    // GalleryActivity_CutOut.pendingBitmap.
                    removeBackgroundActivity.setResult(Activity.RESULT_OK, intent);
                    removeBackgroundActivity.finish();
                }
                return;
            }
            case 1:
                super.onPostExecute((Void) result);
                // Closes the dialog opened in the CropFaceActivity filter constructor, whether or
                // not the filter was applied.
                DialogUtils.dismissProgress();
                return;
            case 2: {
                super.onPostExecute((Void) result);
                DialogUtils.dismissProgress();
                // Without a saved face (extra still null) the crop screen stays open.
                if (this.extra == null) {
                    return;
                }
                Activity cropFaceActivity = (CropFaceActivity) this.owner;
                // The activity's own launching intent is reused as the result. The new face's full
                // path, sample directory plus the saved file name, is added under link_new_face.
                Intent intent = cropFaceActivity.getIntent();
                intent.putExtra("link_new_face", PathUtils.sampleDir(cropFaceActivity) + "/" + (String) this.extra);
                cropFaceActivity.setResult(Activity.RESULT_OK, intent);
                cropFaceActivity.finish();
                return;
            }
            case 3: {
                super.onPostExecute((Void) result);
                MainActivity mainActivity = (MainActivity) this.owner;
                // Bold, applied on top of the current typeface.
                mainActivity.selectPhotosText.setTypeface(mainActivity.selectPhotosText.getTypeface(), Typeface.BOLD);
                // totalCount was set by the loader. For this screen it is the template's photo
                // count, shown on the prompt in bold.
                mainActivity.selectPhotosText.setText("Please Select " + MagicState.totalCount + " Photos");
                // A new MediaPlayer and TextureView are created on every run of this job. The
                // TextureView is added to the preview container before the container itself is
                // sized.
                mainActivity.mediaPlayer = new MediaPlayer();
                mainActivity.textureView = new TextureView(mainActivity);
                // Float division of templateWidth by templateHeight gives the preview aspect
                // ratio. orientation is 1 when wider than tall, -1 when taller and 0 when square.
                // A zero templateHeight takes 9:16, the box the container falls back to below.
                float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
                if (MagicState.templateHeight == 0) {
                    ratio = 9.0f / 16.0f;
                }
                int orientation = 0;
                if (ratio > 1.0f) {
                    orientation = 1;
                } else if (ratio != 1.0f) {
                    orientation = -1;
                }
                // With screenWidth 1080 the base length is 1047.6. Portrait 720×1280 (ratio
                // 0.5625) gives 589×1047. Landscape 1280×720 (ratio about 1.778) gives 1047×589,
                // and a square template gives 1047×1047.
                if (orientation < 0) {
                    mainActivity.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) ((MainActivity.screenWidth * 0.97d) * ratio), (int) (MainActivity.screenWidth * 0.97d)));
                } else {
                    mainActivity.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (MainActivity.screenWidth * 0.97d), (int) ((MainActivity.screenWidth * 0.97d) / ratio)));
                }
                mainActivity.previewContainer.addView(mainActivity.textureView);
                // With templateHeight 0 the container ignores the ratio and takes a fixed 9:16
                // box, 589×1047 on a 1080-wide screen.
                if (MagicState.templateHeight == 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainActivity.screenWidth * 0.97d * 9.0d) / 16.0d), (int) (MainActivity.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity.previewContainer.setLayoutParams(layoutParams);
                } else if (orientation < 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainActivity.screenWidth * 0.97d) * ratio), (int) (MainActivity.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity.previewContainer.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (MainActivity.screenWidth * 0.97d), (int) ((MainActivity.screenWidth * 0.97d) / ratio));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity.previewContainer.setLayoutParams(layoutParams);
                }
                // The listener is set after addView but within the same UI-thread call, before the
                // view is first drawn, so the activity still receives the surface-available
                // callback.
                mainActivity.textureView.setSurfaceTextureListener(mainActivity);
                return;
            }
            case 4: {
                super.onPostExecute((Void) result);
                // Same preview setup as the MainActivity case, applied to MainActivityType5's
                // views; here the container is previewFrame.
                MainActivityType5 mainActivityType5 = (MainActivityType5) this.owner;
                mainActivityType5.selectPhotosText.setTypeface(mainActivityType5.selectPhotosText.getTypeface(), Typeface.BOLD);
                mainActivityType5.selectPhotosText.setText("Please Select " + MagicState.totalCount + " Photos");
                mainActivityType5.mediaPlayer = new MediaPlayer();
                mainActivityType5.textureView = new TextureView(mainActivityType5);
                float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
                if (MagicState.templateHeight == 0) {
                    ratio = 9.0f / 16.0f;
                }
                int orientation = 0;
                if (ratio > 1.0f) {
                    orientation = 1;
                } else if (ratio != 1.0f) {
                    orientation = -1;
                }
                if (orientation < 0) {
                    mainActivityType5.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) ((MainActivityType5.screenWidth * 0.97d) * ratio), (int) (MainActivityType5.screenWidth * 0.97d)));
                } else {
                    mainActivityType5.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (MainActivityType5.screenWidth * 0.97d), (int) ((MainActivityType5.screenWidth * 0.97d) / ratio)));
                }
                mainActivityType5.previewFrame.addView(mainActivityType5.textureView);
                if (MagicState.templateHeight == 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainActivityType5.screenWidth * 0.97d * 9.0d) / 16.0d), (int) (MainActivityType5.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivityType5.previewFrame.setLayoutParams(layoutParams);
                } else if (orientation < 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainActivityType5.screenWidth * 0.97d) * ratio), (int) (MainActivityType5.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivityType5.previewFrame.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (MainActivityType5.screenWidth * 0.97d), (int) ((MainActivityType5.screenWidth * 0.97d) / ratio));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivityType5.previewFrame.setLayoutParams(layoutParams);
                }
                mainActivityType5.textureView.setSurfaceTextureListener(mainActivityType5);
                return;
            }
            case 5: {
                super.onPostExecute((Void) result);
                // Same preview setup for MainActivity_CutOut, except the prompt goes to
                // photoCountView and its count is the body count set by the cut-out loader.
                MainActivity_CutOut mainActivity_CutOut = (MainActivity_CutOut) this.owner;
                mainActivity_CutOut.photoCountView.setTypeface(mainActivity_CutOut.photoCountView.getTypeface(), Typeface.BOLD);
                mainActivity_CutOut.photoCountView.setText("Please Select " + MagicState.totalCount + " Photos");
                mainActivity_CutOut.mediaPlayer = new MediaPlayer();
                mainActivity_CutOut.textureView = new TextureView(mainActivity_CutOut);
                float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
                if (MagicState.templateHeight == 0) {
                    ratio = 9.0f / 16.0f;
                }
                int orientation = 0;
                if (ratio > 1.0f) {
                    orientation = 1;
                } else if (ratio != 1.0f) {
                    orientation = -1;
                }
                if (orientation < 0) {
                    mainActivity_CutOut.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) ((MainActivity_CutOut.screenWidth * 0.97d) * ratio), (int) (MainActivity_CutOut.screenWidth * 0.97d)));
                } else {
                    mainActivity_CutOut.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (MainActivity_CutOut.screenWidth * 0.97d), (int) ((MainActivity_CutOut.screenWidth * 0.97d) / ratio)));
                }
                mainActivity_CutOut.previewContainer.addView(mainActivity_CutOut.textureView);
                if (MagicState.templateHeight == 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainActivity_CutOut.screenWidth * 0.97d * 9.0d) / 16.0d), (int) (MainActivity_CutOut.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity_CutOut.previewContainer.setLayoutParams(layoutParams);
                } else if (orientation < 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainActivity_CutOut.screenWidth * 0.97d) * ratio), (int) (MainActivity_CutOut.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity_CutOut.previewContainer.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (MainActivity_CutOut.screenWidth * 0.97d), (int) ((MainActivity_CutOut.screenWidth * 0.97d) / ratio));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity_CutOut.previewContainer.setLayoutParams(layoutParams);
                }
                mainActivity_CutOut.textureView.setSurfaceTextureListener(mainActivity_CutOut);
                return;
            }
            case 6: {
                super.onPostExecute((Void) result);
                // Same preview setup for MainActivity_CutOut_Midle, whose prompt also shows the
                // body count.
                MainActivity_CutOut_Midle mainActivity_CutOut_Midle = (MainActivity_CutOut_Midle) this.owner;
                mainActivity_CutOut_Midle.selectPhotosText.setTypeface(mainActivity_CutOut_Midle.selectPhotosText.getTypeface(), Typeface.BOLD);
                mainActivity_CutOut_Midle.selectPhotosText.setText("Please Select " + MagicState.totalCount + " Photos");
                mainActivity_CutOut_Midle.mediaPlayer = new MediaPlayer();
                mainActivity_CutOut_Midle.textureView = new TextureView(mainActivity_CutOut_Midle);
                float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
                if (MagicState.templateHeight == 0) {
                    ratio = 9.0f / 16.0f;
                }
                int orientation = 0;
                if (ratio > 1.0f) {
                    orientation = 1;
                } else if (ratio != 1.0f) {
                    orientation = -1;
                }
                if (orientation < 0) {
                    mainActivity_CutOut_Midle.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) ((MainActivity_CutOut_Midle.screenWidth * 0.97d) * ratio), (int) (MainActivity_CutOut_Midle.screenWidth * 0.97d)));
                } else {
                    mainActivity_CutOut_Midle.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (MainActivity_CutOut_Midle.screenWidth * 0.97d), (int) ((MainActivity_CutOut_Midle.screenWidth * 0.97d) / ratio)));
                }
                mainActivity_CutOut_Midle.previewContainer.addView(mainActivity_CutOut_Midle.textureView);
                if (MagicState.templateHeight == 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainActivity_CutOut_Midle.screenWidth * 0.97d * 9.0d) / 16.0d), (int) (MainActivity_CutOut_Midle.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity_CutOut_Midle.previewContainer.setLayoutParams(layoutParams);
                } else if (orientation < 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainActivity_CutOut_Midle.screenWidth * 0.97d) * ratio), (int) (MainActivity_CutOut_Midle.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity_CutOut_Midle.previewContainer.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (MainActivity_CutOut_Midle.screenWidth * 0.97d), (int) ((MainActivity_CutOut_Midle.screenWidth * 0.97d) / ratio));
                    layoutParams.gravity = Gravity.CENTER;
                    mainActivity_CutOut_Midle.previewContainer.setLayoutParams(layoutParams);
                }
                mainActivity_CutOut_Midle.textureView.setSurfaceTextureListener(mainActivity_CutOut_Midle);
                return;
            }
            case 7: {
                super.onPostExecute((Void) result);
                // Same preview setup for MainFaceActivity, with the template's photo count on the
                // prompt.
                MainFaceActivity mainFaceActivity = (MainFaceActivity) this.owner;
                mainFaceActivity.selectPhotosText.setTypeface(mainFaceActivity.selectPhotosText.getTypeface(), Typeface.BOLD);
                mainFaceActivity.selectPhotosText.setText("Please Select " + MagicState.totalCount + " Photos");
                mainFaceActivity.mediaPlayer = new MediaPlayer();
                mainFaceActivity.textureView = new TextureView(mainFaceActivity);
                float ratio = (float) MagicState.templateWidth / MagicState.templateHeight;
                if (MagicState.templateHeight == 0) {
                    ratio = 9.0f / 16.0f;
                }
                int orientation = 0;
                if (ratio > 1.0f) {
                    orientation = 1;
                } else if (ratio != 1.0f) {
                    orientation = -1;
                }
                if (orientation < 0) {
                    mainFaceActivity.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) ((MainFaceActivity.screenWidth * 0.97d) * ratio), (int) (MainFaceActivity.screenWidth * 0.97d)));
                } else {
                    mainFaceActivity.textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (MainFaceActivity.screenWidth * 0.97d), (int) ((MainFaceActivity.screenWidth * 0.97d) / ratio)));
                }
                mainFaceActivity.previewContainer.addView(mainFaceActivity.textureView);
                if (MagicState.templateHeight == 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainFaceActivity.screenWidth * 0.97d * 9.0d) / 16.0d), (int) (MainFaceActivity.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainFaceActivity.previewContainer.setLayoutParams(layoutParams);
                } else if (orientation < 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ((MainFaceActivity.screenWidth * 0.97d) * ratio), (int) (MainFaceActivity.screenWidth * 0.97d));
                    layoutParams.gravity = Gravity.CENTER;
                    mainFaceActivity.previewContainer.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (MainFaceActivity.screenWidth * 0.97d), (int) ((MainFaceActivity.screenWidth * 0.97d) / ratio));
                    layoutParams.gravity = Gravity.CENTER;
                    mainFaceActivity.previewContainer.setLayoutParams(layoutParams);
                }
                mainFaceActivity.textureView.setSurfaceTextureListener(mainFaceActivity);
                return;
            }
            case 8: {
                // The dialog from the constructor is dismissed before the result is checked, so it
                // closes whether or not the snapshot worked.
                Dialog progressDialog = (ProgressDialog) this.extra;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only an explicit Boolean.FALSE keeps the screen open. The null returned on
                // success falls through to finish.
                if (Boolean.FALSE.equals(result)) {
                    return;
                }
                Intent intent = new Intent();
                Activity activity = (ZoomBodyCutOutActivity) this.owner;
                // RESULT_OK with an empty intent. The snapshot is not in the intent; it is left in
                // MagicState.photoBitmaps.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            default: {
                // doInBackground's default branch returns a Boolean on every path, so the unboxing
                // in the test below has a value to work with.
                Boolean success = (Boolean) result;
                super.onPostExecute(success);
                EncoderHolder encoderHolder = (EncoderHolder) this.owner;
                // The static creating-video flag is cleared on every outcome, including failure
                // and a null owner.
                config.AppConstants.creatingVideo = false;
                // On failure, or without a holder, nothing else happens and the progress view
                // keeps its last state.
                if (encoderHolder != null && success) {
                    encoderHolder.progressView.setVisibility(View.INVISIBLE);
                    SaveActivityMediaEncoderFace saveActivityMediaEncoderFace = (SaveActivityMediaEncoderFace) encoderHolder.owner;
                    // After a successful encode the temp folder is deleted recursively before the
                    // next step is chosen.
                    FileUtils.deleteRecursive(new File(PathUtils.getTempDir(saveActivityMediaEncoderFace)));
                    PathUtils.prepare(saveActivityMediaEncoderFace);
                    PathUtils.getFilePath(saveActivityMediaEncoderFace, "join_temp.mp4");
                    String finalPath = PathUtils.outputFile("final.mp4");
                    // Whether an intro clip exists in the intro folder decides the path. Without
                    // it the encoded file is final; with it the intro is appended by FFmpeg.
                    if (!FileUtils.exists(PathUtils.getIntroDir(saveActivityMediaEncoderFace) + "/intro_h.mp4")) {
                        // The encoded output is played as it stands. Both video listeners are
                        // built with the holder and the number 10.
                        saveActivityMediaEncoderFace.videoPath = saveActivityMediaEncoderFace.outputPath;
                        saveActivityMediaEncoderFace.videoView.setVideoURI(Uri.fromFile(new File(saveActivityMediaEncoderFace.videoPath)));
                        saveActivityMediaEncoderFace.videoView.setOnPreparedListener(new MediaPreparedListener(encoderHolder, 10));
                        saveActivityMediaEncoderFace.videoView.setOnCompletionListener(new MediaCompletionListener(encoderHolder, 10));
                        File videoFile = new File(saveActivityMediaEncoderFace.videoPath);
                        try {
                            // Registers the file with MediaStore by title, MIME type and absolute
                            // path; the capacity of 3 matches the three puts. An insert failure is
                            // ignored and does not affect playback.
                            ContentValues contentValues = new ContentValues(3);
                            contentValues.put(MediaStore.MediaColumns.TITLE, "Magic Music");
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                            contentValues.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
                            saveActivityMediaEncoderFace.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } catch (Exception e) {
                        }
                    } else {
                        String videoPath = saveActivityMediaEncoderFace.outputPath;
                        String introPath = PathUtils.getIntroDir(saveActivityMediaEncoderFace) + "/intro_h.mp4";
                        // The "making video" dialog is skipped when the activity is already
                        // finishing.
                        if (!saveActivityMediaEncoderFace.isFinishing()) {
                            DialogUtils.createProgressDialog(saveActivityMediaEncoderFace, "making video").show();
                        }
                        // Both clips are first rewritten as MPEG-TS files, tab1.ts and tab2.ts, in
                        // the app's file folder.
                        String firstPart = PathUtils.getFilePath(saveActivityMediaEncoderFace, "tab1.ts");
                        String secondPart = PathUtils.getFilePath(saveActivityMediaEncoderFace, "tab2.ts");
                        // Convert both clips to MPEG-TS, then concatenate them into the final file
                        String[] firstCommand = ("-i " + videoPath + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + firstPart).split(" ");
                        String[] secondCommand = ("-i " + introPath + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + secondPart).split(" ");
                        // The concat input lists the encoded video first and the intro second, so
                        // the final file plays the video and then the intro, stream-copied into
                        // finalPath.
                        String[] concatCommand = CommandBuilder.concat("-i concat:", firstPart, "|", secondPart, " -codec copy ").append(finalPath).toString()
                                .split(" ");
                        ArrayList commands = new ArrayList<>();
                        commands.add(firstCommand);
                        commands.add(secondCommand);
                        commands.add(concatCommand);
                        // Only the first command is started here. The ActivityHolder callback
                        // receives the whole command list, the video path and the final path.
                        com.arthenica.mobileffmpeg.FFmpeg.executeAsync((String[]) commands.get(0), new ActivityHolder(saveActivityMediaEncoderFace, 1, commands, videoPath, finalPath, 2));
                    }
                }
                return;
            }
        }
    }

    /**
     * Used for the template loaders, cases 3 to 7. The activity's class must match the cast in the
     * chosen case, and templateName must name a folder that PathUtils.templateDir resolves.
     */
    public MediaTask(Activity activity, int taskType, String templateName) {
        super();
        this.taskType = taskType;
        this.owner = activity;
        this.extra = templateName;
    }

    /**
     * The ProgressDialog is built here but shown only in onPreExecute and dismissed in
     * onPostExecute case 8.
     */
    public MediaTask(ZoomBodyCutOutActivity zoomBodyCutOutActivity) {
        super();
        this.taskType = 8;
        this.owner = zoomBodyCutOutActivity;
        this.extra = new ProgressDialog(zoomBodyCutOutActivity, R.style.AlertDialogCustom);
    }

    /**
     * The progress dialog is shown as soon as the task is constructed, before execute.
     * onPostExecute case 1 dismisses it, so a task that is never executed leaves it on screen.
     */
    public MediaTask(CropFaceActivity cropFaceActivity, FilterType filterType) {
        super();
        this.taskType = 1;
        this.owner = cropFaceActivity;
        this.extra = filterType;
        DialogUtils.createProgressDialog(cropFaceActivity, "Processing..").show();
    }

    /**
     * No extra is set; doInBackground case 2 fills it with the saved file name, or resets it to
     * null on failure.
     */
    public MediaTask(CropFaceActivity cropFaceActivity) {
        super();
        this.taskType = 2;
        this.owner = cropFaceActivity;
    }

    /**
     * The fixed string in extra is what doInBackground case 0 returns, and onPostExecute never
     * reads it.
     */
    public MediaTask(RJD_RemoveBackgroundActivity removeBackgroundActivity) {
        super();
        this.taskType = 0;
        this.owner = removeBackgroundActivity;
        this.extra = "Exception Caught";
    }
}
