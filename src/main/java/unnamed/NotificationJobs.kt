package unnamed

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.notification.NotificationDetailActivity
import com.at.welnonix.mine.ui.notification.NotificationListActivity
import com.kennyc.view.MultiStateView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The notification screens' coroutine bodies, here until the merged files that hold them compile:
 * the list's first page (CoroutineActionLambda case 8), the refresh/load-more listener
 * (RefreshCallback kind 25) and the detail's fetch (ThreeArgSuspendBlock kind 16). The next page
 * is PageLoadCoroutine's loadNotificationPage.
 */
object NotificationJobs {
    /** CoroutineActionLambda case 8. */
    @JvmStatic
    suspend fun refresh(activity: NotificationListActivity) {
        val list = activity.items as ArrayList<NotificationModel>
        val adapter = activity.adapter.value as AnnouncementAdapter
        activity.repository.fetchPage(activity.page, activity.pageSize)
            .onSuccess { result ->
                list.clear()
                list.addAll(result.notifications)
                adapter.submitList(list.toList())
                activity.refreshLayout.finishRefresh(true)
                activity.totalCount = result.page.total
                // The ids of the items on this page are passed for tracking.
                NotificationTracker.track(list.map { it.id })
                val total = result.page.total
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
                    Toast.makeText(activity, message ?: activity.getString(R.string.mine_common_load_failed), Toast.LENGTH_SHORT).show()
                }
            }
        activity.loading = false
    }

    /** RefreshCallback kind 25: pull refreshes from page 1, load-more asks for the next page. */
    @JvmStatic
    fun refreshListener(activity: NotificationListActivity) = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            activity.refreshList()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            activity.loadMore()
        }
    }

    /**
     * ThreeArgSuspendBlock kind 16: the notification's HTML body; without one the summary, and on
     * failure a toast with the web view left hidden.
     */
    @JvmStatic
    suspend fun loadDetail(activity: NotificationDetailActivity, id: String, binding: NotificationDetailBinding) {
        CoroutineRequester.default.fetchDetail(id)
            .onSuccess { item ->
                binding.titleText.text = item.title
                activity.loadBanner(item.coverImageUrl)
                val html = item.contentHtml
                activity.loadContent(if (html != null && html.isNotBlank()) html else item.summary)
            }
            .onFailure { e ->
                binding.webView.visibility = View.GONE
                Toast.makeText(activity, e.message ?: activity.getString(R.string.mine_common_load_failed), Toast.LENGTH_SHORT).show()
            }
    }
}
