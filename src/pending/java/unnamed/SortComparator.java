/*
 * Comparator whose kind picks the ordering: 0 orders RankedItem by rank through compareValues, and
 * any other value orders TimedEntry by ascending timestamp. Objects of the wrong type throw
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return CoroutineBuilders.compareValues(((RankedItem) obj).rank, ((RankedItem) obj2).rank);
            default:
                return Long.valueOf(((TimedEntry) obj).timestamp).compareTo(((TimedEntry) obj2).timestamp);
        }
    }
}
