/*
 * Wraps one animation so that the parent ends the view transition for view only after the
 * animation has finished and a later pass has gone by. Every getTransformation call sets pending.
 * The run method is first posted by the constructor, and it reposts itself while the animation is
 * running and frames keep arriving. When the wrapped animation completes, ended is set and run is
 * queued for the next pre-draw.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class DeferredEndAnimationSet extends AnimationSet implements Runnable {
   public boolean ended;
   public boolean finished;
   public boolean pending = true;
   public final ViewGroup parent;
   public final View view;

   public DeferredEndAnimationSet(Animation animation, ViewGroup parent, View view) {
      super(false);
      this.parent = parent;
      this.view = view;
      this.addAnimation(animation);
      parent.post(this);
   }

   @Override
   public final boolean getTransformation(long currentTime, Transformation outTransformation) {
      this.pending = true;
      if (this.ended) {
         // After the end, this keeps asking for frames until run has ended the transition and set
         // finished.
         return this.finished ^ true;
      } else if (!super.getTransformation(currentTime, outTransformation)) {
         this.ended = true;
         PreDrawRunner.runOnNextPreDraw(this.parent, this);
         return true;
      } else {
         return true;
      }
   }

   @Override
   public final void run() {
      // If pending is false here, no frame came since the last pass, so the transition ends even
      // though the animation never finished.
      if (!this.ended && this.pending) {
         this.pending = false;
         this.parent.post(this);
      } else {
         this.parent.endViewTransition(this.view);
         this.finished = true;
      }
   }

   /**
    * Takes the same steps as the two-argument overload, for the scaled call.
    */
   @Override
   public final boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
      this.pending = true;
      if (this.ended) {
         return this.finished ^ true;
      } else if (!super.getTransformation(currentTime, outTransformation, scale)) {
         this.ended = true;
         PreDrawRunner.runOnNextPreDraw(this.parent, this);
         return true;
      } else {
         return true;
      }
   }
}
