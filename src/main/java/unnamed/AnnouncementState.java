/*
 * Decides whether a navigation announcement key may be shown under one of three display types.
 * "once" checks a set loaded from preferences, "dailyOnce" checks a set tied to a stored day
 * string and emptied when the local date changes, and "everyLogin" checks a set held only in
 * memory. shouldShowAnnouncement is the entry point: it lazily runs initAnnouncementState, which
 * loads the stored sets once under the shared lock, and refreshDailyAnnouncement keeps the daily
 * set and its stored copy in step with today's date.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AnnouncementState {
   /**
    * Volatile because initialization swaps in a whole new set, so readers see either the first
    * empty set or the fully loaded one.
    */
   public static volatile Set shownOnce = Collections.newSetFromMap(new ConcurrentHashMap());
   public static volatile Set shownToday = Collections.newSetFromMap(new ConcurrentHashMap());
   /**
    * Final and never read from preferences, so it starts empty in every process.
    */
   public static final Set shownEveryLogin = Collections.newSetFromMap(new ConcurrentHashMap());
   public static volatile String dailyDate;
   public static final Object lock = new Object();
   /**
    * SimpleDateFormat is not thread-safe, so its only use here, formatToday, locks on this
    * instance; the day follows the default time zone.
    */
   public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
   public static volatile boolean initialized = false;

   /**
    * Double-checked: the unlocked read skips the lock once loading is done, the second read under
    * the lock stops two threads from loading twice, and initialized is written last so a thread
    * that reads true also sees the new sets.
    */
   public static void initAnnouncementState() {
      if (!initialized) {
         synchronized(lock) {
            if (!initialized) {
               Set loaded = Collections.newSetFromMap(new ConcurrentHashMap());
               Set stored = PrefsHolder.prefs().getStringSet("nav_announcement_shown_once", null);
               if (stored == null) {
                  stored = java.util.Collections.emptySet();
               }

               loaded.addAll(stored);
               shownOnce = loaded;
               String storedDate = PrefsHolder.prefs().getString("nav_announcement_daily_date", null);
               String today = formatToday();
               // Objects.equals also covers a null stored date, so a first run with nothing stored
               // takes the else branch, which starts an empty daily set and stores today.
               if (java.util.Objects.equals(storedDate, today)) {
                  dailyDate = storedDate;
                  loaded = Collections.newSetFromMap(new ConcurrentHashMap());
                  Set storedDaily = PrefsHolder.prefs().getStringSet("nav_announcement_daily_shown", null);
                  if (storedDaily == null) {
                     storedDaily = java.util.Collections.emptySet();
                  }

                  loaded.addAll(storedDaily);
                  shownToday = loaded;
               } else {
                  dailyDate = today;
                  shownToday = Collections.newSetFromMap(new ConcurrentHashMap());
                  PrefsHolder.prefs().putStringSet("nav_announcement_daily_shown", Collections.newSetFromMap(new ConcurrentHashMap()));
                  PrefsHolder.prefs().putString("nav_announcement_daily_date", today);
               }

               initialized = true;
               return;
            }
         }
      }

   }

   private static String formatToday() {
      synchronized(dateFormat) {
         return dateFormat.format(new Date());
      }
   }

   /**
    * Same double-check as initialization: after a date change only the first thread through the
    * lock clears the daily set and rewrites both stored values. Any different day string, earlier
    * or later, triggers the reset.
    */
   public static void refreshDailyAnnouncement() {
      String today = formatToday();
      if (!java.util.Objects.equals(dailyDate, today)) {
         synchronized(lock) {
            if (!java.util.Objects.equals(dailyDate, today)) {
               dailyDate = today;
               shownToday = Collections.newSetFromMap(new ConcurrentHashMap());
               PrefsHolder.prefs().putStringSet("nav_announcement_daily_shown", Collections.newSetFromMap(new ConcurrentHashMap()));
               PrefsHolder.prefs().putString("nav_announcement_daily_date", today);
            }
         }
      }

   }

   /**
    * An unknown display type leaves mode at -1, matches no case and returns true; a null
    * displayType throws at hashCode.
    */
   public static boolean shouldShowAnnouncement(String key, String displayType) {
      if (!kotlin.text.StringsKt.isBlank(key)) {
         initAnnouncementState();
         if (!MarketingTimestamps.NAV_KEY.canShow(key)) {
            return false;
         } else {
            int mode = -1;
            // The hash switch only narrows the choice; equals decides, so a different string with
            // a matching hash still leaves mode at -1.
            switch(displayType.hashCode()) {
            case -1198146502:
               if (displayType.equals("dailyOnce")) {
                  mode = 1;
               }
               break;
            case 3415681:
               if (displayType.equals("once")) {
                  mode = 0;
               }
               break;
            case 364856590:
               if (displayType.equals("everyLogin")) {
                  mode = 2;
               }
            }

            switch(mode) {
            case 0:
               if (shownOnce.contains(key)) {
                  return false;
               }
               break;
            case 1:
               // Refreshing first keeps a set from an earlier day from being consulted.
               refreshDailyAnnouncement();
               if (shownToday.contains(key)) {
                  return false;
               }
               break;
            case 2:
               if (shownEveryLogin.contains(key)) {
                  return false;
               }
               break;
            }

            return true;
         }
      } else {
         return false;
      }
   }
}
