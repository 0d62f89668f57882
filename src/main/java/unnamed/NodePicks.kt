package unnamed

import com.at.welnonix.speed.entity.NodeConnectData
import com.at.welnonix.speed.entity.NodeInfo

/**
 * The node info built from a candidate and its connect credentials (the first commit's
 * TunnelSpeedController calls it `CommonUtils.toNodeInfo`; the built `CommonUtils.buildNodeInfo`
 * gives another latency and country, and which is right is not settled). The node choices are
 * CommonUtils'.
 */
object NodePicks {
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
