// Stand-in for an Android-SpinKit Sprite (not served): a ring of dots whose brightest dot turns
// while the drawable runs. style is kept for the callers; every style draws the same ring.
package drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class SpinnerDrawable extends Drawable implements Animatable {
    public static final int DOTS = 8;
    /**
     * draw never reads style, so every style gives the same turning ring of dots, whereas SpinKit
     * draws a different animation for each of its styles.
     */
    public final int style;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean running;

    public SpinnerDrawable(int style) {
        this.style = style;
        paint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2.0F;
        float dot = radius / 6.0F;
        int head = (int) (SystemClock.uptimeMillis() / 100L % DOTS);
        int alpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            double angle = Math.PI * 2 * i / DOTS;
            float x = b.exactCenterX() + (float) Math.cos(angle) * (radius - dot);
            float y = b.exactCenterY() + (float) Math.sin(angle) * (radius - dot);
            paint.setAlpha(alpha * (DOTS - ((head - i + DOTS) % DOTS)) / DOTS);
            canvas.drawCircle(x, y, dot, paint);
        }
        paint.setAlpha(alpha);
        if (running) {
            scheduleSelf(this::invalidateSelf, SystemClock.uptimeMillis() + 100L);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
