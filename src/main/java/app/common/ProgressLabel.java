package app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Circular progress ring with a centred label (prefix + text + suffix), used for the template
 * download and the video encode. The label shows the last setText value, or the rounded progress
 * when no text was set.
 */
public final class ProgressLabel extends View {
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float maxValue = 100.0F;
    public float progress;
    public String prefix = "";
    public String suffix = "%";
    public String text;

    public ProgressLabel(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6.0F);
        trackPaint.setStrokeWidth(6.0F);
        ringPaint.setColor(0xFF888888);
        trackPaint.setColor(0xFFDDDDDD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36.0F);
        textPaint.setColor(0xFF888888);
    }

    /** Colour of the progress arc. */
    public void setProgressColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    /** Colour of the full ring behind the arc (not the view's background). */
    @Override
    public void setBackgroundColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        ringPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBackgroundWidth(float width) {
        trackPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /** The label as drawn: prefix, the text (or the rounded progress) and suffix. */
    public String getLabel() {
        return prefix + (text != null ? text : String.valueOf((int) progress)) + suffix;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(ringPaint.getStrokeWidth(), trackPaint.getStrokeWidth()) / 2.0F;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0.0F, 360.0F, false, trackPaint);
        float sweep = maxValue > 0.0F ? Math.min(progress, maxValue) / maxValue * 360.0F : 0.0F;
        canvas.drawArc(bounds, -90.0F, sweep, false, ringPaint);
        float baseline = getHeight() / 2.0F - (textPaint.descent() + textPaint.ascent()) / 2.0F;
        canvas.drawText(getLabel(), getWidth() / 2.0F, baseline, textPaint);
    }
}
