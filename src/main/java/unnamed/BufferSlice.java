/*
 * Pairs a ByteBuffer with a length; both are fixed at construction and are not checked against
 * each other.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferSlice {

    public final int length;
    public final ByteBuffer buffer;

    public BufferSlice(ByteBuffer byteBuffer, int length) {
        this.length = length;
        this.buffer = byteBuffer;
    }
}
