package unnamed;

/** The base URL the Retrofit services use; BaseUrlManager sets it when a host is confirmed. */
public final class ServerConfig {
    public static volatile String host = "";

    private ServerConfig() {
    }
}
