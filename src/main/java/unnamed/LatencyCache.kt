package unnamed

import com.at.welnonix.speed.entity.NodeDto
import java.util.concurrent.ConcurrentHashMap

/** Node latencies measured in the last minute, shared by the smart selection and the node list. */
object LatencyCache {
    private const val TTL_MS = 60_000L
    private val entries = ConcurrentHashMap<String, Pair<Int, Long>>()

    data class Lookup(val cached: Map<String, Int>, val missing: List<NodeDto>)

    /** The nodes' fresh latencies and the nodes still to measure. */
    fun lookup(nodes: List<NodeDto>): Lookup {
        val now = System.currentTimeMillis()
        val cached = LinkedHashMap<String, Int>()
        val missing = ArrayList<NodeDto>()
        for (node in nodes) {
            val entry = entries[node.nodeId]
            if (entry != null && now - entry.second < TTL_MS) cached[node.nodeId] = entry.first else missing.add(node)
        }
        return Lookup(cached, missing)
    }

    fun store(latencies: Map<String, Int>) {
        val now = System.currentTimeMillis()
        for ((id, ms) in latencies) entries[id] = Pair(ms, now)
    }
}
