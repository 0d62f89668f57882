/*
 * Runs one of two actions on a slide captcha view: action 0 resets its layout state, and any other
 * value shows the starting hint again.
 */
package unnamed;

import android.view.View;

import com.altemex.widget.captcha.SlideCaptchaView;

public final class SlideCaptchaRunnable implements Runnable {
   public final int action;
   public final SlideCaptchaView view;

   public SlideCaptchaRunnable(SlideCaptchaView view, int action) {
      this.action = action;
      this.view = view;
   }

   public final void run() {
      int action = this.action;
      SlideCaptchaView view = this.view;
      if (action != 0) {
         int initialMode = SlideCaptchaView.INITIAL_MODE;
         // In puzzle mode the slider starts at a random offset within the slide range; a range of
         // 300 and a factor of 0.4 from randomBetween place it at 120.
         if (view.puzzleMode) {
            View slider = view.slider;
            float range = view.slideRange;
            slider.setTranslationX(MathUtils.randomBetween(0.0F, 1.0F) * range);
         }
         view.setHintState(0, view.puzzleMode ? "\u5411\u53f3\u62d6\u52a8\u6ed1\u5757\u5b8c\u6210\u62fc\u56fe"
                 : "\u5411\u53f3\u62d6\u52a8\u6ed1\u5757\u5b8c\u6210\u9a8c\u8bc1");
      } else {
         SlideCaptchaView.resetLayoutState(view);
      }

   }
}
