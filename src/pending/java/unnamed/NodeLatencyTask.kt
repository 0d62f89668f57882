/*
 * Measures latency for a node list on the IO dispatcher, passing a NodeSelectCallback built from
 * the shared results map, scope, activity and reporter.
 */
package unnamed

import com.at.welnonix.speed.ui.NodeSelectActivity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NodeLatencyTask(
    private val nodes: ArrayList<NodeListData>,
    private val activity: NodeSelectActivity,
    private val results: ConcurrentHashMap<String, Int>,
    private val reporter: SubscriptionTier,
) {
    suspend fun runLatency(scope: CoroutineScope) {
        val callback = NodeSelectCallback(results, scope, activity, reporter)
        withContext(IoDispatcher2.io) { MultiTaskCoroutine(nodes, activity, callback) }
    }

    suspend fun launchLatency(scope: CoroutineScope) {
        // The latency run gets the launched coroutine's own scope.
        val job =
            scope.launch { runLatency(this) }
        // Suspends until the launched run finishes, so launchLatency returns only after runLatency
        // completes or fails.
        job.join()
    }
}
