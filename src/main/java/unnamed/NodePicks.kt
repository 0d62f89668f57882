package unnamed

import com.at.welnonix.speed.entity.NodeConnectData
import com.at.welnonix.speed.entity.NodeDto
import com.at.welnonix.speed.entity.NodeGroupDto
import com.at.welnonix.speed.entity.NodeInfo
import com.at.welnonix.speed.entity.NodeListData

/**
 * The node choices of CommonUtils (smartSelect, smartBalanced, findNodeById, findGroupName; a
 * merged file of many areas) on their own, so the speed controller compiles without the other
 * areas' classes; and the node info built from a candidate and its connect credentials.
 */
object NodePicks {
    private fun latencyOf(map: Map<String, Int>, node: NodeDto) = map[node.nodeId] ?: Int.MAX_VALUE

    /** Lowest latency, then lowest usage, then highest weight. */
    private fun pickNode(list: List<NodeDto>, map: Map<String, Int>): NodeDto? =
        list.minWithOrNull(compareBy<NodeDto>({ latencyOf(map, it) }, { it.usageRatio }, { -it.weight }))

    /** Only nodes with a measured latency. */
    private fun pickKnownNode(list: List<NodeDto>, map: Map<String, Int>): NodeDto? =
        pickNode(list.filter { map.containsKey(it.nodeId) }, map)

    /** Auto-select nodes under their group's threshold (0: no limit): lowest usage, then latency. */
    private fun pickAutoSelectNode(data: NodeListData, list: List<NodeDto>, map: Map<String, Int>): NodeDto? =
        list.filter { dto ->
            dto.autoSelect && (findNodeGroup(data, dto)?.threshold ?: 0).let { it == 0 || dto.usageRatio < it }
        }.minWithOrNull(compareBy<NodeDto>({ it.usageRatio }, { latencyOf(map, it) }))

    /** Tiers in order: auto-select nodes under threshold, nodes with a latency, any node. */
    fun smartSelect(data: NodeListData, flags: Int, map: Map<String, Int>): NodeDto? {
        val nodes = data.groups.flatMap { it.nodes }
        val best = if (nodes.isEmpty()) null else
            pickAutoSelectNode(data, nodes, map) ?: pickKnownNode(nodes, map) ?: pickNode(nodes, map)
        Logger3.log("[SmartSelect] smart(全列表) pref=$flags pool=${nodes.size} pick=${best?.nodeId} usage=${best?.usageRatio} weight=${best?.weight} latency=${best?.let { map[it.nodeId] }} name=${best?.name}", null)
        return best
    }

    /** Each tier tries the failed node's own group before the other groups. */
    fun smartBalanced(data: NodeListData, nodeDto: NodeDto, map: Map<String, Int>): NodeDto? {
        val same = (findNodeGroup(data, nodeDto)?.nodes ?: emptyList()).filter { it.nodeId != nodeDto.nodeId }
        val sameIds = same.map { it.nodeId }.toSet()
        val others = data.groups.flatMap { it.nodes }.filter { it.nodeId != nodeDto.nodeId && it.nodeId !in sameIds }
        val best = pickAutoSelectNode(data, same, map) ?: pickAutoSelectNode(data, others, map)
            ?: pickKnownNode(same, map) ?: pickKnownNode(others, map) ?: pickNode(same, map) ?: pickNode(others, map)
        Logger3.log("[SmartBalanced] pick=${best?.nodeId} usage=${best?.usageRatio} weight=${best?.weight} latency=${best?.let { map[it.nodeId] }}", null)
        return best
    }

    fun findNodeById(data: NodeListData, nodeId: String): NodeDto? =
        data.groups.flatMap { it.nodes }.firstOrNull { it.nodeId == nodeId }

    fun findNodeGroup(data: NodeListData, nodeDto: NodeDto): NodeGroupDto? =
        data.groups.firstOrNull { it.nodes.contains(nodeDto) }

    fun findGroupName(data: NodeListData, nodeDto: NodeDto): String? = findNodeGroup(data, nodeDto)?.name

    /** The node as the core dials it: host is the public IP, port the listen port, domain the ingress. */
    fun toNodeInfo(candidate: NodeCandidate, data: NodeConnectData): NodeInfo = NodeInfo(
        id = candidate.id,
        name = candidate.name,
        subtitle = candidate.subtitle,
        host = data.publicIp,
        port = data.listenPort,
        protocol = data.proto.lowercase(),
        serverDomain = data.ingress,
        security = data.security,
        password = data.password,
        realityServerName = data.securityConfig?.serverName ?: "",
        realityPublicKey = data.securityConfig?.publicKey ?: "",
        realityShortId = data.securityConfig?.shortId ?: "",
        latencyMs = candidate.latency,
        tlsServerName = data.tlsServerName,
    )
}
