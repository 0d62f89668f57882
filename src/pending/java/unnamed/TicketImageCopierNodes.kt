package unnamed

import android.content.Context
import com.at.welnonix.speed.entity.NodeDto
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

// TicketImageCopier's node-probe method waits here for NodeProber (speed); the ticket screen's
// copyImages compiles in src/main/java/unnamed/TicketImageCopier.kt.
object TicketImageCopierNodes {

    /**
     * Probes at most 16 nodes at once. Only nodes with a nonzero test port and a non-blank public
     * IP are probed, and null probe results are left out of the map.
     */
    suspend fun loadAdaptiveDelay(
        nodes: List<NodeDto>,
        context: Context,
    ): Map<NodeDto, Long> {
        if (nodes.isEmpty()) return emptyMap()
        val testableNodes = nodes.filter {
            it.testPort != 0 && !it.publicIp.isNullOrBlank()
        }
        if (testableNodes.isEmpty()) return emptyMap()
        val semaphore = Semaphore(16)
        return coroutineScope {
            testableNodes.map { node ->
                async { semaphore.withPermit { node to NodeProber.probe(context, node) } }
            }.awaitAll()
        }.filter { it.second != null }.associate { it.first to it.second!! }
    }

}
