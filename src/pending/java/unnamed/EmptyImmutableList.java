/*
 * Shared empty sequence: slicing at any index returns the same instance without a bounds check,
 * and iteration uses the shared empty iterator.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyImmutableList implements IteratorSource, SliceableSource {
    public static final EmptyImmutableList INSTANCE = new EmptyImmutableList();

    @Override
    public final IteratorSource subList(int i) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
