// Stand-in for welnonix.libbox.NetworkInterface of the Go VPN core (gomobile binding): one network
// interface as the app's platform helpers describe it (type 0 Wi-Fi, 1 cellular, 2 Ethernet,
// 3 other; flags as in OsConstants.IFF_*).
package welnonix.libbox;

public final class NetworkInterface {
    private String name = "";
    private int index;
    private int mtu;
    private int type;
    private int flags;
    private boolean metered;
    private StringIterator addresses;
    private StringIterator dnsServer;

    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public void setIndex(int v) { index = v; }
    public void setMTU(int v) { mtu = v; }
    public void setType(int v) { type = v; }
    public void setFlags(int v) { flags = v; }
    public void setMetered(boolean v) { metered = v; }
    public void setAddresses(StringIterator v) { addresses = v; }
    public void setDNSServer(StringIterator v) { dnsServer = v; }
}
