// Stand-in for the Go VPN core's TUN options (what the core hands to PlatformInterface.openTun):
// one IPv4 address 172.19.0.1/30 with its DNS on 172.19.0.2, all IPv4 routed into the TUN, and the
// packages of the app list when the mode is "app".
package welnonix.shadow;

import java.util.Iterator;
import java.util.List;
import org.robolectric.shadow.api.Shadow;
import welnonix.libbox.RoutePrefix;
import welnonix.libbox.RoutePrefixIterator;
import welnonix.libbox.StringBox;
import welnonix.libbox.StringIterator;
import welnonix.libbox.TunOptions;

/**
 * Answers the core's TUN queries with fixed values, except the MTU and package list taken by the
 * constructor; each iterator getter starts a fresh pass over its list, and route prefixes get
 * their address and length through the RoutePrefix shadow's fields.
 */
final class CoreTunOptions implements TunOptions {
    private final int mtu;
    private final List<String> includePackages;

    CoreTunOptions(int mtu, List<String> includePackages) {
        this.mtu = mtu;
        this.includePackages = includePackages;
    }

    @Override public RoutePrefixIterator getInet4Address() { return prefixes(prefix("172.19.0.1", 30)); }

    @Override public RoutePrefixIterator getInet4RouteAddress() { return prefixes(prefix("0.0.0.0", 0)); }

    @Override public StringBox getDNSServerAddress() {
        StringBox box = new StringBox();
        box.setValue("172.19.0.2");
        return box;
    }

    @Override public int getMTU() { return mtu; }

    @Override public boolean getAutoRoute() { return true; }

    @Override public StringIterator getIncludePackage() {
        Iterator<String> it = includePackages.iterator();
        return new StringIterator() {
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public int len() { return includePackages.size(); }
            @Override public String next() { return it.next(); }
        };
    }

    private static RoutePrefix prefix(String address, int bits) {
        RoutePrefix prefix = new RoutePrefix();
        ShadowRoutePrefix fields = Shadow.extract(prefix);
        fields.address = address;
        fields.prefix = bits;
        return prefix;
    }

    private static RoutePrefixIterator prefixes(RoutePrefix... items) {
        Iterator<RoutePrefix> it = List.of(items).iterator();
        return new RoutePrefixIterator() {
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public RoutePrefix next() { return it.next(); }
        };
    }
}
