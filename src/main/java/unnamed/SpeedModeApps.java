/*
 * Loads the speed-mode app list once under a lock, first moving any legacy SharedPreferences store
 * into the current preferences, then reading the enabled package set and handing it to AppLister.
 * The result is sorted and published through volatile fields, and a background task is queued with
 * the unsorted list. reset drops the cache so the next getApps reloads, and getEnabledPackages
 * derives package names from whatever list is currently published.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SpeedModeApps {
    public static final Object lock = new Object();

    public static final AtomicBoolean initializing = new AtomicBoolean(false);

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Replaced wholesale rather than edited, so readers without the lock see either the empty list
     * or a complete sorted list.
     */
    public static volatile List apps = kotlin.collections.CollectionsKt.emptyList();

    public static volatile boolean loaded = false;

    /**
     * Keeps the apps order: no app passing the filter gives an empty set, one gives a singleton,
     * and more give a LinkedHashSet.
     */
    public static Set getEnabledPackages() {
        kotlin.sequences.Sequence<ModeApp> sequence = kotlin.collections.CollectionsKt.asSequence((List<ModeApp>) apps);
        ActionHandler4 actionHandler4 = new ActionHandler4(12);

        Iterator<ModeApp> it = kotlin.sequences.SequencesKt.filter(sequence, actionHandler4).iterator();
        if (!it.hasNext()) {
            return kotlin.collections.SetsKt.emptySet();
        }
        ModeApp next = it.next();
        next.getClass();
        String packageName = next.packageName;
        if (!it.hasNext()) {
            return kotlin.collections.SetsKt.setOf(packageName);
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(packageName);
        do {
            ModeApp next2 = it.next();
            next2.getClass();
            linkedHashSet.add(next2.packageName);
        } while (it.hasNext());
        return linkedHashSet;
    }

    public static void reset() {
        synchronized (lock) {
            loaded = false;
            apps = kotlin.collections.CollectionsKt.emptyList();
            initializing.set(false);
        }
    }

    public static List getApps(Context context) {
        context.getClass();
        // Fast path without locking; each call returns a newly sorted list.
        if (loaded) {
            return kotlin.collections.CollectionsKt.sortedWith(apps, ModeApp.sortOrder);
        }
        synchronized (lock) {
            // Checked again because another thread may have finished loading while this one waited
            // for the lock.
            if (!loaded) {
                Context appContext = context.getApplicationContext();
                appContext.getClass();
                migrateLegacyPrefs(appContext);
                Set<String> enabledPackages = PrefsHolder.getPrefs().getStringSet("speed_mode_apps.enabled_packages", new LinkedHashSet<>());
                // A null stored set is passed on as an empty set.
                Set set = enabledPackages == null ? null : kotlin.collections.CollectionsKt.toSet(enabledPackages);
                List cachedApps = AppLister.loadApps(appContext, set == null ? kotlin.collections.SetsKt.emptySet() : set);
                apps = kotlin.collections.CollectionsKt.sortedWith(cachedApps, ModeApp.sortOrder);
                loaded = true;
                // The single-thread executor runs queued tasks one at a time in submission order.
                executor.execute(new MultiTaskRunnable2(17, appContext, cachedApps));
                return apps;
            }
            apps = kotlin.collections.CollectionsKt.sortedWith(apps, ModeApp.sortOrder);
            return apps;
        }
    }

    public static void migrateLegacyPrefs(Context context) {
        ActionHandler4 actionHandler4 = new ActionHandler4(11);
        MmkvPreferences prefs = PrefsHolder.getPrefs();
        boolean migrated = prefs.getBoolean("speed_mode_apps.migrated", false);

        // Runs at most once: the flag is set even when the legacy store is empty, and that store
        // is then cleared.
        if (migrated) {
            return;
        }
        SharedPreferences legacyPrefs = context.getApplicationContext().getSharedPreferences("speed_mode_apps", 0);
        Map<String, ?> all = legacyPrefs.getAll();
        all.getClass();
        if (!all.isEmpty()) {
            actionHandler4.invoke(legacyPrefs);
        }
        prefs.putBoolean("speed_mode_apps.migrated", true);
        legacyPrefs.edit().clear().apply();
    }
}
