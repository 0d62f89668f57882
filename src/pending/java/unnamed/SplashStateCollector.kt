package unnamed

import com.at.welnonix.main.ui.splash.SplashActivity

/**
 * 在 STARTED 状态下收集 splash 页状态。
 */
class SplashStateCollector(private val activity: SplashActivity, private val model: AdOverlayHolder) {

    suspend fun run() {
        // Collection runs only while the activity is at least STARTED, and it starts again each
        // time the activity returns to STARTED.
        CommonUtils.repeatOnLifecycle(activity, LifecycleState.STARTED) {
            activity.viewModel.stateFlow.state.collect(AdStateCollector(activity, model))
        }
    }
}
