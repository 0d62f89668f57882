/*
 * Shows and hides the soft keyboard for one view. It prefers the view's WindowInsetsController and
 * falls back to the LegacyInsetsController behaviour when there is no view or no controller.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeVisibilityHelper extends LegacyInsetsController {
   /**
    * May be null, in which case both methods skip the insets-controller path.
    */
   public View view;

   @Override
   public final void hideIme() {
      View view = this.view;
      WindowInsetsController controller;
      if (view != null) {
         controller = view.getWindowInsetsController();
      } else {
         controller = null;
      }

      if (controller != null) {
         // The flag is read right after the listener is added, so it reflects only what the
         // listener recorded during registration. While the flag is false, the keyboard is also
         // dismissed through InputMethodManager.
         AtomicBoolean controllable = new AtomicBoolean(false);
         ControllableInsetsListener listener = new ControllableInsetsListener(controllable);
         controller.addOnControllableInsetsChangedListener(listener);
         if (!controllable.get() && view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
         }

         // The listener is removed at once because it serves only the check above.
         controller.removeOnControllableInsetsChangedListener(listener);
         // The insets hide runs whenever a controller exists, whatever the flag said.
         controller.hide(WindowInsets.Type.ime());
      } else {
         super.hideIme();
      }

   }

   @Override
   public final void showIme() {
      View view = this.view;
      if (view != null && Build.VERSION.SDK_INT < 33) {
         ((InputMethodManager) view.getContext().getSystemService("input_method")).isActive();
      }

      WindowInsetsController controller;
      if (view != null) {
         controller = view.getWindowInsetsController();
      } else {
         controller = null;
      }

      if (controller != null) {
         controller.show(WindowInsets.Type.ime());
      }

      // The base showIme runs after the controller call, whether or not a controller was found.
      super.showIme();
   }

   public ImeVisibilityHelper(View view) {
      super(view);
   }
}
