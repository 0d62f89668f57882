/*
 * Holds a single immutable int value.
 */
package unnamed;

public final class IntWrapper {
    public final int value;

    public IntWrapper(final int value) {
        this.value = value;
    }
}
