/*
 * Counts down one step per second from start, sending each remaining second to the fragment's view
 * model as a tick action, and stops early if the scope is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runForgotPasswordCountdown(start: Int, fragment: ForgotPasswordEmailDialog) {
    var sec = start
    while (sec >= 0 && isActive) {
        fragment.viewModel.sendAction(ForgotCountdownTick(sec))
        // For start 3 this sends 3, 2, 1, 0 with three one-second waits, and no wait follows the
        // final 0 tick.
        if (sec > 0) delay(1000)
        sec--
    }
}

internal suspend fun CoroutineScope.runRegisterCountdown(start: Int, fragment: ServiceProvider) {
    var sec = start
    while (sec >= 0 && isActive) {
        fragment.viewModel.sendAction(RegisterCountdownTick(sec))
        if (sec > 0) delay(1000)
        sec--
    }
}
