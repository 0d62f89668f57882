package unnamed

import com.at.welnonix.speed.entity.NodeCheckRequest
import com.at.welnonix.speed.entity.NodeConnectData
import com.at.welnonix.speed.entity.NodeConnectRequest
import com.at.welnonix.speed.entity.NodeDisconnectData
import com.at.welnonix.speed.entity.NodeListData
import com.at.welnonix.speed.http.NodeApiService
import com.at.welnonix.speed.http.isOk
import com.at.welnonix.speed.http.nodeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The node API for the speed screens (node lists, a node's per-connection credentials, the
 * credential check, disconnect). instance.refresh() hands out a repository on the current base
 * URL: after the host changed, a new one with a new client.
 */
class NodeRepository {
    val apiClient: Lazy<NodeApiService> = lazy { nodeApiService() }
    private val baseUrl = ApiHosts.baseUrl

    fun refresh(): NodeRepository {
        if (baseUrl != ApiHosts.baseUrl) instance = NodeRepository()
        return instance
    }

    /** The node's credentials; an API refusal fails with its code (4011/4012: node unavailable). */
    suspend fun connect(nodeId: String): Result<NodeConnectData> = call("获取节点接入参数失败") {
        it.connectNode(NodeConnectRequest(nodeId))
    }

    suspend fun fetchNodeList(type: String): Result<NodeListData> = call("获取节点列表失败") { it.getNodes(type) }

    /** Whether the server still accepts this connection password. */
    suspend fun verifyCredential(password: String): Result<Boolean> =
        call("节点校验失败") { it.checkNode(NodeCheckRequest(password)) }.map { it.valid }

    suspend fun disconnect(): Result<NodeDisconnectData> = call("断开节点失败") { it.disconnect() }

    private suspend fun <T> call(
        fallback: String,
        request: suspend (NodeApiService) -> com.at.welnonix.api.ApiResponse<T>,
    ): Result<T> = withContext(Dispatchers.IO) {
        runCatching {
            val response = request(apiClient.value)
            if (!response.isOk()) throw response.exception(fallback)
            response.data ?: throw Exception(fallback)
        }
    }

    companion object {
        @Volatile
        @JvmStatic
        var instance: NodeRepository = NodeRepository()
    }
}
