// Stand-in for the edmodo Android-Image-Cropper's CropWindowHandler (library not served): the crop
// window rectangle and the limits a pinch may resize it to (see CropOverlayView).
package com.theartofdev.edmodo.cropper;

import android.graphics.RectF;

/** The crop window of a CropOverlayView, in view pixels, with its size limits. */
public final class CropWindowHandler {
    public final RectF rect = new RectF();
    public float maxWidth = Float.MAX_VALUE;
    public float maxHeight = Float.MAX_VALUE;
    public float maxResultWidth = Float.MAX_VALUE;
    public float maxResultHeight = Float.MAX_VALUE;
    public float scaleFactorWidth = 1.0f;
    public float scaleFactorHeight = 1.0f;

    /** A copy of the window rectangle. */
    public RectF getRect() {
        return new RectF(this.rect);
    }
}
