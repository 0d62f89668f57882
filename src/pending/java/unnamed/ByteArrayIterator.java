/*
 * Walks a Node's byte array from the start as a java.util.Iterator of boxed Bytes. nextByte gives
 * unboxed access, and removal is unsupported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ByteArrayIterator implements Iterator {
    public final Node source;
    public int index;
    public final int length;

    public ByteArrayIterator(Node source) {
        this.source = source;
        this.index = 0;
        // The length is read once, so hasNext compares against the array size at construction.
        this.length = source.bytes.length;
    }

    public final byte nextByte() {
        try {
            byte[] bytes = this.source.bytes;
            int current = this.index;
            // index moves before the read, so a read past the end still advances it; the array
            // exception becomes the NoSuchElementException that Iterator requires.
            this.index = current + 1;
            return bytes[current];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.length;
    }

    @Override // java.util.Iterator
    public final Object next() {
        return Byte.valueOf(nextByte());
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
