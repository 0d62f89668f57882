/*
 * Runs options inside a new coroutine scope while holding a semaphore permit. The permit is
 * released in finally, so success, failure and cancellation after acquisition all give it back.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

class LockedFetcher(private val loader: ResourceLoader, private val options: RenderOptions, private val permits: Semaphore, private val scopeHolder: JobScopeHolder) : SuspendAction<DrawableResult> {
    override suspend fun runSuspend(): DrawableResult {
        permits.acquire()
        try {
            return coroutineScope { options.invoke(this) }
        } finally {
            permits.release()
        }
    }
}
