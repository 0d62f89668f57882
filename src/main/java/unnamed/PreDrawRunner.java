/*
 * Runs an action once, just before the view's next draw pass, and then unregisters itself.
 * runOnNextPreDraw creates the runner and registers it both as a pre-draw listener and as an
 * attach-state listener. If the view detaches first, the runner removes both registrations without
 * running the action. The cached observer is replaced on attach, because a view's ViewTreeObserver
 * can change when it joins a window.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawRunner implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
   public final Runnable action;
   public final View view;
   /**
    * Kept in step with the attached window so removal targets the observer the listener was added
    * to.
    */
   public ViewTreeObserver observer;

   @Override
   public final boolean onPreDraw() {
      // A cached observer may no longer be alive, so removal falls back to the view's current
      // observer.
      if (this.observer.isAlive()) {
         this.observer.removeOnPreDrawListener(this);
      } else {
         this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      }

      this.view.removeOnAttachStateChangeListener(this);
      this.action.run();
      // Returning true lets the pending draw go ahead.
      return true;
   }

   @Override
   public final void onViewAttachedToWindow(View attachedView) {
      this.observer = attachedView.getViewTreeObserver();
   }

   @Override
   public final void onViewDetachedFromWindow(View detachedView) {
      if (this.observer.isAlive()) {
         this.observer.removeOnPreDrawListener(this);
      } else {
         this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      }

      this.view.removeOnAttachStateChangeListener(this);
   }

   public static void runOnNextPreDraw(View view, Runnable action) {
      if (view != null) {
         PreDrawRunner runner = new PreDrawRunner(view, action);
         view.getViewTreeObserver().addOnPreDrawListener(runner);
         view.addOnAttachStateChangeListener(runner);
         return;
      }
      // A null view fails here and nothing is registered.
      Preconditions.throwNull("view == null");
   }

   public PreDrawRunner(View view, Runnable action) {
      this.view = view;
      this.observer = view.getViewTreeObserver();
      this.action = action;
   }
}
