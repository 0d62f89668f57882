/*
 * Returns a suspend task that passes the node's public IP, test port and a 3000 ms timeout to
 * CommDomain.retryWithDelay, then caches and reports any non-null result.
 */
package unnamed

import android.content.Context
import com.at.welnonix.speed.entity.NodeDto
import java.util.concurrent.ConcurrentHashMap

/**
 * 对单个节点测速，得到结果时写入缓存并回调
 */
fun NodeSpeedTestCoroutine(
    node: NodeDto,
    context: Context,
    cache: ConcurrentHashMap<String, Int>,
    progress: NodeLatencyStore
): suspend () -> Unit = {
    val ip = node.publicIp!!
    val port = node.testPort
    val timeoutMillis = 3_000L
    CommDomain.retryWithDelay(port, timeoutMillis, context, ip)?.let {
        // The cache is written before the progress store is told, so anything reacting to the
        // update can already read the value by node ID.
        cache[node.nodeId] = it
        progress.update(node.nodeId, it)
    }
}
