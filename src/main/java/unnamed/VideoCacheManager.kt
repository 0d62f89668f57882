package unnamed

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * The ad videos' disk cache (media3 SimpleCache, 100 MB, least recently used out first): players
 * read through it, and preload/prefetch fill it ahead of a show.
 */
object VideoCacheManager {
    @JvmStatic
    @Volatile
    var cache: SimpleCache? = null

    /** URLs being written into the cache, so one URL is fetched once at a time. */
    @JvmField
    val preloadingUrls: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "ad-video-cache") }

    /** Opens the cache once per process, under the app's cache folder. */
    @Synchronized
    fun init(context: Context) {
        if (cache != null) return
        val app = context.applicationContext
        cache = SimpleCache(
            File(app.cacheDir, "ad_video_cache"),
            LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
            StandaloneDatabaseProvider(app),
        )
    }

    /** A data source factory that reads through the cache (network on a miss). */
    fun dataSourceFactory(cache: SimpleCache): CacheDataSource.Factory =
        CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    /** Writes the whole video of [url] into the cache in the background; best effort. */
    @JvmStatic
    fun preload(url: String) {
        cache ?: return
        if (url.isBlank() || !preloadingUrls.add(url)) return
        // CoroutineTask2 label 1 writes the video and frees the URL for a later preload.
        @Suppress("UNCHECKED_CAST")
        executor.execute { runBlocking(block = CoroutineTask2(url, null, 1) as suspend CoroutineScope.() -> Unit) }
    }

    /** The start-up prefetch (the splash ad's video): the same as [preload]. */
    @JvmStatic
    fun prefetch(url: String) = preload(url)
}
