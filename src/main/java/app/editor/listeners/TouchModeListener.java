/*
 * Handles touches on the background-removal screen, chosen by index. The painting handler turns
 * single-finger strokes into a path in bitmap coordinates and draws it on the activity's mask
 * canvas, transparent in modeBrush and from sourceBitmap in modeFinish. On release it pushes a
 * copy of editBitmap onto the undo stack and empties redo. Multi-finger gestures go to the touch
 * image view instead. The state lives in activity fields shared with BrushClickListener's undo and
 * redo.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;


import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;

/**
 * Index 0 previews on press and hold, index 1 paints strokes on the image, and any other index
 * forwards events to the target's own touch listener.
 */
public final class TouchModeListener implements View.OnTouchListener {

    public final int index;

    /**
     * Holds the activity for indices 0 and 1, and a View.OnTouchListener, possibly null, for any
     * other index.
     */
    public final Object target;

    public TouchModeListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        switch (index) {

            case 0:

                // Pressing clears masked pixels; releasing restores them.
                int action = event.getAction();
                RJD_RemoveBackgroundActivity activity = (RJD_RemoveBackgroundActivity) target;
                if (action == MotionEvent.ACTION_DOWN) {
                    activity.clearMaskedPixels();
                } else if (action == MotionEvent.ACTION_UP) {
                    activity.restoreMaskPixels();
                }
                // Returning true consumes ACTION_DOWN, so the later ACTION_UP that restores the
                // pixels is also delivered to this listener.
                return true;
            case 1:
                boolean drawing = false;
                activity = (RJD_RemoveBackgroundActivity) target;

                int i = 0;
                // While mode is 0, as the threshold tool sets it, every event is consumed and
                // ignored.
                if (activity.mode != i) {
                    int action2 = event.getAction();
                    // Two or more fingers go to imageView for pinch and pan. Resetting strokeMode
                    // to 0 keeps later moves from painting unless 0 is one of the drawing modes.
                    if (event.getPointerCount() != 1) {
                        activity.touchImageView.onTouchEvent(event);
                        activity.strokeMode =  i;
                        activity.brushImageView.setMode(i);
                    } else if (action2 == MotionEvent.ACTION_DOWN) {
                        // A new stroke counts as not drawing until one of its points lands inside
                        // the bitmap.
                        activity.isDrawing = drawing;
                        activity.touchImageView.onTouchEvent(event);
                        // strokeMode freezes the mode that was in force when the finger went down.
                        activity.strokeMode = activity.mode;
                        float x = event.getX();
                        float y = event.getY();
                        float zoom = activity.touchImageView.getCurrentZoom() ;

                        // Subtracting brushOffset moves the painted point that many pixels above
                        // the finger.
                        y -= (float) activity.brushOffset;

                        if (activity.sessionList.size() > 0) {
                            activity.sessionList.clear();
                            activity.brushPoints.clear();
                        }

                        PointF pointF = activity.touchImageView.getTranslation();
                        // Screen to bitmap: subtract the view translation, divide by zoom, then
                        // truncate. Example: x 300 with translation 100 at zoom 2 gives 100.
                        activity.drawPath.moveTo((int) (float) ((x - pointF.x) / ((double) zoom)), (int) (float) ((y - pointF.y) / ((double) zoom)));
                        // Dividing by zoom keeps the stroke the same width on screen:
                        // brushDiameter 40 at zoom 2 is 20 bitmap pixels.
                        activity.strokeWidth = (int) (activity.brushDiameter / zoom);
                        activity.showBrushAt(event.getX(), event.getY());
                    } else if (action2 == MotionEvent.ACTION_MOVE) {
                        activity.touchStartX = event.getX();
                        activity.touchStartY = event.getY();
                        // The brush cursor follows the finger in every mode, before the check
                        // below decides whether anything is painted.
                        activity.showBrushAt(activity.touchStartX, activity.touchStartY);

                        int currentMode = activity.strokeMode;

                        if (!(currentMode == activity.modeBrush || currentMode == activity.modeFinish || currentMode == activity.modeThreshold)) {
                            return true;
                        }

                        Bitmap bitmap = activity.editBitmap;
                        float x2 = activity.touchStartX;
                        float y2 = activity.touchStartY;


                        float zoom = activity.touchImageView.getCurrentZoom();

                        y2 = (float) (y2 - activity.brushOffset);

                        PointF pointF = activity.touchImageView.getTranslation();

                        i = (int) (float) ((x2 - pointF.x) / ((double) zoom));
                        int pixelY = (int) (float) ((y2 - pointF.y) / ((double) zoom));
                        // isDrawing turns on once a point lies strictly inside the bitmap, so an x
                        // or y of 0 counts as outside. Only then does release save an undo
                        // snapshot.
                        if (!activity.isDrawing && i > 0 && i < bitmap.getWidth() && pixelY > 0 && pixelY < bitmap.getHeight()) {
                            activity.isDrawing = true;
                        }

                        if (activity.strokeMode != activity.modeThreshold) {
                            // The path holds every point since ACTION_DOWN and each move redraws
                            // the whole path; modeThreshold neither extends nor paints it.
                            activity.drawPath.lineTo((float) i, (float) pixelY);
                        }

                        currentMode = activity.strokeMode;
                        if (currentMode != activity.modeThreshold) {
                            // The paint is chosen by activity.mode, not by the frozen strokeMode.
                            currentMode = activity.mode;
                            if (currentMode == activity.modeBrush) {
                                Paint paint = new Paint();
                                paint.setStrokeWidth((float) activity.strokeWidth);
                                paint.setColor(Color.TRANSPARENT);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setAntiAlias(true);
                                paint.setStrokeJoin(Paint.Join.ROUND);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                // Transparent with SRC writes fully transparent pixels.
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                activity.maskCanvas.drawPath(activity.drawPath, paint);
                            } else if (currentMode == activity.modeFinish) {
                                Paint paint = new Paint();
                                paint.setStrokeWidth((float) activity.strokeWidth);
                                // Opaque white gives full alpha while the shader supplies the
                                // colours, so sourceBitmap pixels are copied back along the
                                // stroke.
                                paint.setColor(Color.WHITE);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setAntiAlias(true);
                                paint.setStrokeJoin(Paint.Join.ROUND);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                // With no local matrix the shader places sourceBitmap at the
                                // canvas origin, so each mask pixel takes the source pixel at the
                                // same coordinates.
                                paint.setShader(new BitmapShader(activity.sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                                activity.maskCanvas.drawPath(activity.drawPath, paint);
                            }
                        }
                    } else if (action2 == MotionEvent.ACTION_UP || action2 == MotionEvent.ACTION_POINTER_UP) {
                        activity.strokeMode = activity.modeDefault;
                        if (activity.isDrawing) {
                            // i is still 0 here. Index 0 is the oldest snapshot, so history is
                            // capped near maxUndoSteps entries.
                            if (activity.undoStack.size() >= activity.maxUndoSteps) {
                                activity.undoStack.remove(i);
                            }
                            // touchPoints gets one entry per saved stroke: its width in bitmap
                            // pixels.
                            activity.touchPoints.add(activity.strokeWidth);
                            Path path = new Path();
                            // A fresh Path keeps the next stroke from redrawing this one.
                            activity.drawPath = path;
                            // A mutable copy is pushed so that later strokes on editBitmap do not
                            // change the saved state.
                            activity.undoStack.push(activity.editBitmap.copy(activity.editBitmap.getConfig(), true));
                            // A new stroke ends the redo history, and the dropped bitmaps are
                            // recycled to free their pixel memory.
                            while (!activity.redoStack.empty()) {
                                ((Bitmap) activity.redoStack.pop()).recycle();
                            }
                            activity.updateUndoRedoButtons();
                        }

                        activity.brushImageView.setMode(activity.mode);
                        activity.strokeMode = i;
                    }
                }
                return true;
            default :

                // Forwards the event to the target listener but returns false, so the event is not
                // consumed and the view's own touch handling still runs.
                View.OnTouchListener handler = (View.OnTouchListener) target;
                if (handler == null) {
                    return false;
                }
                handler.onTouch(v, event);
                return false;
        }
    }
}
