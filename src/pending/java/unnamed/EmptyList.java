/*
 * Immutable zero-element list with a shared EMPTY instance: get returns null, and set always
 * throws.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyList extends ReadOnlyList {
    public static final EmptyList EMPTY = new EmptyList();

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final Iterator iterator() {
        return new EmptyIterator();
    }

    @Override
    public final Object get(int index) {
        return null;
    }

    @Override
    public final void set(int index, Payload value) {
        // A non-null value fails this cast with a ClassCastException before reaching the throw.
        Void ignored = (Void) (Object) value;
        throw new IllegalStateException();
    }
}
