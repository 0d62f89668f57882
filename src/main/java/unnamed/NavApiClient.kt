package unnamed

import com.at.arknetprod2.R
import com.at.welnonix.api.ApiResponse
import com.at.welnonix.nav.CategoryItem
import com.at.welnonix.nav.SiteItem
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem
import com.at.welnonix.nav.entity.NavItemListData
import com.at.welnonix.nav.entity.NavSite
import com.at.welnonix.nav.http.NavApiService
import com.at.welnonix.nav.http.isOk
import com.at.welnonix.nav.http.navApiService

/**
 * The navigation loaders over NavApiService (the role DispatchHandler plays with a lazy
 * NavApiService as its target: loadCarousels, loadCategories, loadHotItems, loadAllItems). The
 * home screen reads banners, categories and hot sites; the browse catalog reads categories and
 * every item and hot item. A failed reply throws its exception with the network message.
 */
class NavApiClient {

    private val service: NavApiService by lazy { navApiService() }

    // A blank scope is sent as null rather than as an empty string.
    private val scope: String? get() = QuickLogin.channel.let { if (it.isBlank()) null else it }

    /** Carousels for the mobile client, highest weight first. */
    suspend fun getBanners(): List<BannerItem> {
        val response = service.getCarousels("mobile", scope)
        if (!response.isOk()) {
            AppLogger.error("[Nav] carousels fail: ${response.msg}", null)
            throw response.exception(NETWORK_ERROR)
        }
        return response.data?.carousels?.sortedByDescending { it.weight }?.map { dto ->
            BannerItem(
                dto.id,
                dto.name,
                R.drawable.nav_banner_default,
                if (!dto.imageUrl.isBlank()) dto.imageUrl else null,
                if (!dto.jumpUrl.isBlank()) dto.jumpUrl else null
            )
        } ?: emptyList()
    }

    /** Categories, highest weight first. */
    suspend fun getSiteCategories(): List<CategoryItem> {
        val response = service.getCategories(scope)
        if (!response.isOk()) {
            AppLogger.error("[Nav] categories fail: ${response.msg}", null)
            throw response.exception(NETWORK_ERROR)
        }
        return response.data?.categories?.sortedByDescending { it.weight }?.map { CategoryItem(it.id, it.name) }
            ?: emptyList()
    }

    // Loads hot items page by page until a short page or the reported total is reached.
    suspend fun getHotSites(): List<SiteItem> {
        val items: MutableList<SiteItem> = ArrayList()
        var page = 1
        while (true) {
            val response = fetchNavItems("hot", page, 20)
            if (!response.isOk()) {
                AppLogger.error("[Nav] items fail: ${response.msg}", null)
                throw response.exception(NETWORK_ERROR)
            }
            val list = response.data?.items?.map { dto ->
                SiteItem(
                    dto.id,
                    dto.name,
                    dto.jumpUrl,
                    iconRes = 0,
                    iconUrl = if (!dto.iconUrl.isBlank()) dto.iconUrl else null,
                    recommended = dto.recommended,
                    categoryId = dto.categoryId
                )
            } ?: emptyList()
            items.addAll(list)
            val pageInfo = response.data?.page
            // Stops on a short page, a missing page block, or once page * 20 reaches the total.
            if (list.size < 20 || pageInfo == null || page * 20 >= pageInfo.total) {
                return items
            }
            page++
        }
    }

    suspend fun fetchAllNavItems(): List<NavSite> = loadAllItems("all")

    suspend fun fetchAllHotItems(): List<NavSite> = loadAllItems("hot")

    // "hot" sends hot=true sorted by hotSort descending; any other filter goes as the sort type.
    private suspend fun fetchNavItems(filterType: String, page: Int, pageSize: Int): ApiResponse<NavItemListData> {
        val isHot = filterType == "hot"
        return service.getItems(
            scope,
            null,
            hot = if (isHot) true else null,
            sortType = if (isHot) null else filterType,
            sortBy = if (isHot) "hotSort" else null,
            sortOrder = if (isHot) "desc" else null,
            page = page,
            pageSize = pageSize
        )
    }

    // Loads every page of items for the filter, dropping duplicates by id.
    private suspend fun loadAllItems(filter: String): List<NavSite> {
        val sites = LinkedHashMap<String, NavSite>()
        var page = 1
        while (true) {
            val response = fetchNavItems(filter, page, 100)
            if (!response.isOk()) {
                AppLogger.error("[Nav] items(all) fail: ${response.msg}", null)
                throw response.exception(NETWORK_ERROR)
            }
            val list = response.data?.items?.map { dto ->
                NavSite(
                    dto.id,
                    dto.name,
                    dto.jumpUrl,
                    dto.description,
                    "",
                    dto.hotSort,
                    0,
                    if (!dto.iconUrl.isBlank()) dto.iconUrl else null,
                    dto.recommended,
                    dto.categoryId
                )
            } ?: emptyList()
            val sizeBefore = sites.size
            for (site in list) {
                if (!sites.containsKey(site.id)) sites[site.id] = site
            }
            val pageInfo = response.data?.page
            // Paging goes on only while a page adds new ids, so a repeated page cannot loop.
            if (list.isNotEmpty() && sites.size != sizeBefore &&
                (if (pageInfo != null && pageInfo.total > 0) sites.size.toLong() < pageInfo.total else list.size >= 100)
            ) {
                page++
                continue
            }
            return sites.values.toList()
        }
    }

    private companion object {
        const val NETWORK_ERROR = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
    }
}
