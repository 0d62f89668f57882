// Stand-in for welnonix.libbox.NetworkInterfaceIterator of the Go VPN core (gomobile binding).
package welnonix.libbox;

public interface NetworkInterfaceIterator {
    boolean hasNext();
    NetworkInterface next();
}
