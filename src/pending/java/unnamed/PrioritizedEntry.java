/*
 * Pairs an item with an integer priority and an active flag. Entries are ordered by ascending
 * priority only, so the item and the flag play no part in the comparison.
 */
package unnamed;

public final class PrioritizedEntry implements Comparable {
    public final int priority;
    public final d64 item;
    public final boolean active;

    public PrioritizedEntry(final int priority, final d64 item, final boolean active) {
        this.priority = priority;
        this.item = item;
        this.active = active;
    }

    @Override
    public final int compareTo(final Object o) {
        final int n = this.priority;
        final PrioritizedEntry other = (PrioritizedEntry) o;
        // A lower priority gives a negative result: 2 against 5 yields -3.
        return n - other.priority;
    }
}
