/*
 * Handles scale gestures for two kinds of view, chosen by index. Index 0 zooms the touch image
 * view about the gesture focus and sets its TouchMode to ZOOM at the start and NONE at the end.
 * Any other index resizes a crop overlay's window to a rectangle centred on the fingers and as
 * large as their spread, within the handler's limits.
 */
package app.editor.listeners;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropWindowHandler;

import com.theartofdev.edmodo.cropper.CropOverlayView;
import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_TouchImageView;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final View view;

    public final int index;

    public ZoomScaleListener(int index, View view) {
        this.index = index;
        this.view = view;
    }

    public final boolean onScale(ScaleGestureDetector detector) {

        switch (index) {

            case 0:
                // Because this case returns true, getScaleFactor is measured from the previous
                // event, so each call applies only the step taken since then.
                double zoom = detector.getScaleFactor();
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                int debug = RJD_TouchImageView.DEBUG;
                ((RJD_TouchImageView) view).scaleImage(zoom, focusX, focusY);
                return true;

            default:
                CropOverlayView cropOverlayView = (CropOverlayView) view;
                RectF rect = cropOverlayView.cropWindowHandler.getRect();
                float focusX2 = detector.getFocusX();
                float focusY2 = detector.getFocusY();
                // Half spans centre the window on the focus. Example: focus (200, 300) with spans
                // 100 and 60 gives left 150, right 250, top 270 and bottom 330.
                float spanY = detector.getCurrentSpanY() / 2.0f;
                float spanX = detector.getCurrentSpanX() / 2.0f;
                float top = focusY2 - spanY;
                float left = focusX2 - spanX;
                float right = focusX2 + spanX;
                float bottom = focusY2 + spanY;
                // A rectangle with no width, an inverted height or a left edge below 0 is ignored;
                // returning true still marks the event as handled.
                if (!(left < right && top <= bottom && left >= 0.0f)) {
                    return true;
                }
                CropWindowHandler bounds = cropOverlayView.cropWindowHandler;
                // Right and bottom are capped by the smaller of the handler's maximum size and its
                // maximum result size divided by the scale factor, and top must not be negative.
                if (!(right <= Math.min(bounds.maxWidth, bounds.maxResultWidth / cropOverlayView.cropWindowHandler.scaleFactorWidth) && top >= 0.0f && bottom <= Math.min(cropOverlayView.cropWindowHandler.maxHeight, cropOverlayView.cropWindowHandler.maxResultHeight / cropOverlayView.cropWindowHandler.scaleFactorHeight))) {
                    return true;
                }
                rect.set(left, top, right, bottom);
                cropOverlayView.cropWindowHandler.rect.set(rect);
                cropOverlayView.invalidate();
                return true;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {

        switch (index) {

            case 0:
                RJD_TouchImageView.updateState((RJD_TouchImageView) view, TouchMode.ZOOM);
                return true;

            default:
                // The base implementation returns true, so the gesture continues for the crop
                // overlay.
                return super.onScaleBegin(scaleGestureDetector);
        }

    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        switch (index) {

            case 0:

                super.onScaleEnd(scaleGestureDetector);
                RJD_TouchImageView.updateState((RJD_TouchImageView) view, TouchMode.NONE);

                break;

            default:
                super.onScaleEnd(scaleGestureDetector);
        }



    }
}
