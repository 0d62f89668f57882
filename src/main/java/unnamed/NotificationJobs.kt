package unnamed

import android.view.View
import android.widget.Toast
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.notification.NotificationDetailActivity
import com.at.welnonix.mine.ui.notification.NotificationListActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The notification screens' coroutine bodies, here until the merged files that hold them compile:
 * the refresh/load-more listener (RefreshCallback kind 25) and the detail's fetch
 * (ThreeArgSuspendBlock kind 16). The first page is CoroutineActionLambda case 8, the next page
 * PageLoadCoroutine's loadNotificationPage.
 */
object NotificationJobs {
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
