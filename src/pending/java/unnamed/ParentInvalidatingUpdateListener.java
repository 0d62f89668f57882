/*
 * Animation listener that, on every frame, redraws the parent of the host's target view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ParentInvalidatingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ActionDispatcher host;
    public final View view;

    /**
     * Invalidates the parent of the host target's view, not the stored view field; the cast
     * requires that parent to be a View.
     */
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ((View) ((AnimationTarget) this.host.target).view.getParent()).invalidate();
    }

    public ParentInvalidatingUpdateListener(ActionDispatcher actionDispatcher, View view) {
        this.host = actionDispatcher;
        this.view = view;
    }
}
