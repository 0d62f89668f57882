// Stand-in for welnonix.libbox.LocalDNSTransport of the Go VPN core (gomobile binding): DNS the
// app resolves on the core's behalf over the underlying network.
package welnonix.libbox;

public interface LocalDNSTransport {
    boolean raw();

    void exchange(ExchangeContext context, byte[] message) throws Exception;

    void lookup(ExchangeContext context, String network, String domain) throws Exception;
}
