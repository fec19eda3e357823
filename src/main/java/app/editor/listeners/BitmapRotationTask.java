/*
 * Runs one of two jobs chosen by mode. Mode 0 decodes the activity's image file scaled toward the
 * screen size, applies its EXIF rotation, stores it on the activity and posts a
 * RotationResultRunnable with code 1, or code 2 when decoding yields nothing. Any other mode
 * clears Glide's disk cache and throws if run on the main thread.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

import java.io.File;

public final class BitmapRotationTask implements Runnable {
    public final RJD_RemoveBackgroundActivity activity;

    /**
     * 0 decodes the image; any other value clears the Glide disk cache.
     */
    public final int mode;

    public BitmapRotationTask(RJD_RemoveBackgroundActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int sampleSize;
        int mode = this.mode;
        RJD_RemoveBackgroundActivity activity = this.activity;
        switch (mode) {
            case 0:
                String imagePath = activity.imagePath;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                // The target is the screen size, so a photo larger than twice the screen is
                // decoded downsampled.
                int targetWidth = activity.screenSize.x;
                int targetHeight = activity.screenSize.y;
                int rotation = 0;
                // A height of -1 falls back to the image's own height, so only the width then
                // limits downsampling.
                if (targetHeight == -1) {
                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                    boundsOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, boundsOptions);
                    targetHeight = boundsOptions.outHeight;
                }
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, decodeOptions);
                int height = decodeOptions.outHeight;
                int width = decodeOptions.outWidth;
                // Doubles the sample size while both halved sides still reach the target: 4320 ×
                // 7680 on a 1080 × 1920 screen stops at 4 and decodes to 1080 × 1920, while 4000 ×
                // 3000 stays at 1 because half its height, 1500, is under 1920.
                if (height > targetHeight || width > targetWidth) {
                    int halfHeight = height / 2;
                    int halfWidth = width / 2;
                    sampleSize = 1;
                    while (halfHeight / sampleSize >= targetHeight && halfWidth / sampleSize >= targetWidth) {
                        sampleSize *= 2;
                    }
                } else {
                    sampleSize = 1;
                }
                decodeOptions.inSampleSize = sampleSize;
                decodeOptions.inJustDecodeBounds = false;
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                decodeOptions.inDither = true;
                try {
                    // EXIF 90, 180 and 270 map to those rotations; any other tag value, or a
                    // failure to read EXIF, leaves the image unrotated.
                    int orientation = new ExifInterface(new File(imagePath).getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            rotation = 90;
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            rotation = 270;
                        }
                    } else {
                        rotation = 180;
                    }
                    Log.i("RotateImage", "Exif orientation: " + orientation);
                    Log.i("RotateImage", "Rotate value: " + rotation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = null;
                if (rotation <= 0) {
                    bitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    Bitmap decoded = BitmapFactory.decodeFile(imagePath, decodeOptions);
                    // The rotated copy is filtered; a null decode stays null and takes the failure
                    // path below.
                    bitmap = decoded == null ? null : Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                }
                // A missing, unreadable or non-image file decodes to null: the screen closes
                // instead.
                if (bitmap == null) {
                    activity.runOnUiThread(new RotationResultRunnable(this, 2));
                    return;
                }
                // Stored before the success runnable is posted, so the bitmap is in place when it
                // runs.
                activity.orignalBitmap = bitmap;
                bitmap.getWidth();
                activity.orignalBitmap.getHeight();
                activity.runOnUiThread(new RotationResultRunnable(this, 1));
                return;
            default:
                Glide glide = Glide.get(activity);
                // The disk cache may only be cleared off the main thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    glide.clearDiskCache();
                    return;
                } else {
                    throw new IllegalArgumentException("You must call this method on a background thread");
                }
        }
    }
}
