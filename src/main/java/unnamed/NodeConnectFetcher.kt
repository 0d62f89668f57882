/*
 * Gets node data through the repository's API client, sending a connect request when mode is 0 and
 * fetching the node list otherwise. Both paths make at most three attempts and return the first
 * payload that succeeds. An error that is not treated as retryable ends the call at once. The
 * node-list path also hands every returned node id to NetworkGuard before it returns.
 */
package unnamed

import com.at.welnonix.speed.entity.NodeConnectRequest
import com.at.welnonix.speed.http.isOk
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class NodeConnectFetcher(
    private val mode: Int,
    private val repository: NodeRepository,
    private val type: String
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Any?> {
        // Only 0 selects connect; any other value, negative ones included, fetches nodes, and only
        // that path uses scope.
        return if (mode == 0) connect() else fetchNodes(scope)
    }

    // Retries up to three attempts on IOException, backing off 500 ms per attempt.
    private suspend fun connect(): Result<Any?> {
        var retryCount = 0
        var lastError: Throwable? = null
        while (retryCount < 3) {
            runCatching {
                val response = repository.apiClient.value.connectNode(NodeConnectRequest(type))
                if (response.isOk()) {
                    // An OK response with null data throws a plain Exception, not an IOException,
                    // so it fails at once with no retry.
                    response.data ?: throw Exception("获取节点接入参数失败")
                } else {
                    throw response.exception("获取节点接入参数失败")
                }
            }.onSuccess { data ->
                return Result.success(data)
            }.onFailure { throwable ->
                lastError = throwable
                if (throwable !is IOException) {
                    // runCatching and onFailure are inline, so this return leaves connect itself
                    // and not just the lambda.
                    return Result.failure(throwable)
                }
                retryCount += 1
                if (retryCount < 3) {
                    // Waits 500 ms after the first failure and 1000 ms after the second; the third
                    // failure ends the loop with no wait.
                    delay(500L * retryCount)
                }
            }
        }
        // The loop only finishes after three caught failures, so lastError is set here and the
        // fallback exception is not reached.
        return Result.failure(lastError ?: Exception("获取节点接入参数失败"))
    }

    // Retries on IOException unless the cause chain reports no active network
    // or the calling scope is no longer active.
    private suspend fun fetchNodes(scope: CoroutineScope): Result<Any?> {
        var retryCount = 0
        var lastError: Throwable? = null
        while (retryCount < 3) {
            runCatching {
                val response = repository.apiClient.value.getNodes(type)
                if (!response.isOk()) throw response.exception("获取节点列表失败")
                val payload = response.data ?: throw Exception("获取节点列表失败")
                val ids =
                    payload.groups
                        .flatMap { it.nodes }
                        .map { it.nodeId }
                // Ids go in as a set, so duplicate node ids collapse; if this call throws, it is
                // handled like a failed fetch.
                NetworkGuard.INSTANCE.removeInvalidIds(ids.toSet())
                payload
            }.onSuccess { payload ->
                return Result.success(payload)
            }.onFailure { throwable ->
                lastError = throwable
                // Walks the whole cause chain; an IOException whose chain holds a cause with the
                // message "no active network" counts as not transient and is not retried.
                val transient =
                    throwable is IOException &&
                            generateSequence<Throwable>(throwable) { it.cause }
                                .none { it.message == "no active network" }
                if (!transient || !scope.coroutineContext.isActive) {
                    return Result.failure(throwable)
                }
                retryCount += 1
                if (retryCount < 3) {
                    AppLogger.log(
                        "[NodeRepository] fetchNodes retry attempt=$retryCount type=$type ${throwable::class.java.simpleName}",
                        null
                    )
                    // The log line is written only before a real retry, on attempts 1 and 2.
                    delay(500L * retryCount)
                }
            }
        }
        return Result.failure(lastError ?: Exception("获取节点列表失败"))
    }
}
