package unnamed

import android.content.Context
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Probes the tunnel of [nodeId] under an outer timeout of [timeoutMs].
 * If the active node changed while probing, the outcome is reported as skipped;
 * an outer timeout is reported as unreachable.
 */
internal suspend fun TunnelProbeTask(
    nodeId: Int,
    timeoutMs: Long,
    context: Context
): TunnelReachability {
    val reachability = withTimeoutOrNull(timeoutMs.milliseconds) {
        TunnelProbeTask2(nodeId, context).probeTunnelTraffic()
    }
    // The node check runs before the timeout check, so a probe that timed out after a node switch
    // is reported as Skipped, not Unreachable.
    if (TunnelSpeedController.switchCount.get() != nodeId) {
        AppLogger.log("[TunnelProbe] skip reason=node-switch", null)
        return TunnelReachability.Skipped
    }
    if (reachability == null) {
        AppLogger.error("[TunnelProbe] outer timeoutMs=$timeoutMs", null)
        return TunnelReachability.Unreachable
    }
    return reachability
}
