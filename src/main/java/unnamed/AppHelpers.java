package unnamed;

/**
 * Tag that ContentSecurityInterceptor puts on a sealed request: the AES key of that exchange.
 * Also answers whether content security is switched on.
 */
public final class AppHelpers {
    public final byte[] key;

    public AppHelpers(byte[] key) {
        this.key = key;
    }

    /**
     * 读取内容安全开关；读取失败时返回 false。The application writes the switch with
     * PrefsHolder.store() on every start, so it is read from there.
     */
    public static boolean isContentSecurityEnabled() {
        try {
            return PrefsHolder.store().getBoolean("content_security_enabled", false);
        } catch (Throwable th) {
            return false;
        }
    }
}
