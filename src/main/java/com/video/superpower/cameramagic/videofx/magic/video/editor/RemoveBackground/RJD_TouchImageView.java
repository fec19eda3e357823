package com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.editor.listeners.ImageTransform;
import app.editor.listeners.TouchMode;
import app.editor.listeners.ZoomScaleListener;

/**
 * The eraser's zoomable image (TouchImageView style): the bitmap is fitted into the view, two
 * fingers pinch (ZoomScaleListener) and pan it, and one finger pans only while pan is on. The
 * current zoom and translation map screen points to bitmap pixels: (x - trans.x) / zoom.
 */
public class RJD_TouchImageView extends AppCompatImageView {
    /**
     * Read by ZoomScaleListener; 0 means no debug output.
     */
    public static int DEBUG = 0;
    public final Matrix matrix = new Matrix();
    public final float[] values = new float[9];
    /**
     * minZoom and maxZoom bound currentZoom, the zoom relative to the fitted size.
     */
    public final ImageTransform transform = new ImageTransform();
    public final ScaleGestureDetector scaleDetector;
    public final PointF lastFocus = new PointF();
    public TouchMode state = TouchMode.NONE;
    public boolean pan = true;
    public int lastPointerCount;
    /**
     * A zoom asked for before the view had a size, applied once it has one.
     */
    public float[] pendingZoom;

    public RJD_TouchImageView(Context context) {
        this(context, null);
    }

    public RJD_TouchImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.transform.minZoom = 0.5f;
        this.transform.maxZoom = 8.0f;
        this.transform.currentZoom = 1.0f;
        this.transform.scaleType = ImageView.ScaleType.FIT_CENTER;
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(0, this));
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public static void updateState(RJD_TouchImageView view, TouchMode mode) {
        view.state = mode;
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
        if (this.pendingZoom != null && w > 0 && h > 0) {
            float[] zoom = this.pendingZoom;
            this.pendingZoom = null;
            setZoom(zoom[0], zoom[1], zoom[2]);
        }
    }

    /**
     * Fits the drawable into the view, centred, at zoom 1.
     */
    public void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        this.matrix.setScale(scale, scale);
        this.matrix.postTranslate((viewWidth - imageWidth * scale) / 2.0f, (viewHeight - imageHeight * scale) / 2.0f);
        this.transform.currentZoom = 1.0f;
        setImageMatrix(this.matrix);
    }

    /**
     * Sets the zoom relative to the fitted size and centres the image point at (focusX, focusY),
     * given as fractions of the image.
     */
    public void setZoom(float scale, float focusX, float focusY) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            this.pendingZoom = new float[]{scale, focusX, focusY};
            return;
        }
        fitImage();
        float zoom = Math.max(this.transform.minZoom, Math.min(this.transform.maxZoom, scale));
        this.transform.currentZoom = zoom;
        this.matrix.getValues(this.values);
        float absolute = this.values[Matrix.MSCALE_X] * zoom;
        float imageX = drawable.getIntrinsicWidth() * focusX * absolute;
        float imageY = drawable.getIntrinsicHeight() * focusY * absolute;
        this.matrix.setScale(absolute, absolute);
        this.matrix.postTranslate(getWidth() / 2.0f - imageX, getHeight() / 2.0f - imageY);
        fixTranslation();
        setImageMatrix(this.matrix);
    }

    /**
     * Screen pixels per bitmap pixel.
     */
    public float getCurrentZoom() {
        this.matrix.getValues(this.values);
        return this.values[Matrix.MSCALE_X];
    }

    /**
     * The screen position of the bitmap's top-left corner.
     */
    public PointF getTranslation() {
        this.matrix.getValues(this.values);
        return new PointF(this.values[Matrix.MTRANS_X], this.values[Matrix.MTRANS_Y]);
    }

    /**
     * Multiplies the zoom by deltaScale about (focusX, focusY), kept within minZoom..maxZoom.
     */
    public void scaleImage(double deltaScale, float focusX, float focusY) {
        float current = this.transform.currentZoom;
        float target = (float) (current * deltaScale);
        if (target > this.transform.maxZoom) {
            deltaScale = this.transform.maxZoom / current;
            target = this.transform.maxZoom;
        } else if (target < this.transform.minZoom) {
            deltaScale = this.transform.minZoom / current;
            target = this.transform.minZoom;
        }
        this.transform.currentZoom = target;
        this.matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixTranslation();
        setImageMatrix(this.matrix);
    }

    /**
     * Centres the image on an axis where it is smaller than the view, and otherwise keeps the view
     * covered.
     */
    public void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        this.matrix.getValues(this.values);
        float scale = this.values[Matrix.MSCALE_X];
        float imageWidth = drawable.getIntrinsicWidth() * scale;
        float imageHeight = drawable.getIntrinsicHeight() * scale;
        float dx = fixOffset(this.values[Matrix.MTRANS_X], getWidth(), imageWidth);
        float dy = fixOffset(this.values[Matrix.MTRANS_Y], getHeight(), imageHeight);
        this.matrix.postTranslate(dx, dy);
    }

    public static float fixOffset(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2.0f - trans;
        }
        float min = viewSize - contentSize;
        if (trans < min) {
            return min - trans;
        }
        if (trans > 0.0f) {
            return -trans;
        }
        return 0.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0.0f;
        float y = 0.0f;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        int action = event.getActionMasked();
        // The focus restarts whenever the number of fingers changes, so the image does not jump.
        if (action == MotionEvent.ACTION_DOWN || count != this.lastPointerCount) {
            this.lastFocus.set(x, y);
            this.lastPointerCount = count;
        } else if (action == MotionEvent.ACTION_MOVE && (count > 1 || this.pan)) {
            if (this.state == TouchMode.NONE) {
                this.state = TouchMode.DRAG;
            }
            this.matrix.postTranslate(x - this.lastFocus.x, y - this.lastFocus.y);
            fixTranslation();
            setImageMatrix(this.matrix);
            this.lastFocus.set(x, y);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.state = TouchMode.NONE;
            this.lastPointerCount = 0;
        }
        return true;
    }
}
