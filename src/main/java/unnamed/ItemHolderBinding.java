/*
 * View binding for a list item. It holds a root FrameLayout, a ConstraintLayout for the content
 * and two TextViews for title and subtitle, all passed in by whoever creates it, and getRoot
 * returns the FrameLayout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemHolderBinding implements androidx.viewbinding.ViewBinding {
   public final ConstraintLayout contentLayout;
   public final FrameLayout rootView;
   public final TextView subtitleView;
   public final TextView titleView;

   public ItemHolderBinding(FrameLayout rootView, TextView titleView, TextView subtitleView, ConstraintLayout contentLayout) {
      this.rootView = rootView;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.contentLayout = contentLayout;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
