package unnamed

import android.content.Context
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One TCP probe of a node's test port (CommDomain.retryWithDelay's probeLatency): the time to
 * connect to ip:port in ms (at least 1, as TcpLatencyProbe gives it, so 0 never stands for a
 * success), or null when the port does not answer within timeoutMs.
 */
class PortProbeBlock(
    private val ip: String,
    private val port: Int,
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val timeoutMs: Long,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Int? {
    override suspend fun invoke(scope: CoroutineScope): Int? = withContext(Dispatchers.IO) {
        val start = System.nanoTime()
        runCatching {
            Socket().use { it.connect(InetSocketAddress(ip, port), timeoutMs.toInt()) }
            ((System.nanoTime() - start) / 1_000_000L).toInt().coerceAtLeast(1)
        }.getOrNull()
    }
}
