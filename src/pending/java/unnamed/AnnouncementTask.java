package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * kind 0 records an announcement as shown and then dismisses it; any other kind reveals a
 * placeholder slot.
 */
public final class AnnouncementTask implements AnalyticsLogger {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public AnnouncementTask(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final Object invoke() {
      switch (this.kind) {
         case 0:
            {
               Announcement announcement = (Announcement) this.arg1;
               AnnouncementCallback callback = (AnnouncementCallback) this.arg2;
               jx0 target = (jx0) this.arg3;
               String id = announcement.id;
               String type = announcement.type;
               // A blank id skips all bookkeeping, but the dismiss below still runs.
               if (!StringChecks.isBlank(id)) {
                  AnnouncementState.ensureLoaded();
                  // Remember the announcement according to how often it may be shown
                  switch (type) {
                     // Kept in memory only, so it is not written to the key-value store.
                     case "everyLogin":
                        AnnouncementState.shownThisLogin.add(id);
                        break;
                     case "once":
                        // add is true only for a new id, so the set is written only on change,
                        // under the shared lock.
                        synchronized (AnnouncementState.lock) {
                           if (AnnouncementState.shownOnce.add(id)) {
                              KeyValueStore.instance().putStringSet("nav_announcement_shown_once", AnnouncementState.shownOnce);
                           }
                        }
                        break;
                     case "dailyOnce":
                        synchronized (AnnouncementState.lock) {
                           // The daily reset runs before the add, under the same lock as the
                           // write.
                           AnnouncementState.resetDailyIfNewDay();
                           if (AnnouncementState.shownToday.add(id)) {
                              KeyValueStore.instance().putStringSet("nav_announcement_daily_shown", AnnouncementState.shownToday);
                           }
                        }
                        break;
                     // Other types are only passed to markShown.
                     default:
                        break;
                  }
                  AnnouncementRecords.shared.markShown(id);
               }
               callback.dismiss(target);
               return sv3.a;
            }
         default:
            {
               View placeholder = (FrameLayout) this.arg1;
               SpeedFragment fragment = (SpeedFragment) this.arg2;
               String slotId = (String) this.arg3;
               // 0 is View.VISIBLE; the slot then moves from the hidden set to the visible set.
               placeholder.setVisibility(0);
               fragment.hiddenSlots.remove(slotId);
               fragment.visibleSlots.add(slotId);
               return sv3.a;
            }
      }
   }
}
