package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * This provider never reports support for any socket. createAdapter still returns a new adapter
 * whenever it is called.
 */
public final class SslSocketSupport implements SocketProvider {

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        // The platform flag is read, but no socket is ever matched.
        boolean supported = PlatformSupport.available;
        return false;
    }

    @Override
    public final qa3 createAdapter(SSLSocket sslSocket) {
        return new SslSocketAdapter();
    }
}
