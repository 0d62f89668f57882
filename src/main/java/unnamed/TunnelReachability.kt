package unnamed

/** Whether a probe through the tunnel got an answer. */
enum class TunnelReachability { Reachable, Unreachable }
