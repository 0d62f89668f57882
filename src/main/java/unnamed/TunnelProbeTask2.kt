/*
 * Runs three tunnel jobs that catch their own failures: a routing-rules sync repeated every minute
 * while the scope is active, a traffic probe that turns the core's runtime status string into a
 * Reachability value, and a smart-node preselect done before the core starts. The probe is tied to
 * the generation the task was built with and stops probing once TunnelSpeedController.switchCount
 * has moved on.
 */
package unnamed

import android.content.Context
import android.os.RemoteException
import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import unnamed.TunnelReachability as Reachability

internal class TunnelProbeTask2(
    private val generation: Int,
    private val context: Context,
) {
    suspend fun runSyncLoop(scope: CoroutineScope) {
        while (scope.isActive) {
            val result = runCatching { RoutingRulesStore.syncRoutingRules(context) }
            val error = result.exceptionOrNull()
            // Cancellation is not logged as a crash, but runCatching still catches it, so the loop
            // only ends when scope.isActive turns false or delay throws on cancellation.
            if (error != null && error !is CancellationException) {
                Logger3.e("RoutingRulesStore", "sync crash ${error.message}")
            }
            delay(60_000)
        }
    }

    suspend fun probeTunnelTraffic(): Reachability {
        // A probe from an older switch generation returns Skipped without touching the core; for
        // example, generation 3 while switchCount is 4.
        if (TunnelSpeedController.switchCount.get() != generation) return Reachability.Skipped
        val result =
            runCatching {
                CoreManager.ensureConnection(context)
                val connection = CoreManager.connection
                if (connection != null) {
                    try {
                        // A binder that casts to null falls back to "stopped", the same as having
                        // no connection.
                        val trafficService = connection.binder as CoreBinder?
                        trafficService?.runtimeInfo ?: "stopped"
                    } catch (e: RemoteException) {
                        Log.e("SingBoxServiceConnection", "probeTraffic", e)
                        "failed: ${e.message}"
                    }
                } else {
                    "stopped"
                }
            }
        val error = result.exceptionOrNull()
        val summary =
            when {
                error != null -> "failed: ${error.message}"
                else -> result.getOrNull() as String
            }
        // An empty status means traffic flows; "stopped"/"skipped" mean nothing was probed.
        when (summary) {
            "stopped", "skipped" -> return Reachability.Skipped
            "" -> return Reachability.Reachable
        }
        AppLogger.error("[TunnelProbe] probe failed $summary", null)
        // Every other summary, including a caught RemoteException or a thrown error, maps to
        // Unreachable; only this substring maps to NoUnderlying.
        if (summary.contains("no available network interface")) return Reachability.NoUnderlying
        return Reachability.Unreachable
    }

    suspend fun preflightSmartPreselect() {
        val result =
            runCatching {
                NetworkGuard.restore(context)
                // An already started core ends the block early, after the guard state has been
                // restored, so smart selection runs only before startup.
                if (CoreManager.isStarted(context)) return@runCatching
                if (NetworkGuard.isSmartNode(NetworkGuard.nodeId)) {
                    TunnelSpeedController.runSmartSelect(context, null)
                }
            }
        val error = result.exceptionOrNull()
        if (error != null) {
            AppLogger.warn("[SmartPreselect] preflight fail: ", error.message, null)
        }
    }
}
