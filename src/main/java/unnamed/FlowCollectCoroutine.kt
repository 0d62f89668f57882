/*
 * Collects the upload view model's uploadState into an EventContinuation only while the dialog's
 * view is STARTED. repeatOnLifecycle cancels collection on stop and restarts it on start.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class FlowCollectCoroutine(private val viewModel: LogUploadDialog) {

    suspend fun awaitFirstConfig() {
        (viewModel.viewModel.value as LogUploadViewModel).uploadState.collect(EventContinuation(1, viewModel))
    }

    suspend fun collectStarted() {
        viewModel.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            awaitFirstConfig()
        }
    }
}
