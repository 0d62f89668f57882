package unnamed;

/**
 * Tag that ContentSecurityInterceptor puts on a sealed request: the AES key of that exchange.
 */
public final class AppHelpers {
    public final byte[] key;

    public AppHelpers(byte[] key) {
        this.key = key;
    }
}
