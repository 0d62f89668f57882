/*
 * Three suspend functions each fetch one batch of list data and push it into the screen object
 * they are given. loadDevicePage merges a page into a view model's state holder. loadModes shows
 * an app list on an activity. loadNotificationPage feeds a notification adapter and its refresh
 * layout. Each one reads and writes fields on that host directly, so the host must outlive the
 * call.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.faq.FaqActivity
import com.at.welnonix.mine.ui.notification.NotificationListActivity
import com.at.welnonix.mine.ui.ticket.TicketListActivity
import com.at.welnonix.speed.ui.ModeSelectActivity
import com.at.arknetprod2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads one page of devices and merges it into the list state.
 * On failure the loading flag is cleared and an error message event is sent.
 */
suspend fun loadDevicePage(host: DeviceListViewModel, page: Int) {
    val state = host.uiState
    try {
        val res = apiService().getDeviceList(page, 50)
        if (res.isOk() && res.data != null) {
            val data = res.data!!
            if (data.devices.isEmpty()) {
                val current = state.value
                // An empty page means the end of the list: total becomes the count already loaded,
                // and host.page keeps its previous value.
                state.value = current.copy(isLoading = false, total = current.devices.size)
                return
            }
            // The page number is taken from the response body, not from the page argument that was
            // requested.
            host.page = data.page.page
            val current = state.value
            state.value = current.copy(isLoading = false, devices = current.devices + data.devices)
            return
        }
        state.value = state.value.copy(isLoading = false)
        val msg = res.msg ?: "加载失败"
        val event = MessageEvent(msg)
        // The message is sent from a new coroutine on the view model scope, so this function
        // returns without waiting for it to be shown.
        host.viewModelScope.launch { host.showMessage(event) }
    } catch (e: Exception) {
        state.value = state.value.copy(isLoading = false)
        val message = e.message ?: "加载失败"
        val event = MessageEvent(message)
        host.viewModelScope.launch { host.showMessage(event) }
    }
}


/**
 * Loads the app list off the main thread and shows it, unless the activity
 * is gone or a newer request has been started meanwhile.
 */
suspend fun loadModes(activity: ModeSelectActivity, requestToken: Int) {
    val apps = withContext(Dispatchers.IO) { SpeedModeApps.getApps(activity) }
    // Token check: with requestToken 3 and activity.loadToken 4, a newer load has started, so this
    // stale result is dropped.
    if (activity.isDestroyed() || requestToken != activity.loadToken) {
        return
    }
    activity.showAppList(apps)
    activity.updateViewVisibility()
}

/**
 * Fetches one page and appends it to activity.items, then resubmits a copy of the whole list to
 * the adapter. The refresh layout is told whether more pages remain. On success, activity.page
 * advances only when the page is not empty.
 */
suspend fun loadNotificationPage(activity: NotificationListActivity, page: Int) {
    val result = activity.repository.fetchPage(page, activity.pageSize)
    result.onSuccess { paged ->
        if (paged.notifications.isEmpty()) {
            // An empty page ends this load without setting the no-more-data state, and
            // activity.page is left unchanged.
            activity.getRefreshLayout().finishLoadMore()
            return@onSuccess
        }
        activity.page = page
        activity.items.addAll(paged.notifications)
        (activity.adapter.value as AnnouncementAdapter).submitList(activity.items.toList() as List<NotificationModel>)
        NotificationTracker.track(activity.items.map { (it as NotificationModel).id })
        // For example, with total 45 and 45 items held, the layout is switched to no-more-data;
        // with 40 held, it reports a normal finished load.
        if (activity.items.size >= paged.page.total) {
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
    // This runs after either branch, so the loading flag is cleared on failure as well as on
    // success.
    activity.loading = false
}

