/*
 * Presents a live view of a backing set that shows only the elements the predicate accepts. Reads
 * such as size, contains and iteration filter the backing set on each call. Writes go to the
 * backing set: additions must pass the predicate, while clear, removeAll and retainAll delete only
 * accepted elements and leave rejected ones in place.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredSet extends AbstractCollection implements Set {
    public final ElementFilter predicate;
    public final Set set;

    public FilteredSet( Set set, ElementFilter predicate) {
        this.set = (Set)set;
        this.predicate = predicate;
    }

    public final boolean add( Object element) {
        // Throws through checkArgument when the element fails the predicate, so nothing hidden
        // from the view is added through it.
        Preconditions2.checkArgument(this.predicate.apply(element));
        return this.set.add(element);
    }

    public final boolean addAll( Collection elements) {
        // Every element is checked before any is added, so one rejected element leaves the backing
        // set unchanged.
        for (Object o : elements) {
            Preconditions2.checkArgument(this.predicate.apply(o));
        }

        return this.set.addAll(elements);
    }

    public final void clear() {
        Iterable elements = this.set;
        int kept;

        List list;
        // The index path applies only when the backing set is also a random-access list; any other
        // set is cleared through its iterator.
        if (elements instanceof RandomAccess && elements instanceof List) {
            list = (List)elements;
            ElementFilter filter = this.predicate;
            filter.getClass();
            kept = 0;

            // Compacts the non-matching elements to the front, then cuts off the tail.
            for(int index = 0; index < list.size(); ++index) {
                Object element = list.get(index);
                if (!filter.apply(element)) {
                    if (index > kept) {
                        // If the list refuses set, the removal from kept to index is handed to
                        // CoroutineUtils.removeMatchingFrom and the method stops.
                        try {
                            list.set(kept, element);
                        } catch (UnsupportedOperationException e) {
                            CoroutineUtils.removeMatchingFrom(list, filter, kept, index);
                            return;
                        } catch (IllegalArgumentException e) {
                            CoroutineUtils.removeMatchingFrom(list, filter, kept, index);
                            return;
                        }
                    }

                    ++kept;
                }
            }

            // For [a, B, c] with only B accepted, c moves to index 1, kept ends at 2, and clearing
            // from 2 leaves [a, c].
            list.subList(kept, list.size()).clear();
        } else {
            Iterator iterator = elements.iterator();
            ElementFilter filter = this.predicate;
            filter.getClass();

            while(iterator.hasNext()) {
                if (filter.apply(iterator.next())) {
                    iterator.remove();
                }
            }
        }

    }

    public final boolean contains( Object element) {
        boolean found = false;
        Collection<?> collection = set;
        collection.getClass();
        // A backing set that throws for the element's type or for null is treated as not
        // containing it.
        try {
            found = collection.contains(element);
        } catch (ClassCastException e) {
        } catch (NullPointerException e) {
        }
        // An element present in the backing set still counts only if the predicate accepts it.
        if (found) {
            return this.predicate.apply(element);
        }
        return false;
    }

    public final boolean containsAll( Collection elements) {

        for (Object o : elements) {
            if (!this.contains(o)) {
                return false;
            }
        }

        return true;
    }

    public final boolean equals(Object other) {
        return SetSupport.setEquals(this, other);
    }

    public final int hashCode() {
        return SetSupport.setHashCode(this);
    }

    /**
     * Returns false at the first accepted element, and true only when the iterator runs out, which
     * sets i to -1 as the marker.
     */
    public final boolean isEmpty() {
        Iterator iterator = set.iterator();
        ElementFilter filter = this.predicate;
        Preconditions2.checkNotNull(filter, "predicate");
        int i = 0;
        while (true) {
            if (iterator.hasNext()) {
                if (!filter.apply(iterator.next())) {
                    i++;
                    continue;
                }
            } else {
                i = -1;
            }
            return !(i != -1 ? true : false);
        }
    }

    public final Iterator iterator() {
        Iterator iterator = this.set.iterator();
        iterator.getClass();
        ElementFilter filter = this.predicate;
        filter.getClass();
        return new FilteringIterator(iterator, filter);
    }

    public final boolean remove(Object element) {
        // Checking contains first keeps elements hidden by the predicate from being removed
        // through the view.
        return this.contains(element) && this.set.remove(element);
    }

    public final boolean removeAll( Collection elements) {
        Iterator iterator = set.iterator();
        boolean changed = false;

        while(iterator.hasNext()) {
            Object element = iterator.next();
            // Rejected elements are skipped even when listed, so only the visible part of the
            // backing set changes.
            if (this.predicate.apply(element) && elements.contains(element)) {
                iterator.remove();
                changed = true;
            }
        }

        return changed;
    }

    public final boolean retainAll( Collection elements) {
        Iterator iterator = set.iterator();
        boolean changed = false;

        while(iterator.hasNext()) {
            Object element = iterator.next();
            // Elements the predicate rejects are kept whatever the argument holds, since they lie
            // outside the view.
            if (this.predicate.apply(element) && !elements.contains(element)) {
                iterator.remove();
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Walks the whole backing set on each call, so the cost grows with the backing set, not with
     * the view.
     */
    public final int size() {
        Iterator iterator = set.iterator();

        int i = 0;
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (this.predicate.apply(o)) {
                i++;
            }
        }

        return i;
    }

    public final Object[] toArray() {
        // Copies through the filtering iterator, so the array holds only accepted elements.
        Iterator iterator = iterator();
        ArrayList list = new ArrayList();

        while (true) {
            FilteringIterator filterIterator = (FilteringIterator)iterator;
            if (!filterIterator.hasNext()) {
                return list.toArray();
            }
            list.add(((FilteringIterator) filterIterator).next());
        }
    }

    public final Object[] toArray( Object[] target) {
        Iterator iterator = iterator();
        ArrayList list = new ArrayList();

        while (true) {
            FilteringIterator filterIterator = (FilteringIterator)iterator;
            if (!filterIterator.hasNext()) {
                return list.toArray(target);
            }
            list.add(((FilteringIterator) filterIterator).next());
        }
    }
}
