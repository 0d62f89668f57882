/*
 * Decides whether a marketing ad, identified by a string key, may be shown for a given show
 * frequency. shouldShowAd first loads stored state once through loadShownState. For the daily
 * frequency it also calls resetDailyIfNeeded, which drops earlier keys when the date string
 * changes. Loading and resetting both take the shared lock and recheck their condition inside it,
 * so concurrent callers do the work only once. Sets are swapped as whole new concurrent sets
 * rather than cleared.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks shown marketing ads in three sets: once-only, per day and per login. Only the once and
 * daily sets are read from or written to prefs here. sessionShownIds lives only in memory.
 */
public abstract class AdShownTracker {
    public static final Set sessionShownIds;
    public static final Object lock;
    /**
     * Replaced with a new set when the day changes, so a reader still holding the old reference
     * keeps a consistent view.
     */
    public static volatile Set dailyShownIds;
    public static volatile Set shownOnceIds;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static volatile boolean initialized;
    /**
     * Day string in yyyy-MM-dd form that the contents of dailyShownIds belong to; null until state
     * is first loaded or reset.
     */
    public static volatile String dailyDate;

    static {
        shownOnceIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
        dailyShownIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
        sessionShownIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
        lock = new Object();
    }

    private static String formatToday() {
        // SimpleDateFormat is not thread-safe, so the shared instance is used under its own
        // monitor; the day boundary follows the device's default time zone.
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }

    public static void resetDailyIfNeeded() {
        String format = formatToday();
        if (java.util.Objects.equals(dailyDate, format)) {
            return;
        }
        Object obj = lock;
        synchronized (obj) {
            // Rechecked under the lock so that when two threads both see a new day, only the first
            // clears the set and writes prefs.
            if (!java.util.Objects.equals(dailyDate, format)) {
                dailyDate = format;
                dailyShownIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
                PrefsHolder.getPrefs().putStringSet("marketing_ad_daily_shown", Collections.newSetFromMap(new ConcurrentHashMap<>()));
                PrefsHolder.getPrefs().putString("marketing_ad_daily_date", format);
            }
        }
    }

    public static void loadShownState() {
        if (initialized) {
            return;
        }
        Object obj = lock;
        synchronized (obj) {
            if (initialized) {
                return;
            }
            // The stored set is copied into a concurrent set; a missing pref (null) gives an empty
            // set.
            Set set = Collections.newSetFromMap(new ConcurrentHashMap<>());
            Set stringSet = PrefsHolder.getPrefs().getStringSet("marketing_ad_shown_once", null);
            set.addAll(stringSet == null ? Collections.emptySet() : stringSet);
            shownOnceIds = set;
            String string = PrefsHolder.getPrefs().getString("marketing_ad_daily_date", null);
            String format = formatToday();
            // Daily keys are kept only when they were stored under today's date; any other or
            // missing date starts a fresh day and stores the empty set with today's date.
            if (java.util.Objects.equals(string, format)) {
                dailyDate = string;
                Set set2 = Collections.newSetFromMap(new ConcurrentHashMap<>());
                Set stringSet2 = PrefsHolder.getPrefs().getStringSet("marketing_ad_daily_shown", null);
                set2.addAll(stringSet2 == null ? Collections.emptySet() : stringSet2);
                dailyShownIds = set2;
            } else {
                dailyDate = format;
                dailyShownIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
                PrefsHolder.getPrefs().putStringSet("marketing_ad_daily_shown", Collections.newSetFromMap(new ConcurrentHashMap<>()));
                PrefsHolder.getPrefs().putString("marketing_ad_daily_date", format);
            }
            // Written last: because it is volatile, a thread that sees true also sees the sets and
            // date assigned above.
            initialized = true;
        }
    }

    public static boolean shouldShowAd(String key, String showFrequency, boolean enabled) {
        if (kotlin.text.StringsKt.isBlank(key) || !enabled) {
            return false;
        }
        loadShownState();
        if (MarketingTimestamps.MARKETING_KEY.canShow(key)) {
            // A string switch: the hash picks a branch and equals confirms it. Any frequency not
            // listed falls through to true, and a null showFrequency throws NullPointerException
            // here.
            switch (showFrequency.hashCode()) {
                case -1198146502:
                    if (showFrequency.equals("dailyOnce")) {
                        resetDailyIfNeeded();
                        if (dailyShownIds.contains(key)) {
                            return false;
                        }
                    }
                    break;
                case 3415681:
                    if (showFrequency.equals("once") && shownOnceIds.contains(key)) {
                        return false;
                    }
                    break;
                case 364856590:
                    if (showFrequency.equals("everyLogin") && sessionShownIds.contains(key)) {
                        return false;
                    }
                    break;
            }
            // No set is changed by this check.
            return true;
        }
        return false;
    }
}
