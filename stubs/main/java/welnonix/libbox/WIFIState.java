// Stand-in for welnonix.libbox.WIFIState of the Go VPN core (gomobile binding): the current Wi-Fi
// network's SSID and BSSID.
package welnonix.libbox;

public final class WIFIState {
    private final String ssid;
    private final String bssid;

    public WIFIState(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }
}
