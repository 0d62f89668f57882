package unnamed

import com.at.welnonix.nav.CategoryItem
import com.at.welnonix.nav.entity.NavSite

/** Where the browse catalog's load stands: loading, done (idle), or failed with its cause. */
sealed class LoadStatusBase

object LoadingState : LoadStatusBase()

object IdleState : LoadStatusBase()

class ErrorStatus(@JvmField val error: Throwable) : LoadStatusBase()

/**
 * What the browse screen draws: the sidebar's categories with the selected one and its sites, and
 * the hot ranking, each with its own loading and error marks. Everything comes in one catalog,
 * so nothing has more pages.
 */
data class NavCatalogState(
    @JvmField val status: LoadStatusBase = LoadingState,
    @JvmField val loading: Boolean = false,
    @JvmField val categories: List<CategoryItem> = emptyList(),
    @JvmField val selectedIndex: Int = 0,
    @JvmField val categorySites: List<NavSite> = emptyList(),
    @JvmField val categorySitesLoading: Boolean = true,
    @JvmField val categoryError: Throwable? = null,
    @JvmField val categoryHasMore: Boolean = false,
    @JvmField val hotSites: List<NavSite> = emptyList(),
    @JvmField val hotLoading: Boolean = false,
    @JvmField val hotLoaded: Boolean = false,
    @JvmField val hotError: Throwable? = null,
    @JvmField val hotHasMore: Boolean = false,
)
