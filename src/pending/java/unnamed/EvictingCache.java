package unnamed;

import java.util.TreeSet;

/** Keeps cache entries in comparator order and evicts the first ones once the total size passes 100 MB. */
public final class EvictingCache {
    public final TreeSet entries = new TreeSet(new EntryComparator(11));
    public long totalSize;
    public final void evictUntil(DiskCache cache, long requiredSize) {
        // 104857600 is 100 × 1024 × 1024 bytes. requiredSize reserves room for an incoming entry.
        while (totalSize + requiredSize > 104857600L && !entries.isEmpty()) {
            CacheEntry victim = (CacheEntry) entries.first();
            synchronized (cache) {
                cache.remove(victim);
            }
        }
    }
    public final void add(DiskCache cache, CacheEntry entry) {
        entries.add(entry);
        totalSize += entry.size;
        evictUntil(cache, 0);
    }
}
