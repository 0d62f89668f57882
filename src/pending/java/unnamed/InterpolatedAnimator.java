/*
 * Builds a window-insets animation from a type mask, an interpolator and a duration. It uses the
 * platform animation on API 30 and above and a legacy implementation below that, where the
 * platform class does not exist.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public final class InterpolatedAnimator {
    public InsetsAnimationImpl impl;

    public InterpolatedAnimator(int typeAndMask, Interpolator interpolator, long duration) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new PlatformInsetsAnimation(ApiCompat.createInsetsAnimation(typeAndMask, interpolator, duration));
        } else {
            this.impl = new LegacyInsetsAnimation(typeAndMask, interpolator, duration);
        }
    }
}
