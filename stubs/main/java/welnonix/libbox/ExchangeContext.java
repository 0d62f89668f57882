// Stand-in for welnonix.libbox.ExchangeContext of the Go VPN core (gomobile binding): the core's
// handle for one DNS request handed to LocalDNSTransport. Its users (the exchange and lookup
// blocks that answer it) are not in the sources yet, so it has no members.
package welnonix.libbox;

public final class ExchangeContext {
}
