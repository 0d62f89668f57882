package unnamed;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Which notifications were read and when (id to read time in ms), kept in the preference store as
 * a JSON object under [storageKey]. Entries older than the retention are pruned when read state is
 * written.
 */
public final class ReadStateStore {
    public static final Object lock = new Object();
    /** Read entries are kept this long (90 days). */
    public static final long RETENTION_MS = 90L * 24 * 60 * 60 * 1000;
    public static final Map<String, Long> readTimes = new LinkedHashMap<>();
    public static volatile String storageKey;
    private static volatile boolean loaded;
    private static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    private ReadStateStore() {
    }

    public static String createStorageKey() {
        storageKey = "mine.notification.read_state";
        return storageKey;
    }

    /** Loads the stored map once; an unreadable value counts as nothing read. */
    public static void ensureLoaded() {
        if (loaded) {
            return;
        }
        synchronized (lock) {
            if (loaded) {
                return;
            }
            String key = storageKey != null ? storageKey : createStorageKey();
            String json = PrefsHolder.prefs().getString(key, null);
            if (json != null) {
                try {
                    JSONObject object = new JSONObject(json);
                    for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                        String id = it.next();
                        readTimes.put(id, object.getLong(id));
                    }
                } catch (Exception e) {
                    readTimes.clear();
                }
            }
            loaded = true;
        }
    }

    /** Drops entries read before now minus the retention; true when any was dropped. */
    public static boolean pruneExpired(Map<String, Long> times, long now) {
        boolean changed = false;
        for (Iterator<Map.Entry<String, Long>> it = times.entrySet().iterator(); it.hasNext(); ) {
            if (now - it.next().getValue() > RETENTION_MS) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    public static String serialize(Map<String, Long> times) {
        return new JSONObject(times).toString();
    }

    public static void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public static void notifyChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
