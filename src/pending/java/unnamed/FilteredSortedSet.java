/*
 * SortedSet view over a backing sorted set that shows only the elements the predicate accepts. The
 * comparator comes from the backing set. Range views wrap the backing range view with the same
 * predicate. first and last search outward for the nearest accepted element.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {
    public FilteredSortedSet(Set set, FilterPredicate predicate) {
        super(set, predicate);
    }

    public Comparator comparator() {
        // The cast requires the backing set to be a SortedSet; the constructor accepts any Set, so
        // a plain Set fails here with ClassCastException.
        return ((SortedSet) set).comparator();
    }

    /**
     * Scans in ascending order and returns the first element that passes the predicate.
     */
    public Object first() {
        Iterator it = this.set.iterator();
        it.getClass();
        FilterPredicate predicate = this.predicate;
        predicate.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (predicate.apply(next)) {
                return next;
            }
        }
        // When no element passes, onElementNotFound is called and null is returned if that call
        // returns.
        TypeErrorMessages.onElementNotFound();
        return null;
    }

    public SortedSet headSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) set).headSet(obj), predicate);
    }

    /**
     * Walks down from the top, testing the last element and then narrowing to the headSet before
     * it. For {1,2,3} with an even predicate, 3 fails, headSet(3) is {1,2}, and 2 is returned. If
     * nothing passes, the range empties and last() throws NoSuchElementException.
     */
    public Object last() {
        SortedSet sortedSet = (SortedSet) this.set;
        while (true) {
            Object last = sortedSet.last();
            if (this.predicate.apply(last)) {
                return last;
            }
            sortedSet = sortedSet.headSet(last);
        }
    }

    public SortedSet subSet(Object obj, Object obj2) {
        return new FilteredSortedSet(((SortedSet) set).subSet(obj, obj2), predicate);
    }

    public SortedSet tailSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) set).tailSet(obj), predicate);
    }
}
