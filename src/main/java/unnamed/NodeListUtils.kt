package unnamed

import com.at.welnonix.speed.entity.NodeDto
import com.at.welnonix.speed.entity.NodeListData

/**
 * The node-list rules the node screen uses (CommonUtils.smartSelect/findNode, written here until
 * that merged file compiles): finding a node by id, and the smart pick.
 */
object NodeListUtils {

    @JvmStatic
    fun findNode(data: NodeListData, nodeId: String): NodeDto? =
        data.groups.firstNotNullOfOrNull { group -> group.nodes.firstOrNull { it.nodeId == nodeId } }

    /**
     * The smart pick over the whole list. Tiers run in order: auto-select nodes under their group
     * threshold (lowest usage, then lowest latency), then nodes with a measured latency, then any
     * node (lowest latency, unmeasured last; then the higher weight). The line preference is only
     * logged.
     */
    @JvmStatic
    fun pickNode(data: NodeListData, line: Int, latencies: Map<String, Int>): NodeDto? {
        val nodes = data.groups.flatMap { it.nodes }
        val byLatency = compareBy<NodeDto> { latencies[it.nodeId] ?: Int.MAX_VALUE }.thenByDescending { it.weight }
        val best = if (nodes.isEmpty()) null else {
            nodes.filter { node ->
                // A threshold of 0 means no limit; with threshold 80, usage 80 is dropped and 79 kept.
                val threshold = data.groups.firstOrNull { it.nodes.contains(node) }?.threshold ?: 0
                node.autoSelect && (threshold == 0 || node.usageRatio < threshold)
            }.minWithOrNull(compareBy<NodeDto> { it.usageRatio }.then(byLatency))
                ?: nodes.filter { latencies.containsKey(it.nodeId) }.minWithOrNull(byLatency)
                ?: nodes.minWithOrNull(byLatency)
        }
        Logger3.log("[SmartSelect] smart(全列表) pref=$line pool=${nodes.size} pick=${best?.nodeId} usage=${best?.usageRatio} " +
            "weight=${best?.weight} latency=${best?.let { latencies[it.nodeId] }} name=${best?.name}", null)
        return best
    }
}
