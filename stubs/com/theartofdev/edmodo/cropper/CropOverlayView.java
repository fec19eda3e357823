// Stand-in for the edmodo Android-Image-Cropper's CropOverlayView (library not served): the view
// that draws the crop window; app.editor.listeners.ZoomScaleListener (kind other than 0) resizes
// its window from a pinch.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws the crop window held in cropWindowHandler as a white frame. */
public class CropOverlayView extends View {
    public final CropWindowHandler cropWindowHandler = new CropWindowHandler();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(0xFFFFFFFF);
        this.borderPaint.setStrokeWidth(3.0f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(this.cropWindowHandler.rect, this.borderPaint);
    }
}
