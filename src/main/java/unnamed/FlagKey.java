/*
 * Immutable key pairing an int code with a boolean flag, equal only to another FlagKey with both
 * values the same; EMPTY is the (0, false) key.
 */
package unnamed;

public final class FlagKey {
    public static final FlagKey EMPTY = new FlagKey(0, false);
    public final int code;
    public final boolean flag;

    public FlagKey(int value, boolean flag) {
        code = value;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && FlagKey.class == other.getClass()) {
            FlagKey that = (FlagKey) other;
            return code == that.code && flag == that.flag;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Packs the flag into the low bit: (3, true) gives 7 and (3, false) gives 6.
        return (code << 1) + (flag ? 1 : 0);
    }
}
