/*
 * Describes a power-of-two character alphabet for a binary-to-text encoding and precomputes its
 * chunk layout: how many characters encode how many whole bytes, the bit mask for one character,
 * and a 128-entry table from ASCII character to alphabet index. The two-argument constructor
 * builds that table itself and leaves padRequired false.
 */
package unnamed;

import java.math.RoundingMode;
import java.util.Arrays;

public final class EncodingAlphabet {
    public final char[] alphabet;
    public final int bitsPerChar;
    public final int bytesPerChunk;
    public final int charsPerChunk;
    public final int mask;
    public final String name;
    public final boolean padRequired;
    public final byte[] padding;

    /**
     * The alphabet length must be an exact power of two; otherwise log2 with UNNECESSARY throws
     * ArithmeticException, which is rethrown as IllegalArgumentException.
     */
    public EncodingAlphabet(String str, char[] cArr, byte[] bArr, boolean z) {
        this.name = str;
        // A null array fails here with NullPointerException before any field derived from it is
        // set.
        cArr.getClass();
        this.alphabet = cArr;
        try {
            int length = cArr.length;
            RoundingMode roundingMode = RoundingMode.UNNECESSARY;
            this.bitsPerChar = com.google.common.math.IntMath.log2(length, roundingMode);
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Illegal alphabet length " + cArr.length, e);
        }
        // Chunk sizes follow the lowest common multiple of bitsPerChar and 8: for 64 characters
        // bitsPerChar is 6 with one trailing zero, so 4 characters carry 3 bytes; for 32
        // characters it is 5 with none, so 8 characters carry 5 bytes.
        int numberOfTrailingZeros = Integer.numberOfTrailingZeros(this.bitsPerChar);
        this.charsPerChunk = 1 << (3 - numberOfTrailingZeros);
        this.bytesPerChunk = this.bitsPerChar >> numberOfTrailingZeros;
        // Works as a mask only because the length is a power of two, e.g. 63 for 64 characters.
        this.mask = cArr.length - 1;
        this.padding = bArr;
        boolean[] zArr = new boolean[this.charsPerChunk];
        for (int i2 = 0; i2 < this.bytesPerChunk; i2++) {
            RoundingMode roundingMode2 = RoundingMode.CEILING;
            zArr[com.google.common.math.IntMath.divide(i2 * 8, this.bitsPerChar, roundingMode2)] = true;
        }
        this.padRequired = z;
    }

    public EncodingAlphabet(String str, char[] cArr) {
        this(str, cArr, asciiTable(cArr), false);
    }

    // maps every ASCII character to its index in the alphabet, -1 where absent
    private static byte[] asciiTable(char[] cArr) {
        byte[] bArr = new byte[128];
        Arrays.fill(bArr, (byte) -1);
        for (int i = 0; i < cArr.length; i++) {
            char c = cArr[i];
            // A non-ASCII character would fall outside the 128-entry table and a duplicate would
            // make the reverse lookup ambiguous, so both are rejected.
            boolean z = c < 128;
            if (!z) {
                CoroutineErrors.reject(com.google.common.base.Strings.lenientFormat("Non-ASCII character: %s", c));
                throw null;
            } else if (!(bArr[c] == -1)) {
                CoroutineErrors.reject(com.google.common.base.Strings.lenientFormat("Duplicate character: %s", c));
                throw null;
            } else {
                // Indices fit in a byte because at most 128 distinct ASCII characters can pass the
                // checks, giving indices up to 127.
                bArr[c] = (byte) i;
            }
        }
        return bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof EncodingAlphabet) {
            EncodingAlphabet other = (EncodingAlphabet) obj;
            // Equality ignores name and the padding table; hashCode uses the same two parts, so
            // equal alphabets hash alike.
            if (this.padRequired == other.padRequired && Arrays.equals(this.alphabet, other.alphabet)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.alphabet) + Boolean.valueOf(this.padRequired).hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
