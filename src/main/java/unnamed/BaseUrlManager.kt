package unnamed

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.main.entity.CommunicationDomainsData
import com.at.welnonix.main.entity.InitializationData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Chooses the API host. The seed hosts name the communication domains
 * (GET /api/v1/communication-domains); those that pass the root-domain filter race
 * GET /api/v1/app/initialization and the first valid answer becomes the base URL, its data going
 * into InitializationCache. If no domain wins, the given fallback and the built-in default hosts
 * race the same way.
 */
object BaseUrlManager {
    @JvmField
    val lock = Any()

    /** Seed URLs as the application lists them. */
    @JvmField
    @Volatile
    var seedUrls: List<String> = emptyList()

    /** The seed URLs trimmed and without duplicates; replaced by a server's root domains. */
    @JvmField
    @Volatile
    var normalizedSeeds: List<String>? = null

    /** The app's built-in default hosts, tried when no communication domain answers. */
    @JvmField
    @Volatile
    var cachedFallbacks: List<String> = emptyList()

    /** The built-in API base URLs (the default hosts), a basis for the domain filter. */
    @JvmField
    @Volatile
    var baseUrls: List<String>? = null

    /** The communication domains the last seed answer named. */
    @JvmField
    @Volatile
    var communicationDomains: List<String> = emptyList()

    @JvmField
    @Volatile
    var urlMatcher: Any? = null

    /** Told (baseUrl, isSeed) each time a base URL is confirmed. */
    @JvmField
    @Volatile
    var baseUrlListener: Function2<String, Boolean, Any?>? = null

    @JvmField
    val startupDone = AtomicBoolean(false)

    @JvmField
    @Volatile
    var networkObserver: Any? = null

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The confirmed base URL, null until a race was won. */
    @JvmField
    @Volatile
    var confirmedBaseUrl: String? = null

    @JvmField
    @Volatile
    var lastSeedHit: String? = null

    private val ensureMutex = Mutex()

    @JvmField
    val apiResponseAdapter: JsonAdapter<ApiResponse<CommunicationDomainsData>> = Moshi.Builder().build()
        .adapter(Types.newParameterizedType(ApiResponse::class.java, CommunicationDomainsData::class.java))

    @JvmStatic
    val SEED_URLS: List<String>
        get() = normalizedSeeds ?: seedUrls

    @JvmStatic
    val isEstablished: Boolean
        get() = confirmedBaseUrl != null

    @JvmStatic
    fun updateSeedUrls(urls: List<String>) {
        synchronized(lock) {
            normalizedSeeds = urls.map { it.trim().trimEnd('/') }.filter { it.isNotEmpty() }.distinct()
        }
    }

    @JvmStatic
    fun init(domains: List<String>) {
        communicationDomains = domains.map { it.trim().trimEnd('/') }.filter { it.isNotEmpty() }.distinct()
    }

    @JvmStatic
    fun recordSeedHit(url: String) {
        lastSeedHit = url
        // The seed that answered is asked first next time.
        synchronized(lock) {
            val seeds = SEED_URLS
            if (url in seeds) normalizedSeeds = listOf(url) + (seeds - url)
        }
    }

    @JvmStatic
    fun isSeedUrl(url: String): Boolean {
        val host = hostOf(url) ?: return false
        return SEED_URLS.any { hostOf(it).equals(host, ignoreCase = true) }
    }

    /**
     * Keeps the domains whose host lies under the root domain (the last two labels) of a host in
     * [rootDomains], or, when that list is empty, of [builtinBasis].
     */
    @JvmStatic
    @JvmOverloads
    fun filterCommunicationDomains(domains: List<String>, rootDomains: List<String>, builtinBasis: List<String> = SEED_URLS): List<String> {
        val basis = rootDomains.ifEmpty { builtinBasis }
        val roots = basis.mapNotNull { hostOf(it)?.let(::rootOf) }.toSet()
        return domains.map { it.trim().trimEnd('/') }.distinct().filter { d ->
            val host = hostOf(d) ?: return@filter false
            roots.any { root -> host.equals(root, ignoreCase = true) || host.endsWith(".$root", ignoreCase = true) }
        }
    }

    private fun hostOf(url: String): String? {
        val t = url.trim()
        return (if (t.contains("://")) t else "https://$t").toHttpUrlOrNull()?.host
    }

