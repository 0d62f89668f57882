/*
 * Offers a Conscrypt socket adapter only when ConscryptConfig.isSupported is set and the given
 * socket is a Conscrypt one.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptProvider implements SocketProvider {
    @Override
    public final boolean isSupported(final SSLSocket socket) {
        return ConscryptConfig.isSupported && Conscrypt.isConscrypt(socket);
    }

    @Override
    public final SocketAdapter createSocket(final SSLSocket socket) {
        return new ConscryptAdapter();
    }
}
