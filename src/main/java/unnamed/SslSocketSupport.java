package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * This provider never reports support for any socket. create still returns a new adapter
 * whenever it is called.
 */
public final class SslSocketSupport implements okhttp3.internal.platform.android.DeferredSocketAdapter.Factory {

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        // The platform flag is read, but no socket is ever matched.
        boolean supported = okhttp3.internal.platform.BouncyCastlePlatform.Companion.isSupported();
        return false;
    }

    @Override
    public final okhttp3.internal.platform.android.SocketAdapter create(SSLSocket sslSocket) {
        return new okhttp3.internal.platform.android.BouncyCastleSocketAdapter();
    }
}
