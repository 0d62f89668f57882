package unnamed;

import androidx.fragment.app.FragmentManager;

import com.at.welnonix.marketing.entity.AnnouncementDto;

/**
 * kind 0 records an announcement as shown and then dismisses it; any other kind reveals a
 * placeholder slot.
 */
// Kind 0 is built here (the announcement dialog's dismiss in AnnouncementController); the other
// kind waits in src/pending/java/unnamed/AnnouncementTaskCases.java and falls to the default,
// which does nothing here.
public final class AnnouncementTask implements kotlin.jvm.functions.Function0 {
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
               AnnouncementDto announcement = (AnnouncementDto) this.arg1;
               AnnouncementController callback = (AnnouncementController) this.arg2;
               FragmentManager target = (FragmentManager) this.arg3;
               String id = announcement.getId();
               String type = announcement.getPopupMode();
               // A blank id skips all bookkeeping, but the dismiss below still runs.
               if (!kotlin.text.StringsKt.isBlank(id)) {
                  AnnouncementState.initAnnouncementState();
                  // Remember the announcement according to how often it may be shown
                  switch (type) {
                     // Kept in memory only, so it is not written to the key-value store.
                     case "everyLogin":
                        AnnouncementState.shownEveryLogin.add(id);
                        break;
                     case "once":
                        // add is true only for a new id, so the set is written only on change,
                        // under the shared lock.
                        synchronized (AnnouncementState.lock) {
                           if (AnnouncementState.shownOnce.add(id)) {
                              PrefsHolder.prefs().putStringSet("nav_announcement_shown_once", AnnouncementState.shownOnce);
                           }
                        }
                        break;
                     case "dailyOnce":
                        synchronized (AnnouncementState.lock) {
                           // The daily reset runs before the add, under the same lock as the
                           // write.
                           AnnouncementState.refreshDailyAnnouncement();
                           if (AnnouncementState.shownToday.add(id)) {
                              PrefsHolder.prefs().putStringSet("nav_announcement_daily_shown", AnnouncementState.shownToday);
                           }
                        }
                        break;
                     // Other types are only passed to markShown.
                     default:
                        break;
                  }
                  MarketingTimestamps.NAV_KEY.markShown(id);
               }
               callback.showNext(target);
               return kotlin.Unit.INSTANCE;
            }
         default:
            return kotlin.Unit.INSTANCE;
      }
   }
}
