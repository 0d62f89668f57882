/*
 * Fetches FAQ pages on the IO dispatcher by passing itself, along with the page and size, to
 * FaqLoader. The api client behind apiService is created on first use, and one shared instance
 * comes from get().
 */
package unnamed

import com.at.welnonix.mine.http.ApiService
import com.at.welnonix.mine.http.apiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The FAQ repository: pages of FAQs from the server (FaqLoader does the mapping). */
class RangeFetcher {

    private val clientLazy = lazy {
        apiService()
    }
    val apiService: ApiService get() = clientLazy.value

    suspend fun fetchPage(page: Int, pageSize: Int): Result<FaqPageResult> = withContext(Dispatchers.IO) {
        FaqLoader(this@RangeFetcher, page, pageSize).load()
    }

    companion object {
        @Volatile
        private var instance: RangeFetcher? = null

        /**
         * The volatile field is read without a lock, then checked again inside synchronized, so
         * concurrent first calls create only one instance.
         */
        fun get(): RangeFetcher = instance ?: synchronized(this) {
            instance ?: RangeFetcher().also { instance = it }
        }
    }
}
