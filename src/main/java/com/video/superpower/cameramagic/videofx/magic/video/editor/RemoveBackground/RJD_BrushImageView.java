/*
 * Draws a brush cursor over the image this view hosts, with the shape chosen by mode. Touch,
 * restore and zoom modes draw a red ring of brushRadius with a white ring 2 px outside it. Cursor
 * mode draws fixed 70 px and 20 px red rings around a center dot, and modes 0 and 6 draw nothing.
 * The public fields centerX, centerY, brushRadius and touchOffset are set from outside, and the
 * brush shapes sit touchOffset pixels above centerY. Only setMode repaints on its own, so a caller
 * that changes the fields must call invalidate.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RJD_BrushImageView extends AppCompatImageView {
    public final int modeCursor;
    public final int modeDisabled;
    public final int modeRestore;
    public final int modeTouch;
    public final int modeZoom;
    /**
     * Radius in pixels of the touch, restore and zoom rings; the white ring is drawn 2 px outside
     * it.
     */
    public float brushRadius;
    public float centerX;
    public float centerY;
    public final float outerRadius;
    /**
     * Starts at 1, the touch mode; the values 0 and modeDisabled hide the cursor completely.
     */
    public int mode;
    /**
     * Upward shift in pixels of the brush shapes away from the touch point; any value above 0 also
     * makes onDraw mark the touch point itself.
     */
    public float touchOffset;

    public RJD_BrushImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.modeTouch = 1;
        this.modeZoom = 4;
        this.modeCursor = 5;
        this.modeRestore = 3;
        this.modeDisabled = 6;
        float initial = 0.0f;
        this.touchOffset = initial;
        this.centerX = initial;
        this.centerY = initial;
        this.brushRadius = initial;
        // outerRadius is final and 0, so getRadius() always returns 0 and every circle drawn with
        // it has zero radius.
        this.outerRadius = initial;
        this.mode = 1;
    }

    public float getRadius() {
        return this.outerRadius;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The image is drawn first so the cursor always lands on top of it.
        super.onDraw(canvas);
        if (!(this.mode == 0 || this.mode == this.modeDisabled)) {
            canvas.getSaveCount();
            // Saved here and restored after the circles, so the caller's saved state is left alone.
            canvas.save();
            float offset = this.touchOffset;
            float radius = this.outerRadius;
            // The unshifted touch point at centerX, centerY is marked only when the cursor has
            // been lifted away from it.
            if (offset > 0.0f) {
                Paint paint = new Paint();
                paint.setColor(-1);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.0f);
                canvas.drawCircle(this.centerX, this.centerY, radius, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(-65536);
                canvas.drawCircle(this.centerX, this.centerY, radius - 1.0f, paint);
            }
            Paint brushPaint = new Paint();
            brushPaint.setColor(-65536);
            brushPaint.setStyle(Paint.Style.STROKE);
            brushPaint.setStrokeWidth(2.0f);
            brushPaint.setAntiAlias(true);
            int currentMode = this.mode;
            if (currentMode == this.modeTouch || currentMode == this.modeRestore) {
                canvas.drawCircle(this.centerX, this.centerY - this.touchOffset, this.brushRadius, brushPaint);
                // This is the same Paint object, so turning it white also changes brushPaint. The
                // second ring comes out white, and the first stays red because it was already
                // drawn.
                Paint outlinePaint = brushPaint;
                outlinePaint.setColor(-1);
                outlinePaint.setStrokeWidth(2.0f);
                canvas.drawCircle(this.centerX, this.centerY - this.touchOffset, this.brushRadius + 2.0f, brushPaint);
            } else if (currentMode == this.modeZoom) {
                brushPaint.setColor(-65536);
                brushPaint.setStyle(Paint.Style.STROKE);
                brushPaint.setAlpha(30);
                brushPaint.setColor(-65536);
                brushPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(this.centerX, this.centerY - this.touchOffset, radius, brushPaint);
                brushPaint.setStrokeWidth(2.0f);
                brushPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(this.centerX, this.centerY - this.touchOffset, this.brushRadius, brushPaint);
                brushPaint.setColor(-1);
                canvas.drawCircle(this.centerX, this.centerY - this.touchOffset, this.brushRadius + 2.0f, brushPaint);
            } else if (currentMode == this.modeCursor) {
                brushPaint.setColor(-65536);
                brushPaint.setStyle(Paint.Style.STROKE);
                brushPaint.setStrokeWidth(8.0f);
                // Cursor-mode rings use fixed pixel radii and ignore brushRadius.
                canvas.drawCircle(this.centerX, this.centerY - this.touchOffset, 70.0f, brushPaint);
                brushPaint.setStrokeWidth(1.0f);
                canvas.drawCircle(this.centerX, this.centerY - this.touchOffset, 20.0f, brushPaint);
                brushPaint.setColor(-65536);
                brushPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(this.centerX, this.centerY - this.touchOffset, 1.0f, brushPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Takes a radius, not a diameter, and does not redraw, unlike setMode.
     */
    public void setBrushSize(float size) {
        this.brushRadius = size;
    }

    /**
     * Unlike a change to the public fields, changing mode repaints at once through invalidate.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }
}
