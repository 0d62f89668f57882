package unnamed

import com.at.welnonix.nav.CategoryItem
import com.at.welnonix.nav.SiteItem
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem

/** What the navigation home shows: its three lists, how far loading got, and a one-off event. */
data class NavHomeState(
    val banners: List<BannerItem>,
    val categories: List<CategoryItem>,
    val hotSites: List<SiteItem>,
    val loadState: NavLoadState,
    val refreshState: RefreshState,
    val event: NavHomeEvent,
)

/** Loading shows the skeleton, Content the lists, Error the error view with its cause. */
sealed class NavLoadState {
    object Loading : NavLoadState()
    object Content : NavLoadState()
    data class Error(val error: Throwable) : NavLoadState()
}

/** Whether a pull-to-refresh is running. */
enum class RefreshState { Idle, Refreshing }

/** None, or the failure of the last load while something could still be shown. */
sealed class NavHomeEvent {
    object None : NavHomeEvent()
    data class LoadFailed(val error: Throwable) : NavHomeEvent()
}
