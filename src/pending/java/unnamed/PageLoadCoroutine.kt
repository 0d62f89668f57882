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
suspend fun loadDevicePage(host: DeviceListHost, page: Int) {
    val state = host.state
    try {
        // Requests 50 devices per page, whatever page size other lists use.
        val res = apiService().getDeviceList(page, 50)
        if (res.isOk() && res.data != null) {
            val data = res.data!!
            // An empty page means the end was reached: total is set to the count already loaded,
            // and host.page stays at the last page that returned data.
            if (data.devices.isEmpty()) {
                val current = state.value
                state.value = current.copy(isLoadingMore = false, total = current.devices.size)
                return
            }
            // The page number is taken from the response, not from the requested page.
            host.page = data.page.page
            val current = state.value
            // Appends to the existing list, so a repeated page would show its devices twice.
            state.value = current.copy(isLoadingMore = false, devices = current.devices + data.devices)
            return
        }
        state.value = state.value.copy(isLoadingMore = false)
        val msg = res.msg ?: "加载失败"
        val event = ShowMessageEvent(msg)
        // Sent from a new coroutine in viewModelScope, so this function returns without waiting
        // for the event to be delivered.
        host.viewModelScope.launch { host.sendEvent(event) }
    } catch (e: Exception) {
        // Any exception, including one thrown by the request itself, ends the load the same way as
        // a failed response.
        state.value = state.value.copy(isLoadingMore = false)
        val message = e.message ?: "加载失败"
        val event = ShowMessageEvent(message)
        host.viewModelScope.launch { host.sendEvent(event) }
    }
}


/**
 * Loads the app list off the main thread and shows it, unless the activity
 * is gone or a newer request has been started meanwhile.
 */
suspend fun loadModes(activity: ModeSelectActivity, requestToken: Int) {
    val apps = withContext(Dispatchers.IO) { activity.loadApps() }
    // The app list is still loaded on IO when the activity is destroyed meanwhile. Here the result
    // is dropped, and a stale token also drops it.
    if (activity.isDestroyed() || requestToken != activity.loadToken) {
        return
    }
    activity.showAppList(apps)
    activity.updateViewVisibility()
}

suspend fun loadNotificationPage(activity: NotificationListActivity, page: Int) {
    val result = activity.repository.refreshRange(page, activity.pageSize)
    result.onSuccess { paged ->
        if (paged.items.isEmpty()) {
            activity.getRefreshLayout().finishLoadMore()
            return@onSuccess
        }
        // Stores the requested page, not a page number from the response.
        activity.page = page
        activity.items.addAll(paged.items)
        activity.adapter.setItems(activity.items.toList())
        // Caches the ids of every loaded item, not just this page.
        NotificationCache.put(activity.items.map { it.id })
        if (activity.items.size >= paged.total.total) {
            activity.getRefreshLayout().finishLoadMore()
        } else {
            activity.getRefreshLayout().finishLoadMore(true)
        }
    }
    result.onFailure { error ->
        activity.getRefreshLayout().finishLoadMore(false)
        val message = error.message ?: activity.getString(R.string.mine_common_load_failed)
        ToastUtils.show(message)
    }
    activity.loading = false
}

