/*
 * Collection over one of three backing sources chosen by kind: 0 a MultiMapView, 1 a
 * ValueCollectionSource, and any other kind an AbstractMap. The map constructor sets kind to 2.
 * Every operation switches on kind and casts source, so a kind and source that don't match end in
 * a ClassCastException. Operations without a case for a kind fall back to AbstractCollection,
 * which works through iterator() and size().
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Collection view over a backing source, chosen by kind
public final class CollectionView extends AbstractCollection {
    public final int kind;
    public final Object source;

    public CollectionView(final AbstractMap source) {
        super();
        this.kind = 2;
        this.source = source;
    }

    /**
     * Nothing checks that source suits kind; the cast in each method is the only check.
     */
    public CollectionView(final int kind, final Serializable source) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void clear() {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            // Clearing writes through, so the backing source itself is emptied.
            case 0:
                ((MultiMapView) source).clearAll();
                return;
            case 1:
                ((ValueCollectionSource) source).clear();
                return;
            default:
                ((AbstractMap) source).clear();
                return;
        }
    }

    @Override
    public boolean contains(final Object o) {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            case 0:
                // Kind 0 checks each key's value collection in turn and stops at the first one
                // holding the element.
                for (final Collection collection : (Collection<Collection>) ((MultiMapView) source).asMap().values()) {
                    if (collection.contains(o)) {
                        return true;
                    }
                }
                return false;
            case 2:
                return ((AbstractMap) source).containsValue(o);
            default:
                // Kind 1 has no lookup of its own, so AbstractCollection scans its iterator.
                return super.contains(o);
        }
    }

    @Override
    public boolean isEmpty() {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            case 2:
                return ((AbstractMap) source).isEmpty();
            default:
                return super.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            case 0:
                return new MultiMapValueIterator((MultiMapView) source);
            case 1: {
                final ValueCollectionSource valueSource = (ValueCollectionSource) source;
                final Map backingMap = valueSource.backingMap();
                // Kind 1 iterates the backing map's values directly when one exists, and otherwise
                // uses a ValueIterator over the source.
                return backingMap != null ? backingMap.values().iterator() : new ValueIterator(valueSource, 2);
            }
            default:
                return new EntryIterator(((AbstractMap) source).entrySet().iterator());
        }
    }

    @Override
    public boolean remove(final Object o) {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            case 2: {
                final Map map = (AbstractMap) source;
                try {
                    // AbstractCollection.remove removes through the iterator. If that throws
                    // UnsupportedOperationException, the fallback below removes the first entry
                    // whose value matches, so with duplicate values only one entry is removed.
                    return super.remove(o);
                }
                catch (UnsupportedOperationException ex) {
                    // Fall back to removing through the backing map
                    final Iterator iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        final Map.Entry entry = (Map.Entry) iterator.next();
                        if (ContinuationUtils.equalsSafely(o, entry.getValue())) {
                            map.remove(entry.getKey());
                            return true;
                        }
                    }
                    return false;
                }
            }
            default:
                return super.remove(o);
        }
    }

    @Override
    public boolean removeAll(final Collection collection) {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            case 2: {
                final Map map = (AbstractMap) source;
                try {
                    // Throws NullPointerException for a null argument before any removal starts.
                    collection.getClass();
                    return super.removeAll(collection);
                }
                catch (UnsupportedOperationException ex) {
                    // Keys whose values appear in the argument are gathered and then removed
                    // through keySet. Every entry with such a value goes: for {a=1, b=1, c=2},
                    // removeAll([1]) drops a and b.
                    final HashSet set = new HashSet<>();
                    for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            set.add(entry.getKey());
                        }
                    }
                    return map.keySet().removeAll(set);
                }
            }
            default:
                return super.removeAll(collection);
        }
    }

    @Override
    public boolean retainAll(final Collection collection) {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            case 2: {
                final Map map = (AbstractMap) source;
                try {
                    collection.getClass();
                    return super.retainAll(collection);
                }
                catch (UnsupportedOperationException ex) {
                    // The same key gathering as removeAll, but keySet().retainAll then keeps only
                    // those keys. For {a=1, c=2}, retainAll([1]) leaves a.
                    final HashSet set = new HashSet<>();
                    for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            set.add(entry.getKey());
                        }
                    }
                    return map.keySet().retainAll(set);
                }
            }
            default:
                return super.retainAll(collection);
        }
    }

    @Override
    public final int size() {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            case 0:
                // Kind 0 reads the MultiMapView's totalSize field rather than summing the per-key
                // collections.
                return ((MultiMapView) source).totalSize;
            case 1:
                return ((ValueCollectionSource) source).size();
            default:
                return ((AbstractMap) source).size();
        }
    }
}
