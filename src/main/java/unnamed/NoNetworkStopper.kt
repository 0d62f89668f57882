/*
 * A suspend callable that, by kind, either returns one of three NavHomeViewModel API results or,
 * for any other kind, runs the no-network path that stops the core service, returning true only
 * when it called stop.
 */
package unnamed

import android.content.Context

class NoNetworkStopper(
    private val kind: Int,
    private val navHome: NavHomeViewModel?,
    private val context: Context?,
    private val state: Int,
) {
    suspend operator fun invoke(): Any? {
        return when(kind) {
            // Kinds 0 to 2 need navHome to be non-null, or the !! throws, and the API result is
            // returned as is, typed Any?.
            0 -> navHome!!.api.getBanners()
            1 -> navHome!!.api.getSiteCategories()
            2 -> navHome!!.api.fetchAllHotItems()
            else -> {
                // Other kinds need context; state is the session id captured when this object was
                // created, compared below with the live one.
                val ctx = context!!
                val startGeneration = state
                // A newer session has taken over, so this one must not stop the service
                if (TunnelSpeedController.sessionId.get() != startGeneration) {
                    TunnelSpeedController.logTunnelProbe(ctx, startGeneration, "skip", "path=no-network reason=session-replaced", false)
                    false
                } else {
                    // Stop only when the core reports Started; any other status is logged and the
                    // result is false without stopping.
                    val before = CoreManager.getStatus(ctx)
                    if (before != ServiceState.Started) {
                        TunnelSpeedController.logTunnelProbe(ctx, startGeneration, "stopped", "path=no-network statusAfter=${CoreManager.getStatus(ctx)}", false)
                        false
                    } else {
                        // The probe is logged after stop, so statusAfter shows the status that
                        // stop left behind.
                        CoreManager.stop(ctx)
                        TunnelSpeedController.logTunnelProbe(ctx, startGeneration, "stopped", "path=no-network statusAfter=${CoreManager.getStatus(ctx)}", false)
                        true
                    }
                }
            }
        }
    }
}