    private fun rootOf(host: String): String {
        val labels = host.split('.')
        return if (labels.size <= 2) host else labels.takeLast(2).joinToString(".")
    }

    /** Seeds -> communication domains -> init race; then the fallbacks. */
    suspend fun ensureBaseUrl(fallback: String?, clientType: String, mobileNetwork: Boolean): InitResult =
        ensureMutex.withLock { establish(fallback, clientType) }

    /** Like [ensureBaseUrl], but returns at once when a base URL is already confirmed. */
    suspend fun ensureBaseUrlOnce(fallback: String?, clientType: String): InitResult = ensureMutex.withLock {
        val current = confirmedBaseUrl
        if (current != null) {
            InitSuccessResult(current, NavigationSuccess(InitializationCache.getCachedFlag("app_initialization.navigation_enabled") ?: true), true)
        } else {
            establish(fallback, clientType)
        }
    }

    private suspend fun establish(fallback: String?, clientType: String): InitResult {
        if (baseUrls == null && cachedFallbacks.isNotEmpty()) baseUrls = cachedFallbacks
        val channelCode = ApiHosts.channelCode
        val viaSeeds = coroutineScope {
            @Suppress("UNCHECKED_CAST")
            (DomainRaceLambda(channelCode, clientType, 0, null) as suspend CoroutineScope.() -> Any?).invoke(this)
        }
        if (viaSeeds is InitSuccessResult) return viaSeeds
        val fallbacks = (listOfNotNull(fallback) + cachedFallbacks).map { it.trim().trimEnd('/') }.filter { it.isNotEmpty() }.distinct()
        if (fallbacks.isNotEmpty()) {
            CommDomainLog.logInfo("init race falls back to ${fallbacks.size} built-in host(s)")
            val viaFallback = resolve(fallbacks, channelCode, clientType)
            if (viaFallback is InitSuccessResult) return viaFallback
        }
        InitializationCache.reportInitFailure("no host answered")
        return FailureResult()
    }

    /** Runs the seed/communication-domain race again (a refresh while the app runs). */
    suspend fun refreshAndResolve(channelCode: String, clientType: String): Any? = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        (DomainRaceLambda(channelCode, clientType, 0, null) as suspend CoroutineScope.() -> Any?).invoke(this)
    }

    /** Asks each seed in turn (SeedDomainFetcher) until one names communication domains. */
    suspend fun fetchSeedConfig(seeds: List<String>): CommunicationDomainsData? = coroutineScope {
        val done = CompletableDeferred<CommunicationDomainsData?>()
        val runner = Mutex()
        val job = SupervisorJob(coroutineContext[kotlinx.coroutines.Job])
        val fetcher = SeedDomainFetcher()
        for (url in seeds) {
            launch(job) { fetcher.fetchSeedDomains(done, runner, url, job) }
        }
        launch {
            job.complete()
            job.join()
            done.complete(null)
        }
        done.await().also { job.cancel() }
    }

    /**
     * Races the init request against every candidate; the first valid answer wins, the others
     * are cancelled. Returns InitSuccessResult or null.
     */
    suspend fun resolve(candidates: List<String>, channelCode: String, clientType: String): InitSuccessResult? = coroutineScope {
        val winner = CompletableDeferred<Pair<String, InitializationData>?>()
        val racers = candidates.map { url ->
            async {
                @Suppress("UNCHECKED_CAST")
                val resp = suspendCoroutineUninterceptedOrReturn<Any?> { c -> InitializationCache.fetchInitialization(url, channelCode, clientType, c) } as ApiResponse<InitializationData>?
                val data = resp?.data
                if (resp != null && resp.isSuccessful() && data != null) winner.complete(url to data)
            }
        }
        launch {
            racers.forEach { it.join() }
            winner.complete(null)
        }
        val won = winner.await()
        racers.forEach { it.cancel() }
        if (won == null) return@coroutineScope null
        val (url, data) = won
        confirm(url, candidates)
        InitSuccessResult(url, InitializationCache.cacheInitData(data), false)
    }

    private fun confirm(url: String, candidates: List<String>) {
        confirmedBaseUrl = url
        ApiHosts.baseUrl = url
        ApiHosts.backupUrls = candidates.filter { it != url }
        ApiFactory.INSTANCE.setBaseUrl(url)
        CommDomainLog.logInfo("base url confirmed: $url")
        baseUrlListener?.invoke(url, isSeedUrl(url))
    }
}
