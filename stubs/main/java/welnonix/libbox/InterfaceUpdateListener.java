// Stand-in for welnonix.libbox.InterfaceUpdateListener of the Go VPN core (gomobile binding): the
// core's listener the app tells of the default network interface ("" and -1 when there is none).
package welnonix.libbox;

public interface InterfaceUpdateListener {
    void updateDefaultInterface(String interfaceName, int interfaceIndex, boolean isExpensive, boolean isConstrained);
}
