/*
 * TypedError for a target that also records an enum key, stored as given.
 */
package unnamed;

public final class EnumKeyedError extends TypedError {
    public final Enum key;

    public EnumKeyedError(t22 target, Enum key) {
        super(target);
        this.key = key;
    }
}
