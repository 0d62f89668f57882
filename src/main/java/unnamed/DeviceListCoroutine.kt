package unnamed

import android.widget.Toast
import com.at.welnonix.mine.ui.device.DeviceListActivity
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class DeviceListCoroutine(
    private val activity: DeviceListActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val caseId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            0 -> loadDevicesFirst()
            1 -> loadDevicesSecond()
            2 -> loadDevicesThird()
            else -> loadDevicesFourth()
        }
    }

    private val viewModel get() = activity.viewModel as DeviceListViewModel

    suspend fun loadDevicesFirst() {
        // The first three loaders all read deviceState, and the fourth reads events.
        val y = viewModel.deviceState
        // the devices with this device's id go to the list (AnswerAction case 3)
        y.map { it.devices to it.currentDeviceId }
            .distinctUntilChanged()
            .collect { (devices, currentId) -> AnswerAction(3, activity).invoke(devices, currentId) }
    }

    suspend fun loadDevicesSecond() {
        val y = viewModel.deviceState
        // Same deviceState narrowed to the list and its loading (ListStateSelector). Collector
        // tag 1: the state view shows the list, or empty once a load ended with none.
        y.map { Triple(it.devices.isEmpty(), it.isLoading, it.error) }
            .distinctUntilChanged()
            .collect { (empty, loading, error) ->
                if (!loading && error == null) {
                    activity.stateView.viewState = if (empty) MultiStateView.ViewState.EMPTY else MultiStateView.ViewState.CONTENT
                }
            }
    }

    suspend fun loadDevicesThird() {
        val y = viewModel.deviceState
        // Narrowed by LoadStateSelector (collector tag 2): a finished load ends the pull to
        // refresh; a failure with nothing listed shows the error view, else a toast.
        y.map { it.isLoading to it.error }
            .distinctUntilChanged()
            .collect { (loading, error) ->
                if (loading) return@collect
                activity.refreshLayout.finishRefresh(error == null)
                activity.isRefreshing = false
                if (error != null) {
                    if (viewModel.deviceState.value.devices.isEmpty()) {
                        activity.stateView.viewState = MultiStateView.ViewState.ERROR
                    } else {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
    }

    suspend fun loadDevicesFourth() {
        val y = viewModel.events
        // DeviceEventCollector: each message is shown once.
        y.collect { Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show() }
    }
}
