/*
 * Holds the navigation home screen's banners, categories, hot sites, load state, refresh state and
 * event in a StateFlow. refresh cancels the running job and bumps refreshGeneration. Unless
 * forced, it first shows any lists cached in the preferences held by PrefsHolder, then starts a
 * background load. load hands off to saveNavHomeCache with that generation. loadNavHomeParts runs
 * the three API requests concurrently, and only the newest generation may reset the refresh state.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.at.welnonix.nav.CachedBanners
import com.at.welnonix.nav.CachedCategoryList
import com.at.welnonix.nav.CachedHotSites
import com.at.welnonix.nav.CategoryItem
import com.at.welnonix.nav.SiteItem
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NavHomeViewModel : ViewModel() {

    /**
     * The client whose getBanners, getSiteCategories and getHotSites calls loadNavHomeParts makes.
     */
    internal val api = NavApiClient()

    internal val _state = MutableStateFlow(
        NavHomeState(
            emptyList(),
            emptyList(),
            emptyList(),
            NavLoadState.Loading,
            RefreshState.Idle,
            NavHomeEvent.None
        )
    )
    val state: StateFlow<NavHomeState> = _state.asStateFlow()

    /**
     * refresh cancels this job before starting a new one, and ensureLoaded reads it so it does not
     * start a second load.
     */
    private var refreshJob: Job? = null

    // Bumped on every refresh so that stale loads can be told apart.
    internal var refreshGeneration = 0

    private var isRefreshing = false

    fun ensureLoaded() {
        // Returns only while a load is already running; the first call starts it.
        if (refreshJob?.isActive == true) return
        refresh(force = false)
    }

    /**
     * With force true the cache is skipped and current content stays while refreshState shows
     * Refreshing. With force false cached lists are tried first.
     */
    fun refresh(force: Boolean) {
        refreshJob?.cancel()
        // The generation is captured before launching. For example, two quick refreshes give 1 and
        // 2, and if load 1 ends after load 2 started, it sees refreshGeneration 2 and leaves
        // refreshState alone.
        val gen = ++refreshGeneration
        if (!force) {
            // A blank user id falls back to "default", so the key is "nav_home.default.banners". A
            // user id "42" gives "nav_home.42.banners".
            val bannersScope = QuickLogin.userId.let { if (it.isBlank()) null else it }
            val bannersJson = PrefsHolder.get().getString("nav_home.${bannersScope ?: "default"}.banners", null)
            val banners = if (bannersJson.isNullOrEmpty()) {
                null
            } else {
                // Unreadable JSON is logged and treated like a missing cache. An empty list or a
                // cleared ("") entry is treated the same way.
                val items = runCatching {
                    ApiFactory.moshi.adapter(CachedBanners::class.java).fromJson(bannersJson)?.items
                }
                val err = items.exceptionOrNull()
                if (err != null) {
                    AppLogger.warn("[NavHomeCache] read banners fail: $err", null)
                }
                val list = items.getOrNull()
                if (list == null || list.isEmpty()) null else list
            }

            val categoriesScope = QuickLogin.userId.let { if (it.isBlank()) null else it }
            val categoriesJson =
                PrefsHolder.get().getString("nav_home.${categoriesScope ?: "default"}.categories", null)
            val categories = if (categoriesJson.isNullOrEmpty()) {
                null
            } else {
                val items = runCatching {
                    ApiFactory.moshi.adapter(CachedCategoryList::class.java).fromJson(categoriesJson)?.items
                }
                val err = items.exceptionOrNull()
                if (err != null) {
                    AppLogger.warn("[NavHomeCache] read categories fail: $err", null)
                }
                val list = items.getOrNull()
                if (list == null || list.isEmpty()) null else list
            }

            val hotSitesScope = QuickLogin.userId.let { if (it.isBlank()) null else it }
            val hotSitesJson = PrefsHolder.get().getString("nav_home.${hotSitesScope ?: "default"}.hot_sites", null)
            val hotSites = if (!hotSitesJson.isNullOrEmpty()) {
                val items = runCatching {
                    ApiFactory.moshi.adapter(CachedHotSites::class.java).fromJson(hotSitesJson)?.items
                }
                val err = items.exceptionOrNull()
                if (err != null) {
                    AppLogger.warn("[NavHomeCache] read hot sites fail: $err", null)
                }
                val list = items.getOrNull()
                if (list == null || list.isEmpty()) null else list
            } else {
                null
            }

            // If any part came from cache, Content shows at once. Parts missing from cache keep
            // their current values, so with only categories cached, banners and hot sites stay
            // empty at first. A non-forced load still runs, and the return skips the Loading
            // state.
            if (banners != null || categories != null || hotSites != null) {
                _state.update { s ->
                    s.copy(
                        banners = banners ?: s.banners,
                        categories = categories ?: s.categories,
                        hotSites = hotSites ?: s.hotSites,
                        loadState = NavLoadState.Content,
                        refreshState = RefreshState.Idle
                    )
                }
                refreshJob = viewModelScope.launch {
                    load(gen, force = false)
                }
                return
            }
            // Nothing usable was cached, so the screen shows Loading while the load runs.
            _state.update { it.copy(loadState = NavLoadState.Loading) }
        } else {
            // A forced refresh keeps loadState and content and only marks the refresh as running.
            _state.update { it.copy(refreshState = RefreshState.Refreshing) }
        }
        refreshJob = viewModelScope.launch {
            load(gen, force = force)
        }
    }

    private suspend fun load(gen: Int, force: Boolean) {
        isRefreshing = true
        // Each part that loads is shown and cached; with nothing to show after a failure the
        // bundled default home is used (NavHomeCacheSaver).
        saveNavHomeCache(gen, this, false)
        isRefreshing = false
        // A load from an older generation must not clear the Refreshing indicator of a newer
        // refresh.
        if (gen == refreshGeneration) _state.update { it.copy(refreshState = RefreshState.Idle) }
    }

    // The three requests run at the same time; each part keeps its own result.
    internal suspend fun loadNavHomeParts(): Triple<Result<List<BannerItem>>, Result<List<CategoryItem>>, Result<List<SiteItem>>> =
        coroutineScope {
            // Each request is wrapped, so one failing call becomes a failed Result instead of
            // cancelling the coroutineScope and the other two.
            val bannersDeferred = async { runCatchingSuspend { api.getBanners() } }
            val categoriesDeferred = async { runCatchingSuspend { api.getSiteCategories() } }
            val hotSitesDeferred = async { runCatchingSuspend { api.getHotSites() } }
            Triple(bannersDeferred.await(), categoriesDeferred.await(), hotSitesDeferred.await())
        }

    // Like runCatching, but lets cancellation propagate.
    private suspend fun <T> runCatchingSuspend(block: suspend () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    companion object {
        /**
         * True when at least one of the three lists has an item, false only when all three are
         * empty.
         */
        fun hasAnyItems(banners: List<*>, categories: List<*>, hotSites: List<*>): Boolean {
            return banners.isNotEmpty() ||
                categories.isNotEmpty() ||
                hotSites.isNotEmpty()
        }
    }
}
