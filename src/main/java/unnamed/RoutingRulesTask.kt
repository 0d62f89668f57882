package unnamed

import android.content.Context
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * The routing-rules job the speed tab launches in RoutingRulesStore.scope once the tunnel is
 * Started (kept in RoutingRulesStore.commJob, cancelled on Stopped): kind 0 syncs the rules from
 * the server into the core, then again every 60 s (TunnelProbeTask2.runSyncLoop's loop).
 */
class RoutingRulesTask(
    private val context: Context,
    completion: Continuation<*>?,
    private val kind: Int,
) : MarketingTask() {
    override suspend fun run() {
        while (coroutineContext.isActive) {
            val result = runCatching { RoutingRulesStore.syncRoutingRules(context) }
            val error = result.exceptionOrNull()
            // Cancellation is not logged; the delay below rethrows it and ends the loop.
            if (error != null && error !is CancellationException) {
                AppLogger.error("RoutingRulesStore sync crash ${error.message}", null)
            }
            // One sync attempt per minute, even after a failure.
            delay(60_000)
        }
    }
}
