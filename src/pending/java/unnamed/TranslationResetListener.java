package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TranslationResetListener extends AnimatorListenerAdapter {
    public final AnimationOwner owner;
    public final boolean animate;
    public final int duration;

    public TranslationResetListener(AnimationOwner owner, boolean animate, int duration) {
        this.owner = owner;
        this.animate = animate;
        this.duration = duration;
    }

    /**
     * The view's X translation is set back to zero first, then the owner reapplies zero using the
     * stored animate flag and duration.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        AnimationOwner owner = this.owner;
        owner.view.setTranslationX(0.0f);
        owner.applyTranslation(0.0f, this.animate, this.duration);
    }
}
