/*
 * Lazily builds, configures and shows one menu popup anchored to a view. getPopup picks one of two
 * popup implementations by the display's smallest side, copies the helper's settings into it once
 * and caches it. showAt obtains that popup, optionally places it by offsets, and shows it. dismiss
 * drops the cached popup and notifies dismissListener, so the next getPopup builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.at.arknetprod2.R;

public class MenuPopupHelper {
   public final Context context;
   public final MenuBuilder menu;
   public View anchorView;
   public final boolean overflowOnly;
   public final int popupStyleAttr;
   public int gravity;
   public final TouchListener touchListener;
   public PopupWindow.OnDismissListener dismissListener;
   public boolean forceShowIcon;
   public MenuPopup popup;
   public ItemSelectionListener callback;

   public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView, boolean isOverflow, int popupStyleAttr, int defaultPopupStyleRes) {
      // The initial gravity; getPopup copies it into the popup, and showAt also reads it directly
      // for the offset adjustment.
      this.gravity = 8388611;
      // One TouchListener bound to this helper is shared by every popup getPopup creates.
      this.touchListener = new TouchListener(this);
      this.context = context;
      this.menu = menu;
      this.anchorView = anchorView;
      this.overflowOnly = isOverflow;
      this.popupStyleAttr = popupStyleAttr;
   }

   public final MenuPopup getPopup() {
      // Changes to anchorView, callback, forceShowIcon or gravity reach the popup only once
      // dismiss has cleared it and a new one is built.
      if (this.popup == null) {
         WindowManager windowManager = (WindowManager)this.context.getSystemService("window");
         Display display = windowManager.getDefaultDisplay();
         Point size = new Point();
         display.getRealSize(size);
         // The smaller of the real display's width and height keeps the choice the same in both
         // orientations; e.g. 1080x2340 compares 1080 against the dimension.
         int smallestSide = Math.min(size.x, size.y);
         Context ctx = this.context;
         MenuPopup newPopup;
         // 屏幕最短边达到阈值时使用另一种弹窗实现
         if (smallestSide >= ctx.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
            newPopup = new StandardPopup(ctx, this.anchorView, this.popupStyleAttr, this.overflowOnly);
         } else {
            View anchor = this.anchorView;
            int styleAttr = this.popupStyleAttr;
            boolean overflow = this.overflowOnly;
            MenuBuilder menuBuilder = this.menu;
            // The menu goes into this constructor and is also added again through addMenu below.
            newPopup = new CascadingPopup(ctx, menuBuilder, anchor, styleAttr, overflow);
         }

         // Configuration runs once per new popup, in this order, before the popup is cached.
         newPopup.addMenu(this.menu);
         newPopup.setTouchListener(this.touchListener);
         newPopup.setAnchorView(this.anchorView);
         newPopup.setCallback(this.callback);
         newPopup.setForceShowIcon(this.forceShowIcon);
         newPopup.setGravity(this.gravity);
         this.popup = newPopup;
      }

      return this.popup;
   }

   public final boolean isShowing() {
      PopupController controller = this.popup;
      // Returns false when no popup has been built yet or dismiss has cleared it.
      return controller != null && controller.isShowing();
   }

   public void dismiss() {
      // This only drops the cached popup and notifies dismissListener; the next getPopup builds a
      // new popup.
      this.popup = null;
      PopupWindow.OnDismissListener listener = this.dismissListener;
      if (listener != null) {
         listener.onDismiss();
      }

   }

   public final void showAt(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
      // showTitle is applied on every call, even to a cached popup.
      MenuPopup menuPopup = this.getPopup();
      menuPopup.setShowTitle(showTitle);
      if (useOffsets) {
         // When the resolved horizontal gravity bits (mask 7) equal 5, x moves left by the
         // anchor's width; e.g. xOffset 300 with a 100px anchor becomes 200.
         if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
            xOffset -= this.anchorView.getWidth();
         }

         menuPopup.setHorizontalOffset(xOffset);
         menuPopup.setVerticalOffset(yOffset);
         float density = this.context.getResources().getDisplayMetrics().density;
         // The epicenter is a 48dp square centred on the offsets; e.g. density 2.0 gives halfSize
         // 48, so offsets (200, 50) yield Rect(152, 2, 248, 98).
         int halfSize = (int)(48.0F * density / 2.0F);
         menuPopup.epicenterBounds = new Rect(xOffset - halfSize, yOffset - halfSize, xOffset + halfSize, yOffset + halfSize);
      }

      // Without useOffsets, the popup keeps whatever offsets and epicenter it already had.
      menuPopup.show();
   }
}
