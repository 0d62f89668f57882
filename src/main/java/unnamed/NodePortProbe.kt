package unnamed

import android.content.Context

import com.at.welnonix.speed.entity.NodeDto

import java.util.concurrent.ConcurrentHashMap

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.withTimeoutOrNull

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
        // A node without publicIp throws a NullPointerException here.
        val ip = node.publicIp!!
        val port = node.testPort
        val latencyMs = perform(port, 3000L, appContext, ip)
        // A null result, meaning both attempts failed, leaves the earlier probe result and the
        // stored latency unchanged.
        latencyMs?.let {
            probeResults[node.nodeId] = it
            latencyStore.update(node.nodeId, it)
        }
    }

    companion object {
        // Moved here from CommDomainManager (a merged file that waits); this is its only caller.
        // There are at most two attempts, each capped at timeoutMs. With 3000 ms, a dead port
        // takes about 6000 ms before this returns null.
        suspend fun perform(port: Int, timeoutMs: Long, context: Context, ip: String): Int? {
            val result = withTimeoutOrNull(
                timeoutMs.milliseconds,
                PortProbeBlock(ip, port, context, timeoutMs, null),
            )
            if (result != null) {
                return result
            }
            // one retry when the first probe gave no result
            return withTimeoutOrNull(
                timeoutMs.milliseconds,
                PortProbeBlock(ip, port, context, timeoutMs, null),
            )
        }
    }
}
