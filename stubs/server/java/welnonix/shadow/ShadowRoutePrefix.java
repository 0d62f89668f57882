// Stand-in for the Go side of welnonix.libbox.RoutePrefix (an address and prefix length of the Go
// VPN core's TUN options, gomobile binding): a Robolectric shadow; the core stand-in fills it.
package welnonix.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import welnonix.libbox.RoutePrefix;

@Implements(RoutePrefix.class)
public class ShadowRoutePrefix {
    String address = "";
    int prefix;

    @Implementation protected static int __New() { return ShadowMobile.newRefnum(); }

    @Implementation protected String address() { return address; }
    @Implementation protected int prefix() { return prefix; }
    @Implementation protected String string() { return address + "/" + prefix; }

    /** The IPv4 netmask of the prefix, 30 giving 255.255.255.252. */
    @Implementation protected String mask() {
        long bits = prefix == 0 ? 0 : (0xffffffffL << (32 - prefix)) & 0xffffffffL;
        return (bits >> 24) + "." + ((bits >> 16) & 255) + "." + ((bits >> 8) & 255) + "." + (bits & 255);
    }
}
