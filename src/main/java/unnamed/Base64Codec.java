package unnamed;

/**
 * A Base64 scheme as the certificate export encodes with it: DEFAULT is the standard alphabet,
 * padded with '=', with no line breaks. A MIME scheme breaks the output after mimeLineLength
 * groups of four characters with CR LF.
 */
public final class Base64Codec {
    public static final Base64Codec DEFAULT = new Base64Codec(false, false);

    public static final byte[] MIME_LINE_SEPARATOR = {'\r', '\n'};

    public final boolean urlSafe;
    public final boolean mimeScheme;
    /** Groups of four characters per MIME line (76 characters). */
    public final int mimeLineLength = 19;

    private Base64Codec(boolean urlSafe, boolean mimeScheme) {
        this.urlSafe = urlSafe;
        this.mimeScheme = mimeScheme;
    }

    /** Characters that sourceSize bytes encode to, padding and line separators included. */
    public int encodeSize(int sourceSize) {
        long groups = (sourceSize + 2L) / 3;
        long size = groups * 4;
        if (mimeScheme && groups > 0) {
            size += (groups - 1) / mimeLineLength * MIME_LINE_SEPARATOR.length;
        }
        if (size > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Input is too big");
        }
        return (int) size;
    }
}
