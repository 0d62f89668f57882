/*
 * Adapts three kinds of source to Iterable: kind 0 takes an Object array, kind 1 an
 * AnalyticsLogger whose invoke returns an Iterator, and any other kind an IteratorSource. A source
 * of the wrong type fails with ClassCastException in iterator().
 */
package unnamed;

import java.util.Iterator;

public final class IterableAdapter implements Iterable, IteratorMarker {
    public final Object source;
    public final int kind;

    public IterableAdapter(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                Object[] array = (Object[]) source;
                array.getClass();
                return new IndexIterator(array);
            case 1:
                return new DelegatingIterator((Iterator) ((AnalyticsLogger) source).invoke());
            default:
                return ((IteratorSource) source).iterator();
        }
    }
}
