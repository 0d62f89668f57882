package unnamed

/**
 * Whether a probe through the tunnel got an answer; NoUnderlying when the device has no network
 * under it, Skipped when nothing was probed (TunnelProbeTask2).
 */
enum class TunnelReachability { Reachable, Unreachable, NoUnderlying, Skipped }
