package unnamed

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.at.welnonix.mine.entity.auth.DeviceInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** The device list's state: the devices of the first page, this device's id, loading and the last error. */
data class DeviceListState(
    val isLoading: Boolean = false,
    val devices: List<DeviceInfo> = emptyList(),
    val total: Int = 0,
    val error: String? = null,
    val currentDeviceId: String = "",
)

/** A message the device screen shows once (a toast). */
data class MessageEvent(val message: String)

/**
 * The authorised devices (DeviceListActivity): loads the first page (CoroutineActionLambda case 5),
 * deletes a device (DeleteDeviceAction) and hands messages to the screen.
 */
class DeviceListViewModel(application: Application) : BaseViewModel<Any, DeviceListState>(application) {
    @JvmField val uiState: MutableStateFlow<DeviceListState> = stateFlow
    val deviceState: StateFlow<DeviceListState> get() = stateReader
    private val messages = Channel<MessageEvent>(Channel.BUFFERED)
    val events: Flow<MessageEvent> = messages.receiveAsFlow()
    @JvmField var page = 1

    // the id this device sends in its requests' device-id header
    override fun createInitialState() = DeviceListState(currentDeviceId = ApiHosts.deviceId(application))

    override fun handleAction(action: Any) {
    }

    /** FIRST is the screen's own load, SECOND a pull to refresh; both ask for page 1 again. */
    fun load(@Suppress("UNUSED_PARAMETER") marker: SingletonMarker) {
        uiState.value = uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch { CoroutineActionLambda(5, this@DeviceListViewModel)(this) }
    }

    fun refresh() = load(SingletonMarker.SECOND)

    fun deleteDevice(id: Long) {
        viewModelScope.launch { DeleteDeviceAction(id, this@DeviceListViewModel).run() }
    }

    suspend fun showMessage(event: MessageEvent) = messages.send(event)
}
