/*
 * Shows one bitmap that the user moves with one finger and scales and rotates with two. Each touch
 * event feeds the pointer tracker, whose current and previous touch arrays are compared to update
 * the shared center, scale and rotation fields; invalidate then triggers onDraw, which rebuilds
 * the matrix from those fields. The center is fixed to the view's middle only on the first draw. A
 * stream Uri is stored and returned without being used here.
 */
package app.image;

import geometry.Vector2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import app.ads.AdManager;

public final class TransformImageView extends View implements View.OnTouchListener {

    public Bitmap bitmap;
    public Uri streamUri;
    public final AdManager pointerTracker;
    /**
     * Held in radians; onDraw converts it to degrees for the matrix.
     */
    public float rotation = 0.0f;
    public int bitmapHeight = 0;
    public final Matrix matrix;
    public boolean initialized = false;
    public int bitmapWidth = 0;
    public final Paint paint;
    /**
     * View position where the bitmap's middle is drawn, shifted by one-finger drags.
     */
    public final Vector2 center;
    /**
     * Multiplied by each two-finger distance ratio, so changes compound across events.
     */
    public float scale = 1.0f;

    public TransformImageView(Activity activity, Bitmap bitmap) {

        super(activity);
        this.center = new Vector2(1);
        this.pointerTracker = new AdManager();
        this.matrix = new Matrix();
        this.bitmap = bitmap;
        // Cached once, so a later change to the bitmap field keeps the original dimensions in
        // onDraw.
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        // Registers this view as its own listener, so onTouch receives every event.
        this.setOnTouchListener(this);
        this.paint = new Paint();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Uri getStream() {
        return this.streamUri;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Place the image in the middle of the view on the first draw
        if (!initialized) {
            float cx = this.getWidth() / 2;
            float cy = this.getHeight() / 2;
            center.x = cx;
            center.y = cy;
            initialized = true;
        }
        Matrix mat = this.matrix;
        mat.reset();
        // Order matters: move the bitmap's middle to the origin, rotate and scale about it, then
        // move it to center; for a 200x100 bitmap at center (540, 960) with no rotation and scale
        // 1, corner (0, 0) lands at (440, 910).
        mat.postTranslate(-(float)this.bitmapWidth / 2.0f, -(float)this.bitmapHeight / 2.0f);
        mat.postRotate((float)(this.rotation * 180.0 / Math.PI));
        mat.postScale(this.scale, this.scale);
        mat.postTranslate(this.center.x, this.center.y);
        // Drawing a recycled bitmap throws, so that frame draws nothing.
        if (!this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        AdManager tracker = this.pointerTracker;
        // Any failure while tracking or transforming is ignored; the touch is always consumed
        try {
            // Updates the tracker first, so the arrays read below reflect this event.
            tracker.trackTouch(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                break;
                case MotionEvent.ACTION_DOWN:
                break;
                default:
                break;
            }

            Vector2[] touches = (Vector2[]) tracker.activity;
            Vector2[] prevTouches = (Vector2[]) tracker.adLoader;
            int activePoints = 0;
            for (Vector2 touch : touches) {
                if (touch != null) {
                    ++activePoints;
                }
            }
            if (activePoints == 1) {
                // One finger: move the image
                Vector2 p = touches[0];
                Vector2 oldP = prevTouches[0];
                Vector2 dp;
                if (p != null) {
                    if (oldP == null) {
                        // With no previous position the delta is zero, so a new touch does not
                        // make the image jump.
                        oldP = p;
                    }
                    dp = Vector2.subtract(p, oldP);
                } else {
                    dp = new Vector2(1);
                }
                Vector2 cc = this.center;
                float dx =  dp.x;
                cc.x += dx;
                cc.y += dp.y;
            } else {
                int activePoints2 = 0;
                for (Vector2 touch : touches) {
                    if (touch != null) {
                        ++activePoints2;
                        continue;
                    }
                }
                if (activePoints2 == 2) {
                    // Two fingers: scale and rotate the image
                    Vector2 p1 = touches[0];
                    Vector2 oldP1 = prevTouches[0];
                    Vector2 p2 = touches[1];
                    Vector2 oldP2 = prevTouches[1];
                    // A throw here is swallowed by the catch below, which also skips invalidate
                    // for this event.
                    if (p1 == null || p2 == null) {
                        throw new RuntimeException("can't do this on nulls");
                    }
                    Vector2 oldVector = null;
                    Vector2 newVector = Vector2.subtract(p2 , p1);
                    if (oldP1 == null || oldP2 == null) {
                        // With no previous positions the old vector equals the new one, giving a
                        // scale ratio of 1 and no angle change.
                        oldP1 = touches[0];
                        oldP2 = touches[1];
                        if (oldP1 == null || oldP2 == null) {
                            throw new RuntimeException("can't do this on nulls");
                        }
                        oldVector = Vector2.subtract(oldP2 , oldP1);
                    } else {
                        oldVector = Vector2.subtract(oldP2 , oldP1);
                    }
                    float newDistance = newVector.length();
                    float oldDistance = oldVector.length();
                    // Skips scaling when the previous fingers coincided, since dividing by zero
                    // would set scale to infinity or NaN; e.g. fingers 100 apart and now 150 apart
                    // multiply scale by 1.5.
                    if (((double)oldDistance) != 0.0) {
                        this.scale = this.scale * (newDistance / oldDistance);
                    }
                    float oldRotation = this.rotation;
                    Vector2 newDirection = Vector2.normalize(newVector);
                    Vector2 oldDirection = Vector2.normalize(oldVector);
                    float angleChange = (float)(Math.atan2(((double)oldDirection.y), ((double)oldDirection.x)) - Math.atan2(((double)newDirection.y), ((double)newDirection.x)));
                    // Net effect adds the new angle minus the old; old direction (1, 0) and new
                    // (0, 1) add π/2, drawn as 90 degrees.
                    this.rotation = oldRotation - angleChange;
                }
            }
            // Requests a redraw so onDraw applies the updated center, scale and rotation.
            this.invalidate();
        } catch (Throwable ignored) {
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    public void setStreamBitmap(Uri streamUri) {

        this.streamUri = streamUri;
    }
}
