package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptProvider implements okhttp3.internal.platform.android.DeferredSocketAdapter.Factory {
    @Override
    public final boolean matchesSocket(final SSLSocket socket) {
        // Both the global flag and a Conscrypt-backed socket are required.
        return okhttp3.internal.platform.ConscryptPlatform.Companion.isSupported() && Conscrypt.isConscrypt(socket);
    }

    @Override
    public final okhttp3.internal.platform.android.SocketAdapter create(final SSLSocket socket) {
        // The socket argument is not used; each call returns a new adapter.
        return new okhttp3.internal.platform.android.ConscryptSocketAdapter();
    }
}
