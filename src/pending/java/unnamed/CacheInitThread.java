/*
 * A named thread that loads a DiskCache index while holding the cache's monitor. It opens
 * initSignal first, inside the lock, so a waiting caller wakes up but then blocks on the cache
 * until loading ends. The final getClass throws if the index is still null after loading.
 */
package unnamed;

import android.os.ConditionVariable;

public final class CacheInitThread extends Thread {

    public final DiskCache cache;
    public final ConditionVariable initSignal;

    public CacheInitThread(DiskCache simpleCache, ConditionVariable conditionVariable) {
        super("ExoPlayer:SimpleCacheInit");
        cache = simpleCache;
        initSignal = conditionVariable;
    }

    @Override
    public final void run() {
        synchronized (cache) {
            initSignal.open();
            DiskCache.loadIndex(cache);
            cache.index.getClass();
        }
    }
}
