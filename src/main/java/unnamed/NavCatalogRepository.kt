/*
 * Holds one shared navigation catalog in a state flow and rebuilds it from three NavApiClient
 * calls: categories, all sites and hot sites. Each success publishes a mixed catalog at once, so
 * collectors can see partial updates. A final catalog built with true is published last, and it is
 * saved to prefs only when all three calls succeeded.
 */
package unnamed

import com.at.welnonix.nav.NavCatalogStore.NavCatalog
import com.at.welnonix.nav.CategoryItem
import com.at.welnonix.nav.entity.NavSite
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.IOException

/**
 * 🌍【共享数据单例】无论你在哪个页面，看到的底座数据都是同一份上帝数据！
 */
object NavCatalogRepository {
    /**
     * Lazy, so the key is built once on first use and later changes of currentResEnv do not affect
     * it.
     */
    internal val persistKey   = lazy { "${ArkNames.BusinessCacheKeys.KEY_VISITING_NAV_CAT_JSON}${ArkNames.currentResEnv}" }
    private val catalogFlow  = MutableStateFlow<NavCatalog?>(null)
    val catalogReader: StateFlow<NavCatalog?> = catalogFlow.asStateFlow()

    /**
     * 拉取并缓存导航目录（挂起，返回最新菜单或抛错）。
     * 拉取分类、全量导航和热门站点，聚合结果后写回 Flow。
     */
    suspend fun refresh(scope: NavApiClient): NavCatalog {
        // Captured before any publish, so fallbacks use the catalog from entry, not this call's
        // partial ones.
        val previous   = catalogFlow.value
        var catsResult: List<CategoryItem>? = null
        var allResult: List<NavSite>? = null
        var hotResult: List<NavSite>? = null
        // Only the last failure is kept: if categories and hot sites both fail, the hot sites
        // error is the one thrown.
        var failure: Throwable? = null

        /**
         * 用已拿到的部分结果组装 NavCatalog（缺失项沿用 previous）并写入 Flow。
         */
        fun publishCatalog() {
            // For example, if new categories arrive, all sites fail and the previous catalog had 5
            // sites, those 5 are kept. With no previous catalog the list is empty.
            val finalCats = (catsResult ?: previous?.categories ?: emptyList())
            val finalAll  = (allResult  ?: previous?.allSites    ?: emptyList())
            val finalHot  = (hotResult  ?: previous?.hotSites    ?: emptyList())
            val partial = NavCatalog(finalCats, finalAll, finalHot)
            catalogFlow.value = partial
        }

        // The three calls run one after another. runCatching stops a failing call from skipping
        // the later ones.
        coroutineScope {
            runCatching { scope.getSiteCategories() }
                .onSuccess { catsResult = it; publishCatalog() }
                .onFailure { failure = it }
            runCatching { scope.fetchAllNavItems() }
                .onSuccess { allResult = it; publishCatalog() }
                .onFailure { failure = it }
            runCatching { scope.fetchAllHotItems() }
                .onSuccess { hotResult = it; publishCatalog() }
                .onFailure { failure = it }
        }
        // When every call failed but a previous catalog exists, its lists are republished instead
        // of throwing.
        val hasNetworkData = catsResult != null || allResult != null || hotResult != null
        // 全部失败且没有旧目录时直接抛出
        if (!hasNetworkData && previous == null) {
            throw failure ?: IOException("导航目录刷新失败")
        }
        val finalCats = (catsResult ?: previous?.categories ?: emptyList())
        val finalAll  = (allResult  ?: previous?.allSites    ?: emptyList())
        val finalHot  = (hotResult  ?: previous?.hotSites    ?: emptyList())
        // Unlike the partial publishes, this one passes true as a fourth argument.
        val catalog = NavCatalog(finalCats, finalAll, finalHot, true)
        catalogFlow.value = catalog

        // 全部拿到才写回磁盘
        if (catsResult != null && allResult != null && hotResult != null) {
            // A Moshi serialization or prefs write failure is logged, not thrown.
            runCatching {
                PrefsHolder.get().putString(persistKey.value, ApiFactory.moshi.adapter(NavCatalog::class.java).toJson(catalog))
            }.exceptionOrNull()?.let { AppLogger.log("[NavCatalogStore] write persist fail: $it", null) }
        } else {
            // A size of -1 marks a call that failed.
            AppLogger.log("[NavCatalogStore] refresh partial ok, persist skipped: " +
                    "cats=${catsResult?.size ?: -1} all=${allResult?.size ?: -1} hot=${hotResult?.size ?: -1}", null)
        }

        AppLogger.log("[NavCatalogStore] refresh ok: cats=${catalog.categories.size} all=${catalog.allSites.size} hot=${catalog.hotSites.size} fromNetwork=$hasNetworkData", null)
        return catalog
    }

    /**
     * 静默刷新：失败只记录日志，不抛出。
     */
    suspend fun silentRefresh(scope: NavApiClient) {
        // Any failure from refresh is logged and swallowed, so callers never see it.
        runCatching { refresh(scope) }.onFailure { AppLogger.log("[NavCatalogStore] silent refresh fail: ", it.message, null) }
    }
}
