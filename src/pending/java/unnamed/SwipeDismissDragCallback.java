/*
 * Moves a view sideways for a SwipeDismissBehavior. onViewCaptured records the pointer and the
 * starting left edge, and the clamp keeps the view within one child width of that edge on the
 * sides allowed by behavior.d and the layout direction. The vertical position stays at the current
 * top. On release, the callback decides whether to dismiss and where the view settles.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissDragCallback extends ViewDragCallback {
    /**
     * Left edge at capture time; every range, fade and target below is measured from it.
     */
    public int originalLeft;
    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer is tracked; set on capture and cleared on release.
     */
    public int activePointerId;

    public SwipeDismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left) {
        int max;
        int min;
        // Layout direction 1 is right-to-left, which mirrors the allowed side for d values 0 and
        // 1.
        boolean isRtl = child.getLayoutDirection() == 1;
        int i = this.behavior.d;
        // With originalLeft 100 and width 300, d 0 in left-to-right gives 100 to 400, d 1 gives
        // -200 to 100, and any other value gives -200 to 400.
        if (i == 0) {
            if (isRtl) {
                min = this.originalLeft - child.getWidth();
                max = this.originalLeft;
            } else {
                min = this.originalLeft;
                max = min + child.getWidth();
            }
        } else if (i != 1) {
            min = this.originalLeft - child.getWidth();
            max = this.originalLeft + child.getWidth();
        } else if (isRtl) {
            min = this.originalLeft;
            max = min + child.getWidth();
        } else {
            min = this.originalLeft - child.getWidth();
            max = this.originalLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public int clampViewPositionVertical(View child, int top) {
        return child.getTop();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    @Override
    public void onViewCaptured(View capturedChild, int pointerId) {
        this.activePointerId = pointerId;
        this.originalLeft = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // c is true only while the parent's requestDisallowInterceptTouchEvent runs.
            this.behavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            this.behavior.c = false;
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
    }

    @Override
    public void onViewPositionChanged(View child, int left, int top) {
        // e and f scale the width into fade bounds: with width 200, e 0.1 and f 0.6 the bounds are
        // 20 and 120, so a drag of 70 gives alpha 1 - 50/100 = 0.5.
        float startAlphaSwipeDistance = ((float) child.getWidth()) * this.behavior.e;
        float endAlphaSwipeDistance = ((float) child.getWidth()) * this.behavior.f;
        float distance = (float) Math.abs(left - this.originalLeft);
        if (distance <= startAlphaSwipeDistance) {
            child.setAlpha(1.0f);
        } else if (distance >= endAlphaSwipeDistance) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - startAlphaSwipeDistance) / (endAlphaSwipeDistance - startAlphaSwipeDistance))), 1.0f));
        }
    }

    @Override
    public void onViewReleased(View child, float xvel, float yvel) {
        int targetLeft;
        boolean dismiss;
        this.activePointerId = -1;
        int childWidth = child.getWidth();
        // A nonzero velocity decides by direction alone: d 2 dismisses either way, while d 0 and d
        // 1 dismiss only toward their own side, flipped for right-to-left.
        if (xvel != 0.0f) {
            boolean isRtl = child.getLayoutDirection() == 1;
            int i = this.behavior.d;
            if (i == 2) {
                dismiss = true;
            } else if (i == 0) {
                dismiss = isRtl ? xvel < 0.0f : xvel > 0.0f;
            } else if (i == 1) {
                dismiss = isRtl ? xvel > 0.0f : xvel < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            // Without velocity, a move of at least half the width dismisses; width 300 needs an
            // offset of 150 or more.
            int offset = child.getLeft() - this.originalLeft;
            dismiss = Math.abs(offset) >= Math.round(((float) child.getWidth()) * 0.5f);
        }
        if (!dismiss) {
            targetLeft = this.originalLeft;
        } else if (xvel < 0.0f || child.getLeft() < this.originalLeft) {
            targetLeft = this.originalLeft - childWidth;
        } else {
            targetLeft = this.originalLeft + childWidth;
        }
        // The runnable is posted on the next animation frame only when this call returns true, and
        // it carries the dismiss decision. With nothing to settle, a dismiss is reported at once.
        if (this.behavior.a.o(targetLeft, child.getTop())) {
            child.postOnAnimation(new MultiTaskRunnable2(this.behavior, child, dismiss));
        } else if (dismiss && this.behavior.getListener() != null) {
            this.behavior.getListener().onDismiss(child);
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        int i = this.activePointerId;
        // Captures only when no pointer is tracked or it is the same pointer, and behavior.v()
        // returns true.
        return (i == -1 || i == pointerId) && this.behavior.v();
    }
}
