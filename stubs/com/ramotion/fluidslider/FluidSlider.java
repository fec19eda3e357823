// Stand-in for com.ramotion.fluidslider.FluidSlider 0.3.1 (not served here): a small working
// slider with a coloured bar, start and end labels, and a knob ("bubble") showing a text. It keeps
// the members the app calls; app/anim/OffsetUpdateListener.kt moves its two label rectangles.
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Horizontal slider. Dragging the knob sets position (0..1) and reports it to the position
 * listener as a Float; lifting the finger calls the end-tracking listener.
 */
public class FluidSlider extends View {
    /**
     * The start label's rectangle, at the left end of the bar.
     */
    public final RectF firstRect = new RectF();
    /**
     * The end label's rectangle, at the right end of the bar.
     */
    public final RectF secondRect = new RectF();
    public final RectF barRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float barHeight;
    public int colorBar = 0xff6168e7;
    public int colorBarText = Color.WHITE;
    public int colorBubble = Color.WHITE;
    public int colorBubbleText = Color.BLACK;
    public String startText = "0";
    public String endText = "100";
    public String bubbleText = "";
    public float position = 0.5f;
    public Function1<? super Float, Unit> positionListener;
    public Function0<Unit> endTrackingListener;

    public FluidSlider(Context context) {
        super(context);
        this.barHeight = 40.0f * context.getResources().getDisplayMetrics().density;
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(this.barHeight * 0.35f);
    }

    public void setColorBar(int color) {
        this.colorBar = color;
        invalidate();
    }

    public void setColorBarText(int color) {
        this.colorBarText = color;
        invalidate();
    }

    public void setColorBubble(int color) {
        this.colorBubble = color;
        invalidate();
    }

    public void setColorBubbleText(int color) {
        this.colorBubbleText = color;
        invalidate();
    }

    public void setStartText(String text) {
        this.startText = text;
        invalidate();
    }

    public void setEndText(String text) {
        this.endText = text;
        invalidate();
    }

    public void setBubbleText(String text) {
        this.bubbleText = text;
        invalidate();
    }

    /**
     * Clamps to 0..1, redraws and reports the new position, as the library does.
     */
    public void setPosition(float value) {
        this.position = Math.max(0.0f, Math.min(1.0f, value));
        invalidate();
        if (this.positionListener != null) {
            this.positionListener.invoke(Float.valueOf(this.position));
        }
    }

    public void setPositionListener(Function1<? super Float, Unit> listener) {
        this.positionListener = listener;
    }

    public void setEndTrackingListener(Function0<Unit> listener) {
        this.endTrackingListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (this.barHeight * 6), widthMeasureSpec);
        int height = resolveSize((int) (this.barHeight * 2), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float top = h - this.barHeight;
        this.barRect.set(0.0f, top, w, h);
        this.firstRect.set(0.0f, top, this.barHeight, h);
        this.secondRect.set(w - this.barHeight, top, w, h);
    }

    /**
     * The knob's centre x for the current position; the knob travels between the two labels.
     */
    public float knobX() {
        float radius = this.barHeight / 2.0f;
        float start = this.firstRect.right + radius;
        float end = this.secondRect.left - radius;
        return start + (end - start) * this.position;
    }

    /**
     * Only a flat rounded bar and a plain circle are drawn here; the library draws its animated
     * fluid bubble shape instead.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = this.barHeight / 2.0f;
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.colorBar);
        canvas.drawRoundRect(this.barRect, radius, radius, this.paint);
        float textOffset = (this.paint.descent() + this.paint.ascent()) / 2.0f;
        this.paint.setColor(this.colorBarText);
        canvas.drawText(this.startText, this.firstRect.centerX(), this.firstRect.centerY() - textOffset, this.paint);
        canvas.drawText(this.endText, this.secondRect.centerX(), this.secondRect.centerY() - textOffset, this.paint);
        float x = knobX();
        float y = this.barRect.centerY();
        this.paint.setColor(this.colorBubble);
        canvas.drawCircle(x, y, radius * 0.9f, this.paint);
        this.paint.setColor(this.colorBubbleText);
        canvas.drawText(this.bubbleText, x, y - textOffset, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Any down or move event sets the position from the finger's x, so a tap anywhere
            // jumps the knob; the library starts a drag only when the touch lands on the knob, and
            // raises its bubble.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float radius = this.barHeight / 2.0f;
                float start = this.firstRect.right + radius;
                float end = this.secondRect.left - radius;
                if (end > start) {
                    setPosition((event.getX() - start) / (end - start));
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            // Every up or cancel calls the end-tracking listener here, even when no drag took
            // place, while the library calls it only to end a drag it began.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.endTrackingListener != null) {
                    this.endTrackingListener.invoke();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
