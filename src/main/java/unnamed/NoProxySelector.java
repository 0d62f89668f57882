/*
 * ProxySelector that sends every non-null URI direct and ignores connection failures.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {

    /**
     * Shared instance; the class has no state, so one instance serves every caller.
     */
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override // java.net.ProxySelector
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override // java.net.ProxySelector
    public final List select(URI uri) {
        if (uri != null) {
            // A one-element list holding Proxy.NO_PROXY means the connection goes straight to the
            // host.
            return kotlin.collections.CollectionsKt.listOf(Proxy.NO_PROXY);
        }
        // A null URI is reported through CoroutineErrors.reportError, and null is returned if that
        // call returns.
        CoroutineErrors.reportError("uri must not be null");
        return null;
    }

}
