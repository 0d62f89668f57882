/*
 * Collects non-null elements and builds an immutable list whose form depends on the count: empty,
 * singleton or array-backed.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableListBuilder extends ListBuilderBase {

    // === Constructor ===
    public ImmutableListBuilder(int initialCapacity) {
        super(initialCapacity);
    }

    // === Public API ===
    @Override
    public ListBuilderBase add(Object obj) {
        Object obj2 = obj;
        addNonNull(obj2);
        return this;
    }

    public void addNonNull(Object obj) {
        Object obj2 = obj;
        // Null elements are rejected with a NullPointerException.
        if (obj2 == null) {
            throw new NullPointerException();
        }
        addElement(obj2);
    }

    public ImmutableList build() {
        if (size == 0) {
            return RegularImmutableList.EMPTY;
        }
        // Two or more elements go to fromArray with the builder's own array; size is then taken
        // from the result, and forceCopy is set on the inherited state.
        if (size != 1) {
            ImmutableList from = ImmutableList.fromArray(size, elements);
            size = from.size();
            forceCopy = true;
            return from;
        }
        Object singleton = elements[0];
        Objects.requireNonNull(singleton);
        return new SingletonImmutableList(singleton);
    }
}
