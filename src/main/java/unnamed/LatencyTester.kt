package unnamed

import android.content.Context
import com.at.welnonix.speed.entity.NodeDto
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Measures each node's latency with NodePortProbe: a TCP connect to publicIp:testPort with a
 * 3 s timeout, tried twice. Nodes that do not answer are left out.
 */
object LatencyTester {
    suspend fun measure(nodes: List<NodeDto>, context: Context): Map<String, Int> = coroutineScope {
        val results = ConcurrentHashMap<Any, Any?>()
        val latencies = ConcurrentHashMap<String, Int>()
        nodes.filter { !it.publicIp.isNullOrBlank() }.map { node ->
            async(Dispatchers.IO) {
                NodePortProbe(node, context.applicationContext, results) { id, ms -> latencies[id] = ms }.run()
            }
        }.awaitAll()
        latencies
    }
}
