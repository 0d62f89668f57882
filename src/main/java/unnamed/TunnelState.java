package unnamed;

/**
 * Why the core service stopped (BoxService.stopAndAlert). The ordinal crosses the binder as
 * IServiceCallback.onMessage's code, so the order is the wire value.
 */
public enum TunnelState {
    Stop,
    EmptyConfiguration,
    CreateService,
    StartService,
    KeepaliveFailed
}
