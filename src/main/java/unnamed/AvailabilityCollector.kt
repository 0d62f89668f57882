package unnamed

import com.at.welnonix.export.main.IMainService
import com.at.welnonix.main.ui.main.MainHomeActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Written here (no file in the first commit): the main screen's collector of
 * ConnectionState.availabilityFlow (MainHomeActivityCoroutine case 3). When a request has marked
 * the server unavailable, the screen asks for the probe, which shows ServerUnavailableDialog only
 * if the server does not answer (and marks it available again if it does).
 */
class AvailabilityCollector(private val activity: MainHomeActivity) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value == NetworkAvailability.Unavailable && !activity.isFinishing) {
            IMainService.get().probeServerAndShowUnavailableDialog()
        }
    }
}
