package unnamed;

/** The two Base64 alphabets (RFC 4648): the standard one and the URL- and file-safe one. */
public final class Base64Alphabet {
    public static final byte[] standard =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    public static final byte[] urlSafe =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    private Base64Alphabet() {
    }
}
