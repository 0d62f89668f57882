/*
 * Discards everything written to it. The array writes only check that the array is non-null and
 * that off and len fit inside it, and they throw otherwise.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override // java.io.OutputStream
    public final void write(int b) {
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }

    @Override // java.io.OutputStream
    public final void write(byte[] b) {
        b.getClass();
    }

    @Override // java.io.OutputStream
    public final void write(byte[] b, int off, int len) {
        b.getClass();
        com.google.common.base.Preconditions.checkPositionIndexes(off, off + len, b.length);
    }
}
