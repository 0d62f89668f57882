/*
 * Sends each pinch-zoom step to the owner's zoomTarget, with the scale factor, the current focus
 * point and how far the focus moved since the previous event. onScaleBegin records the starting
 * focus, so the first delta is measured from where the gesture began.
 */
package unnamed;

import android.view.ScaleGestureDetector;

public final class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final ZoomController owner;
    public float lastFocusX;
    public float lastFocusY = 0.0f;

    public ZoomGestureListener(ZoomController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector sg) {
        float scale = sg.getScaleFactor();
        // NaN or infinite factors return false, which tells the detector this event was not
        // handled.
        if (Float.isNaN(scale) || Float.isInfinite(scale)) {
            return false;
        }

        if (scale >= 0.0f) {
            // For example, a focus moving from (100, 200) to (110, 195) gives deltas of (10, -5).
            float focusDX = sg.getFocusX() - this.lastFocusX;
            float focusDY = sg.getFocusY() - this.lastFocusY;
            ZoomTarget target = this.owner.zoomTarget;
            float focusX = sg.getFocusX();
            float focusY = sg.getFocusY();
            target.applyScale(scale, focusX, focusY, focusDX, focusDY);
            this.lastFocusX = sg.getFocusX();
            this.lastFocusY = sg.getFocusY();
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector sg) {
        this.lastFocusX = sg.getFocusX();
        this.lastFocusY = sg.getFocusY();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector sg) {
    }
}
