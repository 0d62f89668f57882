/*
 * Loads initialization data for label from endpoint while holding mutex's lock, and on success
 * applies it to appState through an InitDataReducer and marks store done.
 */
package unnamed

import com.at.welnonix.main.entity.InitializationData
import kotlinx.coroutines.withTimeoutOrNull

class InitDataLoader(
    private val appState: CoroutineDispatcher2,
    private val mutex: SpeedTestRunner,
    private val label: String,
    private val store: CoroutineJob,
    private val endpoint: String,
    private val body: String
) {
    suspend operator fun invoke() {
        // Checked again after lock, since appState may stop while this call waits for the lock.
        if (appState.isStopped()) return
        mutex.lock()
        try {
            if (appState.isStopped()) return
            // Waits at most 15,000 ms; a timeout gives null and, like an unsuccessful or empty
            // response, leaves appState and store untouched.
            val resp = withTimeoutOrNull(15_000) {
                fetchInitializationData(label, endpoint, body)
            }
            if (resp != null && resp.isSuccessful() && resp.data != null) {
                val data: InitializationData = resp.data!!
                appState.setState(InitDataReducer(label, data))
                store.markDone()
            }
        } finally {
            // Releases the lock on every exit, including the early return and exceptions.
            mutex.unlock()
        }
    }
}
