package app.swipe;

import android.view.View;
import android.view.ViewParent;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Drag callback that moves a captured view horizontally only, fades it with distance, and on
 * release sends it off one side or back to originalLeft.
 */
public final class SwipeDismissCallback extends ViewDragHelper.Callback {
    public final SwipeDismissBehavior<?> swipeBehavior;
    /**
     * The pointer that owns the current drag. -1 means none; it is set on capture and cleared on
     * release.
     */
    public int activePointerId;
    /**
     * The child's left edge at capture. Every offset, clamp and release target is measured from
     * it.
     */
    public int originalLeft;
    /**
     * The helper this callback drives (the one made with ViewDragHelper.create(parent, this)),
     * and the swipe settings, as SwipeDismissBehavior's defaults: any direction, fading from 0
     * to half the width. The behavior keeps its own copies private.
     */
    public ViewDragHelper viewDragHelper;
    public int swipeDirection = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
    public float alphaStartSwipeDistance = 0.0f;
    public float alphaEndSwipeDistance = 0.5f;

    public SwipeDismissCallback(SwipeDismissBehavior<?> behavior) {
        this.swipeBehavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public void onViewCaptured(View capturedChild, int pointerId) {
        this.activePointerId = pointerId;
        this.originalLeft = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
    }

    @Override
    public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        // Fade the view out between the start and end swipe distances.
        float startAlphaDistance = child.getWidth() * alphaStartSwipeDistance;
        float endAlphaDistance = child.getWidth() * alphaEndSwipeDistance;
        float currentDistance = Math.abs(left - originalLeft);

        // Example: width 400 with start 0.1 and end 0.6 gives 40 and 240; at distance 140 alpha is
        // 1 - 100/200 = 0.5.
        if (currentDistance <= startAlphaDistance) {
            child.setAlpha(1.0f);
        } else if (currentDistance >= endAlphaDistance) {
            child.setAlpha(0.0f);
        } else {
            float alpha = Math.min(
                    Math.max(0.0f, 1.0f - (currentDistance - startAlphaDistance) / (endAlphaDistance - startAlphaDistance)),
                    1.0f
            );
            child.setAlpha(alpha);
        }
    }

    @Override
    public void onViewReleased(View child, float xvel, float yvel) {
        activePointerId = -1;
        int childWidth = child.getWidth();
        int targetX;
        boolean shouldDismiss = false;
        boolean swipeIsActive = false;

        // With nonzero velocity only the fling direction decides. SWIPE_DIRECTION_ANY accepts
        // either side, the other two one side each, mirrored when the layout direction is RTL.
        if (xvel != 0.0f) {
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = swipeDirection;
            if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_ANY) {
                swipeIsActive = true;
            } else if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
                swipeIsActive = isRtl ? xvel < 0.0f : xvel > 0.0f;
            } else if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
                swipeIsActive = isRtl ? xvel > 0.0f : xvel < 0.0f;
            }
        } else {
            // Without velocity the view must have moved at least half its width, e.g. width 300
            // needs 150 px.
            int currentOffset = child.getLeft() - originalLeft;
            int threshold = Math.round(child.getWidth() * 0.5f);
            if (Math.abs(currentOffset) >= threshold) {
                swipeIsActive = true;
            }
        }

        if (swipeIsActive) {
            boolean isDismissing;
            // A left-moving fling or a position left of the start sends the view out to the left,
            // otherwise to the right.
            if (xvel < 0.0f) {
                isDismissing = true;
            } else if (child.getLeft() < originalLeft) {
                isDismissing = true;
            } else {
                isDismissing = false;
            }

            if (isDismissing) {
                targetX = originalLeft - childWidth;
            } else {
                targetX = originalLeft + childWidth;
            }
            shouldDismiss = true;
        } else {
            targetX = originalLeft;
        }

        // A SettleRunnable is posted for the next animation frame only when settleCapturedViewAt
        // returns true for the target.
        if (viewDragHelper.settleCapturedViewAt(targetX, child.getTop())) {
            SettleRunnable task = new SettleRunnable(child, shouldDismiss);
            child.postOnAnimation(task);
        } else if (shouldDismiss && swipeBehavior.getListener() != null) {
            // The view already sits at the target, so the dismissal is reported at once.
            swipeBehavior.getListener().onDismiss(child);
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // A second pointer is refused while another owns the drag.
        if ((activePointerId == -1 || activePointerId == pointerId) && swipeBehavior.canSwipeDismissView(child)) {
            return true;
        }
        return false;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        int isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : 0;

        int minSwipeLeft;
        int maxSwipeLeft;
        int direction = swipeDirection;

        // Travel is at most one width. START_TO_END and END_TO_START each allow one side (swapped
        // in RTL), any other direction allows both. Example: originalLeft 0, width 300,
        // START_TO_END in LTR keeps left in 0..300.
        if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
            if (isRtl != 0) {
                minSwipeLeft = originalLeft - child.getWidth();
                maxSwipeLeft = originalLeft;
            } else {
                minSwipeLeft = originalLeft;
                maxSwipeLeft = originalLeft + child.getWidth();
            }
        } else if (direction != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
            minSwipeLeft = originalLeft - child.getWidth();
            maxSwipeLeft = originalLeft + child.getWidth();
        } else {
            if (isRtl != 0) {
                minSwipeLeft = originalLeft;
                maxSwipeLeft = originalLeft + child.getWidth();
            } else {
                minSwipeLeft = originalLeft - child.getWidth();
                maxSwipeLeft = originalLeft;
            }
        }
        return Math.min(Math.max(minSwipeLeft, left), maxSwipeLeft);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top keeps the view from moving vertically.
        return child.getTop();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    /**
     * Runs the settle animation frame by frame; when it ends on a dismissal, the behavior's
     * listener hears of it.
     */
    private final class SettleRunnable implements Runnable {
        private final View view;
        private final boolean dismiss;

        SettleRunnable(View view, boolean dismiss) {
            this.view = view;
            this.dismiss = dismiss;
        }

        @Override
        public void run() {
            if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                view.postOnAnimation(this);
            } else if (dismiss && swipeBehavior.getListener() != null) {
                swipeBehavior.getListener().onDismiss(view);
            }
        }
    }
}
