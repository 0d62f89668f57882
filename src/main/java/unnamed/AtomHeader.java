/*
 * Holds a long and an int, filled in one of two ways: readHeader peeks eight bytes from an
 * extractor input, and parseDecimal reads a run of decimal digits from a string.
 */
package unnamed;

import androidx.media3.extractor.ExtractorInput;

public final class AtomHeader {

    public final long size;
    public final int type;

    public AtomHeader(int type, long size) {
        this.type = type;
        this.size = size;
    }

    public AtomHeader(long size, int type) {
        this.size = size;
        this.type = type;
    }

    public static AtomHeader readHeader(ExtractorInput extractorInput, androidx.media3.common.util.ParsableByteArray byteBufferReader) throws java.io.IOException {
        // Peeks instead of reading, so the input position does not move. The buffer's array must
        // hold at least 8 bytes. The first big-endian int goes into type, and the second, read
        // unsigned as a long, into size.
        extractorInput.peekFully(byteBufferReader.getData(), 0, 8);
        byteBufferReader.setPosition(0);
        return new AtomHeader(byteBufferReader.readInt(), byteBufferReader.readUnsignedInt());
    }

    // Parses the decimal digits of str starting at i; the result holds the value and the end index.
    public static AtomHeader parseDecimal(String str, int i, int i2) {
        if (i < i2) {
            long j = 0;
            int i3;
            for (i3 = i; i3 < i2; i3++) {
                int charAt = str.charAt(i3);
                if (charAt < '0' || charAt > '9') {
                    break;
                }
                charAt -= '0';
                j = (j * 10) + charAt;
                // The value is capped at Integer.MAX_VALUE, so "2147483648" returns null.
                if (j > 2147483647L) {
                    return null;
                }
            }
            if (i3 == i) {
                return null;
            }
            // The size field holds the value and the type field holds the end index: "x42y" with
            // i=1 and i2=4 gives size 42 and type 3.
            return new AtomHeader(j, i3);
        }
        return null;
    }
}
