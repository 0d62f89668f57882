package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.at.welnonix.main.ui.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope

/**
 * 在 STARTED 状态下收集 splash 页状态。
 */
class SplashStateCollector(private val activity: SplashActivity, private val model: AdOverlayHolder) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Collection runs only while the activity is at least STARTED, and it starts again each
        // time the activity returns to STARTED.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // AdStateCollector case 3 (it waits in a merged file): each tick of the ad's seconds
            // updates the skip/countdown text.
            activity.getViewModel().browseRemaining.collect { activity.updateCountdownText() }
        }
    }
}
