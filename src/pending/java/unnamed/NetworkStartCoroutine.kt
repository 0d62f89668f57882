package unnamed

import android.content.Context

class NetworkStartCoroutine(
    private val context: Context,
    private val sessionId: Int,
) {
    suspend fun startUser() {
        // The finally block marks preparation finished on every exit, including exceptions and
        // cancellation.
        try {
            when (TunnelSpeedController.confirmConnection(context, sessionId)) {
                TunnelSpeedController.ConnectionDecision.KEEP -> {
                    TunnelSpeedController.logProbe(context, sessionId, "decision", "action=keep path=user-start", force = false)
                    TunnelSpeedController.logConfig(context, "user-start-ready")
                }
                TunnelSpeedController.ConnectionDecision.FAILED -> {
                    // Only act when no other preparation took over and this session is still the current one
                    if (!TunnelSpeedController.prepareJob.get() && TunnelSpeedController.sessionId.get() == sessionId) {
                        // If the service has already left Started, there is nothing to stop, so it
                        // only logs the skip.
                        if (ServiceController.status(context) != ServiceState.Started) {
                            TunnelSpeedController.logProbe(context, sessionId, "decision", "action=skip path=user-start reason=status-left", force = false)
                        } else {
                            TunnelSpeedController.logProbe(context, sessionId, "decision", "action=stop path=user-start reason=probe-failed", force = true)
                            // Stops the service before showing the error and waiting for
                            // disconnect. The forced logs record the status after the stop.
                            ServiceController.stop(context)
                            TunnelSpeedController.logProbe(context, sessionId, "stopped", "action=stop path=user-start statusAfter=${ServiceController.status(context)}", force = true)
                            TunnelSpeedController.showEntitlementError(context)
                            TunnelSpeedController.disconnectAndWait(context, sessionId, "user-start")
                        }
                    }
                }
                TunnelSpeedController.ConnectionDecision.SKIPPED -> Unit
            }
        } finally {
            TunnelSpeedController.markPreparationFinished()
        }
    }

    suspend fun checkNoNetwork() {
        // Returns without disconnecting when the locked stopper reports false.
        if (!TunnelSpeedController.withSelectionLock(NoNetworkStopper(sessionId, context, null))) return
        TunnelSpeedController.disconnectAndWait(context, sessionId, "no-network")
    }
}
