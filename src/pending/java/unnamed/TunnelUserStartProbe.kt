package unnamed

import android.content.Context
import com.at.arknetprod2.R

/**
 * Tunnel probes run for one tunnel session: the user-start probe and the
 * no-network check.
 */
private class TunnelUserStartProbe(private val context: Context, private val tunnelId: Int) {

    /**
     * User-start probe: keeps the tunnel when it is ready; when the probe failed for the
     * current session it stops the tunnel, tells the user and disconnects. The probe
     * counter is reset in every case.
     */
    suspend operator fun invoke() {
        // The counter reset in the finally block below runs on every exit from this block,
        // including the early return and any exception.
        try {
            when (SpeedControl.probeTunnel(context, tunnelId)) {
                TunnelReadyState.Ready -> {
                    SpeedControl.logTunnelProbe(
                        context, tunnelId, "decision", "action=keep path=user-start", authenticated = false,
                    )
                    SpeedControl.logStartupConfig(context, "user-start-ready")
                }

                TunnelReadyState.Failed -> {
                    // A failed probe acts only when no credential refresh is running and the
                    // session id still equals this probe's tunnel id; a probe from an older
                    // session changes nothing.
                    if (!SpeedControl.credentialRefreshing.get() && SpeedControl.sessionId.get() == tunnelId) {
                        // Only stop a tunnel that is still started.
                        if (TunnelController.status(context) != TunnelStatus.Started) {
                            SpeedControl.logTunnelProbe(
                                context, tunnelId, "decision",
                                "action=skip path=user-start reason=status-left",
                                authenticated = false,
                            )
                            return
                        }
                        SpeedControl.logTunnelProbe(
                            context, tunnelId, "decision", "action=stop path=user-start reason=probe-failed",
                            authenticated = true,
                        )
                        // The stop comes before the next log line so that statusAfter records the
                        // status after stopping.
                        TunnelController.stop(context)
                        SpeedControl.logTunnelProbe(
                            context, tunnelId, "stopped",
                            "action=stop path=user-start statusAfter=${TunnelController.status(context)}",
                            authenticated = true,
                        )
                        context.getString(R.string.speed_tunnel_unreachable).showToast()
                        SpeedControl.disconnectApi(context, tunnelId, "user-start")
                    }
                }

                // A stale result changes nothing; only the counter is reset.
                TunnelReadyState.Stale -> Unit
            }
        } finally {
            SpeedControl.resetProbeCount()
        }
    }

    /**
     * No-network path: stops the tunnel session under the tunnel lock and, when it
     * was stopped, disconnects from the API.
     */
    suspend fun checkNoNetwork() {
        val stopped = SpeedControl.withTunnelMutex {
            // If the session changed or an exclusive run is active, nothing is stopped and the
            // result is false, so no disconnect follows.
            if (SpeedControl.sessionId.get() != tunnelId || ActiveSpeedRun.exclusiveRun() != null) {
                false
            } else {
                TunnelController.stop(context)
                TunnelController.resetLocalSpeedParams(context)
                TunnelController.setStatusChangeCallback(null)
                true
            }
        }
        // The disconnect runs after the tunnel lock is released, and only when this call stopped
        // the tunnel.
        if (stopped) {
            SpeedControl.disconnectApi(context, tunnelId, "no-network")
        }
    }
}
