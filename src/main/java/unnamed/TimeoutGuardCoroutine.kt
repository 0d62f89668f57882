package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Falls back to [initAndNavigate] when no session exists and the page state
 * has not settled once the timeout has passed.
 */
class TimeoutGuardCoroutine(private val controller: SplashAdController, private val type: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run(): Unit = with(controller) {
    // Type 0 waits 15 s and any other type 6 s; after the wait, navigation happens only if no
    // session was set and the page state is neither Active nor Idle.
    if (type == 0) {
        delay(15_000L) // 15 seconds
        val st = pageState.value
        if (session == null && st !is KeepaliveStateActive && st !is KeepaliveStateIdle) {
            SplashAdController.initAndNavigate(controller, "init wait timeout 15000ms")
        }
    } else {
        delay(6_000L)  // 6 seconds
        val st = pageState.value
        if (session == null && st !is KeepaliveStateActive && st !is KeepaliveStateIdle) {
            SplashAdController.initAndNavigate(controller, "skip pending timeout 6000ms")
        }
    }
}
}
