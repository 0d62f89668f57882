/*
 * Reacts to lifecycle events, but only to ON_DESTROY. It reads a View from the InputMethodManager
 * through the lazily created g71 helper while holding the lock object that helper returns. It
 * stops if the lock or view is null or the view is still attached to a window; otherwise it runs
 * the helper's clearing call.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodLeakFixer implements ql1 {
   public final nw0 context;
   public static final uj3 imeManagerLazy = new uj3(new AppDependencyProvider(21));

   public InputMethodLeakFixer(nw0 context) {
      this.context = context;
   }

   @Override
   public final void onStateChanged(sl1 owner, kl1 event) {
      if (event == kl1.ON_DESTROY) {
         Object service = this.context.getSystemService("input_method");
         InputMethodManager imm = (InputMethodManager)service;
         g71 manager = (g71)imeManagerLazy.getValue();
         Object lock = manager.b(imm);
         if (lock != null) {
            boolean cleared;
            synchronized (lock) {
               View servedView = manager.c(imm);
               if (servedView == null) {
                  return;
               }

               if (servedView.isAttachedToWindow()) {
                  return;
               }

               // the served view is detached, so drop the manager's reference to it
               cleared = manager.a(imm);
            }

            // isActive() runs only after the lock is released, and only when the clearing call
            // returned true.
            if (cleared) {
               imm.isActive();
            }
         }
      }
   }
}
