/*
 * Suspends the caller for delayMillis milliseconds without blocking its thread.
 */
package unnamed

import kotlinx.coroutines.delay

private class DelayCoroutine(val delayMillis: Long) {

    suspend fun invokeSuspend() {
        delay(this.delayMillis)
    }
}
