// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which is not served: a
// two-thumb range slider with the fields and calls the trim screen uses. Values run from
// absoluteMinValue to absoluteMaxValue; the thumbs are kept as normalized 0..100 positions. With a
// fixed gap (fixGap, as a percentage after apply) both thumbs move together.
package seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    /** Receives the selected range after every change (Crystal's OnRangeSeekbarChangeListener). */
    public interface OnRangeSeekbarChangeListener {
        void valueChanged(Number minValue, Number maxValue);
    }

    public static final float NO_FIXED_GAP = -1.0F;

    public int activePointerId = 255;
    public double normalizedMinValue = 0.0;
    public double normalizedMaxValue = 100.0;
    public float cornerRadius;
    public float minValue;
    public float maxValue = 100.0F;
    public float minStartValue;
    public float maxStartValue = 100.0F;
    /**
     * apply turns gap into a percentage, but moveTo reads neither gap nor steps, so the thumbs
     * never snap to steps and may meet; Crystal snaps to steps and keeps the minimum gap between
     * thumbs.
     */
    public float steps = -1.0F;
    public float gap;
    public float fixGap = NO_FIXED_GAP;
    public int barHeightAttr;
    /**
     * onDraw paints the bar and its highlight only in solid barColor and barHighlightColor and
     * never reads the colour modes or gradient fields, whereas Crystal can draw both as gradients.
     */
    public int barColorMode;
    public int barColor = Color.GRAY;
    public int barGradientStart = Color.GRAY;
    public int barGradientEnd = Color.DKGRAY;
    public int barHighlightColorMode;
    public int barHighlightColor = Color.BLACK;
    public int barHighlightGradientStart = Color.DKGRAY;
    public int barHighlightGradientEnd = Color.BLACK;
    public int leftThumbColor = Color.BLACK;
    public int rightThumbColor = Color.BLACK;
    public int leftThumbColorPressed = Color.DKGRAY;
    public int rightThumbColorPressed = Color.DKGRAY;
    public int thumbDiameter;
    /** 2 is INTEGER: the listener gets Integer values. */
    public int dataType = 2;
    public boolean seekBarTouchEnabled;
    public float absoluteMinValue;
    public float absoluteMaxValue = 100.0F;
    public float selectedMinValue;
    public float selectedMaxValue = 100.0F;
    /**
     * These bitmaps only set the thumb size through getThumbWidth and getThumbHeight, which read
     * leftThumb alone; onDraw always draws plain circles, whereas Crystal draws the thumb images
     * when they are set.
     */
    public Bitmap leftThumb;
    public Bitmap rightThumb;
    public Bitmap leftThumbPressed;
    public Bitmap rightThumbPressed;
    public float thumbWidth;
    public float thumbHeight;
    public float barHeight;
    public float barPadding;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF barRect = new RectF();
    public RectF leftThumbRect = new RectF();
    public RectF rightThumbRect = new RectF();
    /** The thumb being dragged: LEFT, RIGHT or null. */
    public Object pressedThumb;
    public OnRangeSeekbarChangeListener listener;

    public static final Object LEFT = "LEFT";
    public static final Object RIGHT = "RIGHT";

    public RangeSeekBar(Context context) {
        this(context, null, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbDiameter = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public float getThumbWidth() {
        return leftThumb != null ? leftThumb.getWidth() : thumbDiameter;
    }

    public float getThumbHeight() {
        return leftThumb != null ? leftThumb.getHeight() : thumbDiameter;
    }

    public float getBarHeight() {
        return barHeightAttr > 0 ? barHeightAttr : thumbHeight * 0.25F;
    }

    public float getBarPadding() {
        return thumbWidth * 0.5F;
    }

    /** Keeps the right thumb fixGap (percent) after the left one. */
    public void applyFixGap(boolean fromLeft) {
        if (fixGap == NO_FIXED_GAP) {
            return;
        }
        if (fromLeft) {
            normalizedMaxValue = normalizedMinValue + fixGap;
            if (normalizedMaxValue > 100.0) {
                normalizedMaxValue = 100.0;
                normalizedMinValue = Math.max(0.0, 100.0 - fixGap);
            }
        } else {
            normalizedMinValue = normalizedMaxValue - fixGap;
            if (normalizedMinValue < 0.0) {
                normalizedMinValue = 0.0;
                normalizedMaxValue = Math.min(100.0, fixGap);
            }
        }
    }

    private double toNormalized(float value) {
        float range = absoluteMaxValue - absoluteMinValue;
        if (range <= 0.0F) {
            return 0.0;
        }
        return Math.max(0.0, Math.min(100.0, (value - absoluteMinValue) / range * 100.0));
    }

    private float toValue(double normalized) {
        return (float) (absoluteMinValue + normalized / 100.0 * (absoluteMaxValue - absoluteMinValue));
    }

    public void applyMinStartValue() {
        normalizedMinValue = Math.min(toNormalized(minStartValue), normalizedMaxValue);
        applyFixGap(true);
    }

    public void applyMaxStartValue() {
        normalizedMaxValue = Math.max(toNormalized(maxStartValue), normalizedMinValue);
    }

    /** Takes the values set in the fields (like Crystal's apply()) and reports the range. */
    public void apply() {
        normalizedMinValue = 0.0;
        normalizedMaxValue = 100.0;
        float range = absoluteMaxValue - absoluteMinValue;
        gap = range > 0.0F ? Math.max(0.0F, Math.min(gap, range)) / range * 100.0F : 0.0F;
        if (fixGap != NO_FIXED_GAP) {
            fixGap = range > 0.0F ? Math.min(fixGap, absoluteMaxValue) / range * 100.0F : 0.0F;
        }
        thumbWidth = getThumbWidth();
        thumbHeight = getThumbHeight();
        barHeight = getBarHeight();
        barPadding = getBarPadding();
        normalizedMaxValue = toNormalized(maxStartValue);
        normalizedMinValue = Math.min(toNormalized(minStartValue), normalizedMaxValue);
        applyFixGap(true);
        invalidate();
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return format(toValue(normalizedMinValue));
    }

    public Number getSelectedMaxValue() {
        return format(toValue(normalizedMaxValue));
    }

    private Number format(float value) {
        // Only dataType 2 gives Integer and every other value gives Float, whereas Crystal returns
        // the Number type that its chosen data type names.
        return dataType == 2 ? (Number) Integer.valueOf(Math.round(value)) : (Number) Float.valueOf(value);
    }

    /** Registers the listener and reports the current range at once, as Crystal does. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        selectedMinValue = toValue(normalizedMinValue);
        selectedMaxValue = toValue(normalizedMaxValue);
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.max(thumbHeight, thumbDiameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float positionOf(double normalized) {
        float left = barPadding + getPaddingLeft();
        float width = getWidth() - 2 * barPadding - getPaddingLeft() - getPaddingRight();
        return (float) (left + normalized / 100.0 * width);
    }

    private double normalizedAt(float x) {
        float left = barPadding + getPaddingLeft();
        float width = getWidth() - 2 * barPadding - getPaddingLeft() - getPaddingRight();
        if (width <= 0.0F) {
            return 0.0;
        }
        return Math.max(0.0, Math.min(100.0, (x - left) / width * 100.0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2.0F;
        float radius = Math.max(thumbWidth, thumbDiameter) / 2.0F;
        barRect.set(barPadding, cy - barHeight / 2.0F, getWidth() - barPadding, cy + barHeight / 2.0F);
        paint.setColor(barColor);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
        float minX = positionOf(normalizedMinValue);
        float maxX = positionOf(normalizedMaxValue);
        paint.setColor(barHighlightColor);
        canvas.drawRect(minX, barRect.top, maxX, barRect.bottom, paint);
        leftThumbRect.set(minX - radius, cy - radius, minX + radius, cy + radius);
        rightThumbRect.set(maxX - radius, cy - radius, maxX + radius, cy + radius);
        paint.setColor(pressedThumb == LEFT ? leftThumbColorPressed : leftThumbColor);
        canvas.drawCircle(minX, cy, radius, paint);
        paint.setColor(pressedThumb == RIGHT ? rightThumbColorPressed : rightThumbColor);
        canvas.drawCircle(maxX, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                float x = event.getX();
                pressedThumb = Math.abs(x - positionOf(normalizedMinValue)) <= Math.abs(x - positionOf(normalizedMaxValue)) ? LEFT : RIGHT;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveTo(event.getX());
                }
                return true;
            // Releasing only clears the pressed thumb and redraws; no final-value callback fires
            // here, unlike Crystal's OnRangeSeekbarFinalValueListener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = null;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        double value = normalizedAt(x);
        if (pressedThumb == LEFT) {
            normalizedMinValue = Math.min(value, fixGap == NO_FIXED_GAP ? normalizedMaxValue : 100.0);
            applyFixGap(true);
        } else {
            normalizedMaxValue = Math.max(value, fixGap == NO_FIXED_GAP ? normalizedMinValue : 0.0);
            applyFixGap(false);
        }
        invalidate();
        notifyListener();
    }
}
