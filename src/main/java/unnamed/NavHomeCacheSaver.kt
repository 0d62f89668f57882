/*
 * Loads banners, categories and hot sites in one pass and drops the outcome if a newer refresh has
 * changed refreshGeneration in the meantime. An IOException with message "Canceled" counts as
 * cancellation, and any other error counts as a real one. Each part that succeeded is written to
 * (or cleared from) the prefs cache first, and only then is _state updated. In that update, a
 * failed part keeps its earlier value, and bundled defaults are used when nothing can be shown.
 */
package unnamed

import com.at.welnonix.nav.CachedBanners
import com.at.welnonix.nav.CachedCategoryList
import com.at.welnonix.nav.CachedHotSites
import com.at.welnonix.nav.NavDefaultHome
import java.io.IOException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

/**
 * 加载三类结果并更新状态，并在各类成功时写入本地缓存。
 */
internal suspend fun saveNavHomeCache(
    generation: Int,
    viewModel: NavHomeViewModel,
    skipDefaultHome: Boolean
) {
    // coroutineScope suspends until loadNavHomeParts returns, and its three Result values carry
    // each part's failure separately.
    val loadResults = coroutineScope { viewModel.loadNavHomeParts() }
    // 已有更新的刷新时丢弃本次结果
    if (generation != viewModel.refreshGeneration) return
    val (bannersResult, categoriesResult, hotSitesResult) = loadResults
    val errs = listOf(bannersResult, categoriesResult, hotSitesResult).mapNotNull { it.exceptionOrNull() }
    // Errors are checked in the order banners, categories, hot sites; for example, if banners
    // ended with "Canceled" and categories timed out, the categories error becomes firstRealErr.
    val firstRealErr = errs.firstOrNull { it !is IOException || it.message != "Canceled" }
    // A failed part turns into an empty list here only for the cache writes and the hasAnyData
    // check; the state update below falls back to the previous snapshot instead.
    val bannersOk = bannersResult.getOrElse { emptyList() }
    val categoriesOk = categoriesResult.getOrElse { emptyList() }
    val hotSitesOk = hotSitesResult.getOrElse { emptyList() }
    val hasAnyData = NavHomeViewModel.hasAnyItems(bannersOk, categoriesOk, hotSitesOk)
    // 三类均因主动取消而完成时不覆盖已有界面
    if (firstRealErr == null && !hasAnyData && bannersResult.isFailure && categoriesResult.isFailure && hotSitesResult.isFailure) {
        val allCanceled = listOf(bannersResult, categoriesResult, hotSitesResult).all {
            val err = it.exceptionOrNull()
            err is IOException && err.message == "Canceled"
        }
        // Returning here leaves both the cache and the state untouched.
        if (allCanceled) return
    }
    // Only parts that loaded successfully touch the cache. An empty success writes "" to clear
    // stale entries (the reader takes "" as no cache), and a failed part keeps its previous cache.
    if (bannersResult.isSuccess) {
        if (bannersOk.isNotEmpty()) {
            // Wrapping in runCatching means a prefs or serialization failure is only logged and
            // does not stop the other parts or the state update.
            runCatching {
                val prefs = PrefsHolder.get()
                // The key is scoped by QuickLogin.userId, falling back to "default" when the id is
                // blank. For example, id "u1" gives "nav_home.u1.banners".
                val key = "nav_home.${QuickLogin.userId.takeIf { !it.isBlank() } ?: "default"}.banners"
                prefs.putString(key, ApiFactory.moshi.adapter(CachedBanners::class.java).toJson(CachedBanners(bannersOk)))
            }.onFailure { AppLogger.log("[NavHomeCache] write banners fail: $it", null) }
        } else {
            runCatching {
                PrefsHolder.get().putString("nav_home.${QuickLogin.userId.takeIf { !it.isBlank() } ?: "default"}.banners", "")
            }.onFailure { AppLogger.log("[NavHomeCache] clear banners fail: $it", null) }
        }
    }
    if (categoriesResult.isSuccess) {
        if (categoriesOk.isNotEmpty()) {
            runCatching {
                val prefs = PrefsHolder.get()
                // This uses the same user-scoped key scheme as banners, with the suffix
                // "categories".
                val key = "nav_home.${QuickLogin.userId.takeIf { !it.isBlank() } ?: "default"}.categories"
                prefs.putString(key, ApiFactory.moshi.adapter(CachedCategoryList::class.java).toJson(CachedCategoryList(categoriesOk)))
            }.onFailure { AppLogger.log("[NavHomeCache] write categories fail: $it", null) }
        } else {
            runCatching {
                PrefsHolder.get().putString("nav_home.${QuickLogin.userId.takeIf { !it.isBlank() } ?: "default"}.categories", "")
            }.onFailure { AppLogger.log("[NavHomeCache] clear categories fail: $it", null) }
        }
    }
    if (hotSitesResult.isSuccess) {
        if (hotSitesOk.isNotEmpty()) {
            runCatching {
                val prefs = PrefsHolder.get()
                // This uses the same user-scoped key scheme, with the suffix "hot_sites".
                val key = "nav_home.${QuickLogin.userId.takeIf { !it.isBlank() } ?: "default"}.hot_sites"
                prefs.putString(key, ApiFactory.moshi.adapter(CachedHotSites::class.java).toJson(CachedHotSites(hotSitesOk)))
            }.onFailure { AppLogger.log("[NavHomeCache] write hot sites fail: $it", null) }
        } else {
            runCatching {
                PrefsHolder.get().putString("nav_home.${QuickLogin.userId.takeIf { !it.isBlank() } ?: "default"}.hot_sites", "")
            }.onFailure { AppLogger.log("[NavHomeCache] clear hot sites fail: $it", null) }
        }
    }
    // update re-applies this lambda to the current StateFlow value until its compare-and-set
    // succeeds, so the lambda may run more than once. A failed part keeps the snapshot's value;
    // for example, if categories failed, the old categories stay in place.
    viewModel._state.update { stateSnapshot ->
        val b = bannersResult.getOrElse { stateSnapshot.banners }
        val c = categoriesResult.getOrElse { stateSnapshot.categories }
        val h = hotSitesResult.getOrElse { stateSnapshot.hotSites }
        val any = NavHomeViewModel.hasAnyItems(b, c, h)
        when {
            // When there is data, the state becomes Content, and a real error is still reported
            // through LoadFailed so a partial failure is surfaced alongside the content.
            any -> stateSnapshot.copy(banners = b, categories = c, hotSites = h, loadState = NavLoadState.Content, event = if (firstRealErr != null) NavHomeEvent.LoadFailed(firstRealErr) else NavHomeEvent.None)
            firstRealErr != null -> {
                // With nothing to show and a real error, bundled defaults are used unless
                // skipDefaultHome. NavLoadState.Error is set only when the defaults are also empty.
                if (!skipDefaultHome) NavDefaultHomeLoader.loadFromAssets(AppContext.application())
                val default: NavDefaultHome? = if (!skipDefaultHome) NavDefaultHomeLoader.copyWithDefaults() else null
                if (default != null && NavHomeViewModel.hasAnyItems(default.banners, default.categories, default.hotSites)) {
                    stateSnapshot.copy(banners = default.banners, categories = default.categories, hotSites = default.hotSites, loadState = NavLoadState.Content, event = NavHomeEvent.LoadFailed(firstRealErr))
                } else {
                    stateSnapshot.copy(loadState = NavLoadState.Error(firstRealErr), event = NavHomeEvent.LoadFailed(firstRealErr))
                }
            }
            else -> stateSnapshot.copy(banners = b, categories = c, hotSites = h, loadState = NavLoadState.Content, event = NavHomeEvent.None)
        }
    }
}
