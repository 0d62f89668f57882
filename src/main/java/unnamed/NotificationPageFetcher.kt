/*
 * Fetches one page of notifications and maps each item to a NotificationModel, converting
 * timestamps to milliseconds. Any error, including a bad or empty response, comes back as a failed
 * Result; scope is not used.
 */
package unnamed

import com.at.welnonix.mine.http.isOk
import kotlinx.coroutines.CoroutineScope

class NotificationPageFetcher(
    private val repository: CoroutineRequester,
    private val page: Int,
    private val pageSize: Int
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<NotificationPage> = runCatching {
        val response = repository.clientLazy.value.getNotifications(page, pageSize)
        if (!response.isOk()) throw response.exception("获取消息通知失败")
        // Both a non-OK response and null data throw, and runCatching turns either into
        // Result.failure.
        val data = response.data ?: throw Exception("获取消息通知失败")
        NotificationPage(
            notifications =
                data.notifications.map {
                    // Timestamps given in seconds are converted to milliseconds.
                    var createdAt = it.createdAt
                    // 1700000000 is below 10^10, so it is read as seconds and becomes
                    // 1700000000000; values of 0 or below, or at least 10^10, are kept as given.
                    if (createdAt >= 1L && createdAt < 10000000000L) {
                        createdAt *= 1000L
                    }
                    NotificationModel(
                        id = it.id,
                        title = it.title,
                        summary = it.summary,
                        type = it.type,
                        actionTarget = it.actionTarget,
                        coverImageUrl = it.coverImageUrl,
                        createdAtMillis = createdAt
                    )
                },
            page = data.page
        )
    }
}
