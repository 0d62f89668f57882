package unnamed

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.faq.FaqActivity
import com.at.welnonix.mine.ui.ticket.TicketListActivity
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.launch

// The first-page and load-more bodies of the FAQ and ticket lists: CoroutineActionLambda cases 6
// and 13 and PageLoadCoroutine's loadFaqPage/loadTicketPage, moved here from those merged files
// (their cases call these).

/** The first page of FAQs (CoroutineActionLambda case 6). */
suspend fun loadFaqFirstPage(activity: FaqActivity) {
    val list = activity.faqItems
    activity.repository.value.fetchPage(activity.pageIndex, activity.PAGE_SIZE)
        .onSuccess { result ->
            list.clear()
            list.addAll(result.entries)
            // A copy is submitted, so later clear/addAll calls never change the list
            // the adapter holds.
            (activity.adapter.value as FaqAdapter).submitList(list.toList())
            activity.refreshLayout.finishRefresh(true)
            activity.maxPage = result.pager.total
            activity.pageIndex = result.pager.page
            val total = result.pager.total
            if (list.isEmpty()) {
                activity.stateView.viewState = MultiStateView.ViewState.EMPTY
                activity.refreshLayout.setEnableRefresh(false)
                activity.refreshLayout.setEnableLoadMore(false)
            } else {
                activity.stateView.viewState = MultiStateView.ViewState.CONTENT
                activity.refreshLayout.setEnableRefresh(true)
                // For example, 20 items with a total of 45 gives hasMore = true; 45 of
                // 45 gives false.
                val hasMore = list.size < total
                activity.refreshLayout.setEnableLoadMore(hasMore)
                if (!hasMore) {
                    activity.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        .onFailure { e ->
            activity.refreshLayout.finishRefresh(0, false, null)
            val message = e.message
            // The full error view appears only when nothing is shown. Otherwise the
            // content stays and a toast reports the failure.
            if (list.isEmpty()) {
                activity.stateView.getView(MultiStateView.ViewState.ERROR)
                    ?.findViewById<TextView>(R.id.tv_hint)
                    ?.text = message ?: activity.getString(R.string.mine_common_load_failed)
                activity.stateView.viewState = MultiStateView.ViewState.ERROR
                activity.refreshLayout.setEnableRefresh(false)
                activity.refreshLayout.setEnableLoadMore(false)
            } else {
                ContinuationUtils.showToast(message ?: activity.getString(R.string.mine_common_load_failed))
            }
        }
    // The loading flag is reset after either the success or the failure branch has
    // run.
    activity.hasLoaded = false
}

/** The first page of tickets (CoroutineActionLambda case 13). */
suspend fun loadTicketFirstPage(activity: TicketListActivity) {
    val list = activity.ticketList
    activity.repository.value.fetchTicketPage(activity.currentPage, activity.pageSize)
        .onSuccess { result ->
            list.clear()
            list.addAll(result.tickets)
            (activity.ticketAdapter.value as TicketAdapter).submitList(list.toList())
            activity.refreshLayout.finishRefresh(true)
            // Here the total comes from result.total, not from pageInfo as in the
            // other list screens.
            val total = result.total
            activity.totalCount = total
            if (list.isEmpty()) {
                activity.stateView.viewState = MultiStateView.ViewState.EMPTY
                activity.refreshLayout.setEnableRefresh(false)
                activity.refreshLayout.setEnableLoadMore(false)
            } else {
                activity.stateView.viewState = MultiStateView.ViewState.CONTENT
                activity.refreshLayout.setEnableRefresh(true)
                val hasMore = list.size < total
                activity.refreshLayout.setEnableLoadMore(hasMore)
                if (!hasMore) {
                    activity.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        .onFailure { e ->
            activity.refreshLayout.finishRefresh(0, false, null)
            val message = e.message
            if (list.isEmpty()) {
                activity.stateView.getView(MultiStateView.ViewState.ERROR)
                    ?.findViewById<TextView>(R.id.tv_hint)
                    ?.text = message ?: activity.getString(R.string.mine_common_load_failed)
                activity.stateView.viewState = MultiStateView.ViewState.ERROR
                activity.refreshLayout.setEnableRefresh(false)
                activity.refreshLayout.setEnableLoadMore(false)
            } else {
                ContinuationUtils.showToast(message ?: activity.getString(R.string.mine_common_load_failed))
            }
        }
    activity.isLoading = false
}

suspend fun loadFaqPage(activity: FaqActivity, page: Int) {
    val result = activity.repository.value.fetchPage(page, activity.PAGE_SIZE)
    result.onSuccess { data ->
        val items = data.entries
        val pageData = data.pager
        // An empty page ends load-more without changing pageIndex or the list.
        if (items.isEmpty()) {
            activity.getRefreshLayout().finishLoadMore()
            return@onSuccess
        }
        activity.pageIndex = pageData.page
        activity.faqItems.addAll(items)
        // The adapter gets a copy, so later additions to faqItems do not reach it until the next
        // setItems.
        (activity.adapter.value as FaqAdapter).submitList(activity.faqItems.toList())
        // Loading stops once the loaded count reaches the server total. For example, with a total
        // of 45 and a page size of 20, the third page brings the count to 45 and ends it.
        if (activity.faqItems.size >= pageData.total) {
            activity.getRefreshLayout().finishLoadMoreWithNoMoreData()
        } else {
            activity.getRefreshLayout().finishLoadMore(true)
        }
    }
    result.onFailure { error ->
        activity.getRefreshLayout().finishLoadMore(false)
        val message = error.message ?: activity.getString(R.string.mine_common_load_failed)
        ContinuationUtils.showToast(message)
    }
    // Cleared after either outcome, so the next load-more can start.
    activity.hasLoaded = false
}

suspend fun loadTicketPage(activity: TicketListActivity, page: Int) {
    val result = activity.repository.value.fetchTicketPage(page, activity.pageSize)
    result.onSuccess { paged ->
        if (paged.tickets.isEmpty()) {
            activity.getRefreshLayout().finishLoadMore()
            return@onSuccess
        }
        // The page number comes from the response, as in loadFaqPage.
        activity.currentPage = paged.page
        activity.ticketList.addAll(paged.tickets)
        (activity.ticketAdapter.value as TicketAdapter).submitList(activity.ticketList.toList())
        if (activity.ticketList.size >= paged.total) {
            activity.getRefreshLayout().finishLoadMoreWithNoMoreData()
        } else {
            activity.getRefreshLayout().finishLoadMore(true)
        }
    }
    result.onFailure { error ->
        activity.getRefreshLayout().finishLoadMore(false)
        val message = error.message ?: activity.getString(R.string.mine_common_load_failed)
        ContinuationUtils.showToast(message)
    }
    activity.isLoading = false
}

// Launchers for the Java screens (their CoroutineBuilders.launch calls on the activity's scope).
fun startFaqPage(activity: FaqActivity, page: Int) {
    activity.lifecycleScope.launch { if (page == 1) loadFaqFirstPage(activity) else loadFaqPage(activity, page) }
}

fun startTicketPage(activity: TicketListActivity, page: Int) {
    activity.lifecycleScope.launch { if (page == 1) loadTicketFirstPage(activity) else loadTicketPage(activity, page) }
}
