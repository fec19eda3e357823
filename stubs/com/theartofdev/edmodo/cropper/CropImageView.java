// Stand-in for the edmodo Android-Image-Cropper's CropImageView (library not served): shows an
// image with a crop window that a finger drags, at a fixed aspect ratio when asked, and returns
// the part of the image inside the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/** Image view with a movable crop window. */
public class CropImageView extends View {

    /** When the rule-of-thirds lines are drawn in the crop window. */
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private Bitmap bitmap;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean touching;
    private float lastX;
    private float lastY;
    /** Where the bitmap is drawn, in view pixels. */
    private final RectF imageRect = new RectF();
    /** The crop window, in view pixels; empty until laid out. */
    private final RectF cropRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
        shadePaint.setColor(0xAA000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.setEmpty();
        layoutWindow();
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixAspectRatio = true;
        cropRect.setEmpty();
        layoutWindow();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        cropRect.setEmpty();
        layoutWindow();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cropRect.setEmpty();
        layoutWindow();
    }

    /** Fits the image in the view and centres the largest window of the ratio inside it. */
    private void layoutWindow() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
        if (cropRect.isEmpty()) {
            float cw = w;
            float ch = h;
            if (fixAspectRatio) {
                float ratio = (float) aspectRatioX / aspectRatioY;
                if (w / h > ratio) {
                    cw = h * ratio;
                } else {
                    ch = w / ratio;
                }
            }
            float cl = imageRect.centerX() - cw / 2f;
            float ct = imageRect.centerY() - ch / 2f;
            cropRect.set(cl, ct, cl + cw, ct + ch);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        layoutWindow();
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, borderPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3f;
                float y = cropRect.top + cropRect.height() * i / 3f;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, borderPaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, borderPaint);
            }
        }
    }

    /** A finger drags the crop window; the window stays inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveWindow(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveWindow(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** The part of the image inside the crop window, in image pixels; the whole image before layout. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        layoutWindow();
        if (cropRect.isEmpty() || imageRect.isEmpty()) {
            return bitmap;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale));
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
