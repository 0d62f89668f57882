package unnamed

import android.content.Context

/** The keepalive's probe through the running core (IService code 11, as TunnelKeepaliveReceiver probes). */
object TunnelProber {
    /** Runs the probe; on failure runs onFailed; always runs onDone. */
    suspend fun probe(
        probe: suspend () -> Boolean,
        onFailed: suspend () -> Unit,
        onDone: suspend () -> Unit,
    ): TunnelReachability = try {
        if (probe()) TunnelReachability.Reachable else {
            onFailed()
            TunnelReachability.Unreachable
        }
    } finally {
        onDone()
    }

    /** An empty answer from the core means reachable. */
    fun probeThroughTunnel(context: Context, session: Int, startMillis: Long): Boolean =
        TunnelKeepaliveReceiver.probeNow(context) == ""

    fun onProbeFailed(context: Context, session: Int, startMillis: Long) {
        TunnelSpeedController.keepaliveFailCount.incrementAndGet()
        TunnelSpeedController.logTunnelProbe(context, session, "probe-failed", "path=keepalive elapsedMs=${System.currentTimeMillis() - startMillis}", true)
    }
}
