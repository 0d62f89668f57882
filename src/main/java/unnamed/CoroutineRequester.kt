/*
 * Fetches notifications on the IO dispatcher and wraps each outcome in a Result: page requests go
 * to NotificationPageFetcher along with this requester, while detail requests call the lazily
 * built api client directly.
 */
package unnamed

import com.at.welnonix.mine.entity.notification.NotificationItem
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The notification repository: pages (NotificationPageFetcher maps them) and one notification. */
class CoroutineRequester {
    internal val clientLazy = lazy {
        apiService()
    }

    suspend fun fetchPage(page: Int, pageSize: Int): Result<NotificationPage> = withContext(Dispatchers.IO) {
        NotificationPageFetcher(this@CoroutineRequester, page, pageSize)(this)
    }

    suspend fun fetchDetail(id: String): Result<NotificationItem> = withContext(Dispatchers.IO) {
        runCatching {
            val response = clientLazy.value.getNotificationDetail(id)
            // A non-ok response throws its own exception, and an ok response with no notification
            // throws a generic one. runCatching turns either into a failed Result.
            if (!response.isOk()) throw response.exception("获取消息详情失败")
            response.data?.notification ?: throw Exception("获取消息详情失败")
        }
    }

    companion object {
        @Volatile private var instance: CoroutineRequester? = null
        /**
         * The shared instance is created on the first read and reused after that.
         */
        val default: CoroutineRequester get() = instance ?: (CoroutineRequester().also { instance = it })
    }
}
