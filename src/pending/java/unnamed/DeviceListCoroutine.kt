package unnamed

import com.at.welnonix.mine.ui.device.DeviceListActivity

class DeviceListCoroutine(private val activity: DeviceListActivity) {
    suspend fun loadDevicesFirst() {
        // The first three loaders all read deviceState, and the fourth reads events.
        val y = activity.viewModel.deviceState
        DeviceInfo2.collectFlow(
            DeviceInfo2.transformFlow(FlowSource(y)),
            CollectAction(ViewModelHolder(3, activity), null, 7)
        )
    }

    suspend fun loadDevicesSecond() {
        val y = activity.viewModel.deviceState
        // Same deviceState narrowed by ListStateSelector. Collector tag 1 sets it apart from the
        // LoadStateSelector collector, tag 2.
        VersionUtils.collectSelected(
            y,
            ListStateSelector,
            DeviceStateCollector(activity, 1)
        )
    }

    suspend fun loadDevicesThird() {
        val y = activity.viewModel.deviceState
        VersionUtils.collectSelected(
            y,
            LoadStateSelector,
            DeviceStateCollector(activity, 2)
        )
    }

    suspend fun loadDevicesFourth() {
        val y = activity.viewModel.events
        y.collectAll(DeviceEventCollector)
    }
}
