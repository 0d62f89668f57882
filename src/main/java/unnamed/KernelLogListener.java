package unnamed;

/**
 * What a CoreConnection tells its owner: the service's state, the service's alerts (a TunnelState
 * and its message) and kernel log lines. Each has a default that does nothing.
 */
public interface KernelLogListener {
    default void onKernelLog(String line, String message) {
    }

    default void onServiceStateChanged(ServiceState state) {
    }

    default void onTunnelEvent(TunnelState event, String message) {
    }
}
