/*
 * Records when each message UUID was last shown, stored under one preference key, so that the same
 * message is not shown again within a minute. canShow and markShown both call load first, which
 * reads the JSON map from PrefsHolder once per instance. markShown then adds the current time,
 * drops entries older than a day, and writes the whole map back as JSON. The map reference and the
 * loaded flag are volatile, and writes happen while holding lock.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 线程安全的营销时间戳管理器，使用双重检查锁定模式防止并发加载。
 */
public final class MarketingTimestamps {

    /** 营销展示时间记录key，用于持久化广告/公告的展示时间戳 */
    public static final MarketingTimestamps MARKETING_KEY = new MarketingTimestamps("marketing_ad_last_shown_at");

    /** 导航公告展示时间记录key，用于持久化导航公告的展示时间戳 */
    public static final MarketingTimestamps NAV_KEY = new MarketingTimestamps("nav_announcement_last_shown_at");

    /**
     * This is the preference key that holds this instance's JSON map; the two constants use
     * different keys.
     */
    public final String prefKey;

    /**
     * Maps a UUID to its last-shown time in epoch milliseconds. load may swap in a whole new map,
     * which is why the field is volatile.
     */
    public volatile ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();

    /**
     * The flag is checked both before and after taking lock, so the stored JSON is parsed at most
     * once per instance.
     */
    public volatile boolean loaded = false;

    public final Object lock = new Object();

    public MarketingTimestamps(String prefKey) {
        this.prefKey = prefKey;
    }

    /**
     * A blank UUID always returns true. Example: a message shown at t and queried at t+30000 ms
     * gives false; queried at t+60000 ms, the difference is no longer below 60000, so it gives
     * true.
     */
    public final boolean canShow(String messageUuid) {
        messageUuid.getClass();
        if (!kotlin.text.StringsKt.isBlank(messageUuid)) {
            load();
            Long l = timestamps.get(messageUuid);
            // Shown within the last minute
            if (l != null && System.currentTimeMillis() - l < 60000L) {
                return false;
            }
        }
        return true;
    }

    public final void markShown(String messageUuid) {
        messageUuid.getClass();
        if (kotlin.text.StringsKt.isBlank(messageUuid)) {
            return;
        }
        load();
        // Adding, pruning and persisting all happen under the same lock that load uses, so each
        // write stores one consistent map.
        synchronized (lock) {
            long now = System.currentTimeMillis();
            timestamps.put(messageUuid, now);
            // Drop entries older than one day
            Iterator<Map.Entry<String, Long>> it = timestamps.entrySet().iterator();
            while (it.hasNext()) {
                if (now - it.next().getValue() > 86400000L) {
                    it.remove();
                }
            }
            PrefsHolder.store().putString(prefKey, toJson());
        }
    }

    /**
     * Writes each entry as a JSON long field named by its UUID, the same shape that load reads
     * back.
     */
    public final String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue().longValue());
            }
            String json = jsonObject.toString();
            json.getClass();
            return json;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void load() {
        if (loaded) {
            return;
        }
        synchronized (lock) {
            if (loaded) {
                return;
            }
            String string = PrefsHolder.store().getString(prefKey, null);
            // A missing or blank stored value leaves the empty initial map in place. The instance
            // is still marked loaded.
            if (string != null && !kotlin.text.StringsKt.isBlank(string)) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    ConcurrentHashMap<String, Long> concurrentHashMap = new ConcurrentHashMap<>();
                    Iterator<String> iterKeys = jsonObject.keys();
                    iterKeys.getClass();
                    while (iterKeys.hasNext()) {
                        String next = iterKeys.next();
                        concurrentHashMap.put(next, Long.valueOf(jsonObject.getLong(next)));
                    }
                    // The field is replaced only after every key has parsed. If parsing fails, the
                    // old map stays and loaded is still set, so the bad value is not read again.
                    this.timestamps = concurrentHashMap;
                } catch (Throwable ignored) {
                }
            }
            this.loaded = true;
        }
    }

    /**
     * Throws the given throwable unchecked; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
