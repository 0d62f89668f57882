/*
 * Comparable whose compareTo always returns 0, so all instances order as equal.
 */
package unnamed;

public final class SortableItem implements Comparable {

    @Override
    public final int compareTo(Object obj) {
        return kotlin.jvm.internal.Intrinsics.compare(2, 2);
    }
}
