/*
 * Mutable list that delegates storage and every read, write, insert and removal to the ArrayList
 * passed in, keeping a reference rather than a copy, so changes show through both the wrapper and
 * that ArrayList. Iteration is handed to ArrayListWrapperIterator, which gets this wrapper and a
 * start index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

// Every index is translated through ListIndices before it reaches the backing list.
public final class ArrayListWrapper extends BaseMutableList {
    public final ArrayList list;

    public ArrayListWrapper(ArrayList list) {
        super(0);
        this.list = list;
    }

    @Override
    public final int getSize() {
        // Size is read from the backing list on each call, never cached.
        return list.size();
    }

    @Override
    public final void clear() {
        list.clear();
    }

    @Override
    public final void add(int index, Object element) {
        list.add(ListIndices.positionIndex(this, index), element);
    }

    @Override
    public final ListIterator listIterator() {
        return new ArrayListWrapperIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ArrayListWrapperIterator(this, index);
    }

    @Override
    public final Iterator iterator() {
        // Plain iteration starts at index 0, as listIterator() does.
        return new ArrayListWrapperIterator(this, 0);
    }

    @Override
    public final Object removeAt(int index) {
        return list.remove(ListIndices.elementIndex(this, index));
    }

    @Override
    public final Object get(int index) {
        return list.get(ListIndices.elementIndex(this, index));
    }

    @Override
    public final Object set(int index, Object element) {
        return list.set(ListIndices.elementIndex(this, index), element);
    }
}
