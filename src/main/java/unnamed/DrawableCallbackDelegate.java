/*
 * A Drawable.Callback whose behaviour is fixed by the constructor used. In mode 0 it turns
 * invalidate, schedule and unschedule requests into the wrapped AnimatedVectorDrawableCompat's own
 * invalidateSelf, scheduleSelf and unscheduleSelf. In mode 1 it forwards scheduling to whatever
 * Drawable.Callback sits in target and ignores invalidation.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class DrawableCallbackDelegate implements Drawable.Callback {
    /**
     * Holds the AnimatedVectorDrawableCompat in mode 0, or a Drawable.Callback in mode 1. It is
     * not final, so a mode 1 target can be set after construction.
     */
    public Object target;
    public final int mode;

    public DrawableCallbackDelegate(AnimatedVectorDrawableCompat animatedDrawable) {
        this.mode = 0;
        this.target = animatedDrawable;
    }

    /**
     * Leaves target null, so scheduling calls are dropped until a callback is assigned.
     */
    public DrawableCallbackDelegate() {
        this.mode = 1;
    }

    private void onDrawableChanged(Drawable drawable) {
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void invalidateDrawable(Drawable drawable) {
        // Mode 1 has no case here, so invalidation does nothing in that mode.
        switch (this.mode) {
            case 0:
                ((AnimatedVectorDrawableCompat) this.target).invalidateSelf();
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
        switch (this.mode) {
            case 0:
                ((AnimatedVectorDrawableCompat) this.target).scheduleSelf(runnable, j);
                return;
            default:
                Drawable.Callback callback = (Drawable.Callback) this.target;
                // The mode 1 target may still be unset, so a null callback makes this call a
                // no-op.
                if (callback != null) {
                    callback.scheduleDrawable(drawable, runnable, j);
                    return;
                }
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        switch (this.mode) {
            case 0:
                ((AnimatedVectorDrawableCompat) this.target).unscheduleSelf(runnable);
                return;
            default:
                Drawable.Callback callback = (Drawable.Callback) this.target;
                // Same null guard as scheduling: with no callback, the unschedule request is
                // dropped.
                if (callback != null) {
                    callback.unscheduleDrawable(drawable, runnable);
                    return;
                }
                return;
        }
    }
}
