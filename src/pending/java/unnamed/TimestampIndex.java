/*
 * Declares bounds, lookups and removal over entries keyed by long timestamps.
 */
package unnamed;

public interface TimestampIndex {
    long lowerBound(long timestamp);
    boolean containsAt(IndexEntry entry, long timestamp);
    TimestampEntry entryAt(long timestamp);
    void clear();
    long upperBound(long timestamp);
    void remove(long timestamp);
}
