/*
 * Provides two byte helpers on a single-constant enum: one packs a run of bytes into an int in
 * either byte order, and one reads an input stream to its end into a byte array. It also exposes
 * the three bytes that start JPEG data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public enum ImageUtils2 {
    SINGLE;

    public final byte[] jpegSignature = new byte[]{(byte) 255, (byte) 216, (byte) 255};

    /**
     * Each step shifts the result left by 8 bits and ORs in the next byte, so the first byte
     * visited ends up most significant. For bytes {0x01, 0x02}, the normal order gives 0x0102 =
     * 258 and reversed gives 0x0201 = 513. A length of zero or less returns 0, and bytes beyond
     * the fourth push the earliest ones out of the int.
     */
    public static int bytesToInt(byte[] bytes, int offset, int length, boolean reversed) {
        int step;
        if (reversed) {
            step = -1;
            // Reversed reading starts at the last byte of the range and walks backward.
            offset += length - 1;
        } else {
            step = 1;
        }
        int result = 0;
        while (true) {
            int remaining = length - 1;
            if (length <= 0) {
                return result;
            }
            result = (bytes[offset] & 255) | (result << 8);
            offset += step;
            length = remaining;
        }
    }

    /**
     * A null stream or any failure during reading returns an empty array, and bytes already read
     * are dropped; this method does not close the input stream.
     */
    public static byte[] readStreamToBytes(java.io.InputStream inputStreamSource) {
        if (inputStreamSource == null) {
            return new byte[0];
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            try {
                for (int read = inputStreamSource.read(buffer, 0, buffer.length); read != -1; read = inputStreamSource.read(buffer, 0, buffer.length)) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                return new byte[0];
            }
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
