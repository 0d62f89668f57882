// Stand-in for welnonix.libbox.TunOptions of the Go VPN core (gomobile binding): the TUN settings
// the core hands to PlatformInterface.openTun.
package welnonix.libbox;

public interface TunOptions {
    /** Addresses of the TUN device. */
    RoutePrefixIterator getInet4Address();

    /** Routes sent into the TUN device. */
    RoutePrefixIterator getInet4RouteAddress();

    /** The DNS server the TUN device announces. */
    StringBox getDNSServerAddress() throws Exception;

    int getMTU();

    boolean getAutoRoute();

    /** Packages whose traffic goes through the TUN device; empty means all. */
    StringIterator getIncludePackage();
}
