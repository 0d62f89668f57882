/*
 * Runs the connection checks that follow a user-started tunnel for one session id. startUser asks
 * TunnelSpeedController to confirm the connection and acts on the outcome. checkNoNetwork runs a
 * NoNetworkStopper under the tunnel lock. Both report a disconnect to TunnelSpeedController only
 * on their failure paths.
 */
package unnamed

import android.content.Context

class NetworkStartCoroutine(
    private val context: Context,
    private val sessionId: Int,
) {
    suspend fun startUser() {
        try {
            // Confirmed keeps the tunnel up, Failed may stop it, and Skipped does nothing beyond
            // the finally block.
            when (TunnelSpeedController.confirmConnection(context, sessionId)) {
                ProbeOutcome.Confirmed -> {
                    TunnelSpeedController.logTunnelProbe(context, sessionId, "decision", "action=keep path=user-start", warn = false)
                    TunnelSpeedController.logStartupConfig(context, "user-start-ready")
                }
                ProbeOutcome.Failed -> {
                    // Only act when no other preparation took over and this session is still the current one
                    if (!TunnelSpeedController.credentialRefreshing.get() && TunnelSpeedController.sessionId.get() == sessionId) {
                        // If the service already left the Started state, stopping it again would
                        // be redundant, so only the decision is logged.
                        if (CoreManager.getStatus(context) != ServiceState.Started) {
                            TunnelSpeedController.logTunnelProbe(context, sessionId, "decision", "action=skip path=user-start reason=status-left", warn = false)
                        } else {
                            TunnelSpeedController.logTunnelProbe(context, sessionId, "decision", "action=stop path=user-start reason=probe-failed", warn = true)
                            // Stop comes first so that the following log line records the status
                            // reached after stopping.
                            CoreManager.stop(context)
                            TunnelSpeedController.logTunnelProbe(context, sessionId, "stopped", "action=stop path=user-start statusAfter=${CoreManager.getStatus(context)}", warn = true)
                            TunnelSpeedController.showUnreachableToast(context)
                            TunnelSpeedController.reportDisconnect(context, sessionId, "user-start")
                        }
                    }
                }
                ProbeOutcome.Skipped -> Unit
            }
        } finally {
            // endProbe runs on every outcome, including Skipped and any exception thrown by the
            // probe or the stop path.
            TunnelSpeedController.endProbe()
        }
    }

    suspend fun checkNoNetwork() {
        // The stopper's result is cast to Boolean; false returns early, so a disconnect is
        // reported only when it returns true.
        if (!TunnelSpeedController.withTunnelLock { NoNetworkStopper(3, null, context, sessionId)() as Boolean }) return
        TunnelSpeedController.reportDisconnect(context, sessionId, "no-network")
    }
}
