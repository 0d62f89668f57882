/*
 * Deletes one device through the API and reports the outcome to DeviceListViewModel. On success it
 * shows a message and reloads the list, on a failed response it shows the server's message, and on
 * a thrown exception it shows the exception's message.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import kotlinx.coroutines.launch

class DeleteDeviceAction(
    private val deviceId: Long,
    private val owner: DeviceListViewModel
) {

    suspend fun run() {
        try {
            val response = apiService().deleteDevice(deviceId)

            val data = response.data
            // Success needs all three checks; if the response is not OK, data is null or
            // data.success is false, control falls through to the failure path.
            if (response.isOk() && data != null && data.success) {
                val message = MessageEvent("已删除")
                // launch returns at once, so refresh below does not wait for the message to be
                // shown.
                owner.viewModelScope.launch { owner.showMessage(message) }
                owner.refresh()
                return
            }

            val message = MessageEvent(response.msg ?: "删除失败")
            owner.viewModelScope.launch { owner.showMessage(message) }
            // The server reports this code when the device is already gone, so the list is reloaded anyway
            if (response.code == 1021) {
                owner.refresh()
            }
        } catch (e: Exception) {
            // An exception with no message shows the same fixed fallback text as a failed response
            // without msg.
            val message = MessageEvent(e.message ?: "删除失败")
            owner.viewModelScope.launch { owner.showMessage(message) }
        }
    }
}
