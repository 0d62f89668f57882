package unnamed

import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DispatcherBridge(application: Application) : BaseViewModel<DownloadRequest, UpdateUiState>(application) {
    override fun createInitialState(): UpdateUiState = UpdateUiState()

    override fun handleAction(action: DownloadRequest) {
        val (service, socketFactory, bootstrapLatch, firstAttempt) = action
        // When offline, the action is dropped, not queued.
        if (!DispatcherProvider.isNetworkAvailable(application)) return

        val currentJob = syncJob
        // Only one sync runs at a time. Actions arriving while it is active are ignored.
        if (currentJob == null || !currentJob.isActive) {
            syncJob = viewModelScope.launch {
                runApiAction(service, socketFactory, bootstrapLatch, firstAttempt, this@DispatcherBridge)
            }
        }
    }

    private var syncJob: Job? = null
}
