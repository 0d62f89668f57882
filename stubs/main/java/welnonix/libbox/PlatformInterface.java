// Stand-in for welnonix.libbox.PlatformInterface of the Go VPN core (gomobile binding): what the
// core calls back into the app for. The app's VPN service implements it; the core stand-in calls
// openTun when it starts and watches the default interface while it runs.
package welnonix.libbox;

public interface PlatformInterface {
    /** Builds the TUN device from the core's options and returns its file descriptor. */
    int openTun(TunOptions options) throws Exception;

    /** Starts reporting the default network interface to the listener. */
    void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;

    /** Stops reporting to the listener. */
    void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;
}
