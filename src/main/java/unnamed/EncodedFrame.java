/*
 * Immutable holder for a version number, a compressed flag and a payload byte array.
 */
package unnamed;

public final class EncodedFrame {
    public final int version;
    /**
     * The reference is final, but the array contents can still be changed by whoever shares it.
     */
    public final byte[] payload;
    public final boolean compressed;

    public EncodedFrame(int version, boolean compressed, byte[] payload) {
        this.version = version;
        this.payload = payload;
        this.compressed = compressed;
    }
}
