/*
 * Wraps a media3 FlagSet so callers can test several flag indices at once, with equality and
 * hashing taken from the wrapped set.
 */
package unnamed;

public final class BitMaskSet {
    public final androidx.media3.common.FlagSet bits;

    public BitMaskSet(androidx.media3.common.FlagSet bitSet) {
        this.bits = bitSet;
    }

    /**
     * Stops at the first index that is set; with no indices the result is false.
     */
    public final boolean containsAnyBit(int... indices) {
        for (int i : indices) {
            if (this.bits.contains(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BitMaskSet)) {
            return false;
        } else {
            return this.bits.equals(((BitMaskSet) other).bits);
        }
    }

    @Override
    public final int hashCode() {
        return this.bits.hashCode();
    }
}
