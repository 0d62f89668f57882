/*
 * Iterates over one of three indexed sources, chosen by kind: 0 is an IndexedList, 1 an Object
 * array, and any other value a ViewGroup's children. index is the next position to read, and next
 * advances it. remove is supported only for a ViewGroup; it steps index back and deletes that
 * child, so iteration continues at the same position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IndexIterator implements Iterator, IteratorMarker {
    public int index;
    public final int kind;
    public final Object source;

    public IndexIterator(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final boolean hasNext() {
        int i = this.kind;
        boolean z = false;
        Object obj = this.source;
        switch (i) {
            case 0:
                if (this.index < ((IndexedList) obj).size()) {
                    z = true;
                }
                return z;
            case 1:
                if (this.index < ((Object[]) obj).length) {
                    z = true;
                }
                return z;
            default:
                if (this.index < ((ViewGroup) obj).getChildCount()) {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public final Object next() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0: {
                Object element;
                // Past the end, reportMissingElement is called, and null is returned if that call
                // returns.
                if (hasNext()) {
                    element = ((IndexedList) obj).get(this.index++);
                } else {
                    TypeErrorMessages.reportMissingElement();
                    element = null;
                }
                return element;
            }
            case 1:
                // The index is advanced before the read; the catch rolls it back, so a failed next
                // leaves the position unchanged.
                try {
                    Object[] array = (Object[]) obj;
                    int i2 = this.index;
                    this.index = i2 + 1;
                    return array[i2];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
            default:
                ViewGroup viewGroup = (ViewGroup) obj;
                int i3 = this.index;
                this.index = i3 + 1;
                // getChildAt gives null for an out-of-range position, which is turned into
                // IndexOutOfBoundsException.
                View childAt = viewGroup.getChildAt(i3);
                if (childAt != null) {
                    return childAt;
                }
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public final void remove() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                // After next has returned child 2, index is 3; remove deletes child 2 and sets
                // index to 2, so the next call yields what was child 3.
                int i2 = this.index - 1;
                this.index = i2;
                ((ViewGroup) obj).removeViewAt(i2);
                return;
        }
    }

    public IndexIterator(Object[] array) {
        this.kind = 1;
        // getClass() throws NullPointerException on a null array before it is stored.
        array.getClass();
        this.source = array;
    }
}
