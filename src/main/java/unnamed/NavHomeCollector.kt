package unnamed

import android.view.View
import android.widget.Toast
import com.at.arknetprod2.R
import com.at.welnonix.nav.SiteItem
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.flow.FlowCollector

/**
 * The home screen's collectors of NavHomeViewModel.state. Kind 0 shows the state: the skeleton,
 * content or error view, the end of a pull-to-refresh and the grid rows (banners, categories with a
 * "more" link to browse, hot sites). Kind 1 tells of a failed load once per failure.
 */
class NavHomeCollector(val fragment: NavHomeFragment, val kind: Int) : FlowCollector<NavHomeState> {

    /** The last state kind 0 got, shown again when the view is created later. */
    var last: NavHomeState? = null
    private var lastEvent: NavHomeEvent = NavHomeEvent.None

    override suspend fun emit(value: NavHomeState) {
        if (kind == 0) {
            last = value
            show(value)
        } else {
            val event = value.event
            if (event === lastEvent) return
            lastEvent = event
            if (event is NavHomeEvent.LoadFailed && fragment.view != null) {
                Toast.makeText(fragment.requireContext(), R.string.common_unknown_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Shows the last state again (after the view is created). */
    fun replay() {
        last?.let { show(it) }
    }

    private fun show(state: NavHomeState) {
        if (fragment.view == null) return
        val stateView = fragment.refreshLayout.parent as MultiStateView
        when (state.loadState) {
            is NavLoadState.Loading -> stateView.setViewState(MultiStateView.ViewState.LOADING)
            is NavLoadState.Error -> {
                stateView.setViewState(MultiStateView.ViewState.CONTENT)
                fragment.errorView.visibility = View.VISIBLE
                fragment.recyclerView.visibility = View.GONE
            }
            is NavLoadState.Content -> {
                stateView.setViewState(MultiStateView.ViewState.CONTENT)
                fragment.errorView.visibility = View.GONE
                fragment.recyclerView.visibility = View.VISIBLE
            }
        }
        if (state.refreshState == RefreshState.Idle) fragment.refreshLayout.finishRefresh()
        fragment.adapter.setList(rows(state))
    }

    private fun rows(state: NavHomeState): List<Any> {
        val rows = ArrayList<Any>()
        if (state.banners.isNotEmpty()) rows.add(BannerSection(state.banners))
        if (state.categories.isNotEmpty()) {
            rows.add(SettingsCallback(fragment.getString(R.string.nav_categories)) { fragment.navigateToBrowse(0, null, null) })
            state.categories.forEach { category ->
                // TaskRunner 4: a repeat tap on one category is dropped by the guard; others still open.
                rows.add(HeaderMarker(category.name, TaskRunner(4, category, fragment) as () -> Unit))
            }
        }
        if (state.hotSites.isNotEmpty()) {
            rows.add(SettingsCallback(fragment.getString(R.string.nav_hot_sites)) { fragment.navigateToBrowse(1, null, null) })
            // TaskRunner 5: the click event (a blank category left out), then the site, or its name
            // as a message when its URL is blank.
            state.hotSites.forEach { site -> rows.add(FullSpanMarker(site, TaskRunner(5, site, fragment) as () -> Unit)) }
        }
        return rows
    }
}
