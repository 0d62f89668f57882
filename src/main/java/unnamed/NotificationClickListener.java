/*
 * Click listener that asks its ClickGuard whether a click is allowed and, if it is, refreshes the
 * list of the given notification activity.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.mine.ui.notification.NotificationListActivity;

public final class NotificationClickListener implements View.OnClickListener {
   public final int kind;
   public final NotificationListActivity activity;
   public final ClickGuard throttle;

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      NotificationListActivity activity = this.activity;
      // allowClick runs once per click before the switch, and both branches refresh only when it
      // returned true.
      boolean allowed = throttle.allowClick();
      switch (kind) {
         case 0:
            if (allowed) {
               activity.refreshList();
            }
            return;
         default:
            if (allowed) {
               activity.refreshList();
            }
            return;
      }
   }

   /**
    * Each listener builds its own ClickGuard, so separate listeners never share click state.
    */
   public NotificationClickListener(NotificationListActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
      switch (kind) {
         case 1:
            this.throttle = new ClickGuard();
            return;
         default:
            this.throttle = new ClickGuard();
            return;
      }
   }
}
