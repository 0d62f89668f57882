/*
 * Measures one node's latency on its test port with a 3000 ms retry call, and on success records
 * it under the node ID in both the shared result map and the latency store.
 */
package unnamed

import android.content.Context

import com.at.welnonix.speed.entity.NodeDto

import java.util.concurrent.ConcurrentHashMap

/**
 * 节点端口连通性探测
 */
class NodePortProbe(
    private val node: NodeDto,
    private val appContext: Context,
    private val probeResults: ConcurrentHashMap<Any, Any?>,
    private val latencyStore: NodeLatencyStore,
) {

    suspend fun run() {
        val ip = node.publicIp!!
        val port = node.testPort
        val latencyMs = CommDomain.retryWithDelay(port, 3000L, appContext, ip)
        // A null result leaves both stores untouched.
        latencyMs?.let {
            probeResults[node.nodeId] = it
            latencyStore.update(node.nodeId, it)
        }
    }
}
