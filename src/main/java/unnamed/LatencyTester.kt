package unnamed

import android.content.Context
import com.at.welnonix.speed.entity.NodeDto
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Measures each node's latency as NodePortProbe does: a TCP connect to publicIp:testPort with a
 * 3 s timeout. Nodes that do not answer are left out.
 */
object LatencyTester {
    suspend fun measure(nodes: List<NodeDto>, context: Context): Map<String, Int> = coroutineScope {
        nodes.filter { !it.publicIp.isNullOrBlank() }.map { node ->
            async(Dispatchers.IO) {
                val start = System.nanoTime()
                runCatching {
                    Socket().use { it.connect(InetSocketAddress(node.publicIp, node.testPort), 3000) }
                    node.nodeId to ((System.nanoTime() - start) / 1_000_000L).toInt()
                }.getOrNull()
            }
        }.awaitAll().filterNotNull().toMap()
    }
}
