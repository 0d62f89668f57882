package unnamed

import com.at.welnonix.export.main.IMainService
import com.at.welnonix.main.ui.main.MainHomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Written here (no file in the first commit): the main screen's collector of
 * IMainService.serverUnavailableRequests (observeServerUnavailable). A true request
 * (showServerUnavailableDialog) shows ServerUnavailableDialog at once; a false one
 * (probeServerAndShowUnavailableDialog) probes the server first, in [scope], and shows it only
 * when the server is unreachable. One dialog at a time.
 */
class ServerUnavailableCollector(
    private val activity: MainHomeActivity,
    private val scope: CoroutineScope,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            show()
            return
        }
        scope.launch {
            if (!IMainService.get().probeServerReachable()) show()
        }
    }

    private fun show() {
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved || manager.findFragmentByTag(TAG) != null) return
        ServerUnavailableDialog().showNow(manager, TAG)
    }

    private companion object {
        const val TAG = "server_unavailable_dialog"
    }
}
