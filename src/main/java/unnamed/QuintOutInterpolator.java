/*
 * Quintic ease-out curve: fast at first, then settling at 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuintOutInterpolator implements Interpolator {
   public final int variant;

   public QuintOutInterpolator(int variant) {
      this.variant = variant;
   }

   @Override
   public final float getInterpolation(float x) {
      switch (variant) {
         default: {
            // Quintic ease-out: (x - 1)^5 + 1
            float f = x - 1.0f;
            // For x = 0.5, f = -0.5 and f^5 = -0.03125, giving 0.96875; x = 0 gives 0 and x = 1
            // gives 1.
            return f * f * f * f * f + 1.0f;
         }
      }
   }
}
