package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoroutineRequester {
    private val clientLazy = lazy {
        provideOkHttpClient()
    }

    suspend fun requestByName(name: String): Result<List<NoticeItem>> = withContext(Dispatchers.IO) {
        executeRequest<String, List<NoticeItem>>(
            url = null,
            param = name,
            transformer = { getTxt("get_img", it) },
            requestName = "img"
        )
    }

    suspend fun requestRange(from: Int, to: Int): Result<NotificationPage> = withContext(Dispatchers.IO) {
        executeRequest<NotificationPage, NotificationPage>(
            url = null,
            param = NotificationPage(from, to),
            transformer = { notificationPage ->
                runCatching {
                    // A start of 0 with a positive end is read as 1..end, so (0, 3) fetches pages
                    // 1, 2 and 3. Otherwise the range is start..end inclusive, and start > end
                    // gives no pages.
                    val pageRange = if (notificationPage.start == 0 && notificationPage.end > 0) 1..notificationPage.end else notificationPage.start..notificationPage.end
                    NotificationPage(notificationPage.start, notificationPage.end, pageRange.mapNotNull { page ->
                        unlockLegacyNotice(getTxt("get_link", page.toString()))
                    })
                }.getOrDefault(NotificationPage(notificationPage.start, notificationPage.end))
            },
            requestName = "${from}-$to"
        )
    }

    suspend fun requestRangeValue(from: Int, to: Int): Result<Int> {
        // This maps to the page's start, which is the requested `from`.
        return requestRange(from, to).map { it.start }
    }
    companion object {
        @Volatile private var instance: CoroutineRequester? = null
        /**
         * Created on first access. The getter takes no lock.
         */
        val default: CoroutineRequester get() = instance ?: (CoroutineRequester().also { instance = it })
    }
}
