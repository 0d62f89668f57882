/*
 * Runs one splash-screen flow collection chosen by kind: kinds 0, 2 and 4 collect the view model's
 * pageState, timerState and timeoutFlag into a SplashEventCollector with index 0, 1 or 2. Kind 1,
 * kind 3 and any other value run kind 0, 2 or 4 inside repeatOnLifecycle(STARTED).
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.at.welnonix.main.ui.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope

class SplashFlowCoroutine(
    private val kind: Int,
    private val activity: SplashActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is ignored, so an instance can be passed where a suspend CoroutineScope
     * block is expected, such as launch.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when(kind) {
            0 -> activity.getViewModel().pageState.collect(SplashEventCollector(activity, 0))
            // Collection restarts each time the activity reaches STARTED and is cancelled when it
            // drops below, so no events are handled while stopped.
            1 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SplashFlowCoroutine(0, activity).invoke()
            }
            2 -> activity.getViewModel().timerState.collect(SplashEventCollector(activity, 1))
            3 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SplashFlowCoroutine(2, activity).invoke()
            }
            4 -> activity.getViewModel().timeoutFlag.collect(SplashEventCollector(activity, 2))
            else -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SplashFlowCoroutine(4, activity).invoke()
            }
        }
    }
}
