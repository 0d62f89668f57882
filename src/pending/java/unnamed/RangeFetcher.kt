package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RangeFetcher {

    private val clientLazy = lazy {
        RetryPolicy()
    }

    suspend fun fetchRange(from: Int, to: Int): Result<NotificationList> = withContext(Dispatchers.IO) {
        executeWithRetry<NotificationList, NotificationList>(
            url = null,
            param = NotificationList(from, to),
            transformer = { value ->
                runCatching {
                    val data = fetchPages<String, NotificationItem>(
                        start = value.start,
                        end = value.end,
                        mapper = { page -> transformContent(if (page == 0) value.start else page) },
                        param = null
                    )
                    NotificationList(from, to, data)
                }.getOrElse { NotificationList(from, to) }
            },
            label = "${from}-$to"
        )
    }

    companion object {
        @Volatile
        private var instance: RangeFetcher? = null

        /**
         * The volatile read skips the lock once an instance exists. The second check inside the
         * lock keeps a racing caller from creating another one.
         */
        fun get(): RangeFetcher = instance ?: synchronized(this) {
            instance ?: RangeFetcher().also { instance = it }
        }
    }
}
