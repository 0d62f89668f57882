package unnamed;

/**
 * State of the VPN core service. The ordinal is the wire value that crosses the binder
 * (IService code 1 and IServiceCallback.onStateChanged), so the order is fixed: 0 Stopped,
 * 1 Starting, 2 Started, 3 Stopping.
 */
public enum ServiceState {
    Stopped,
    Starting,
    Started,
    Stopping
}
