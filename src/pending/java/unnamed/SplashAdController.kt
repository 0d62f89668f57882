package unnamed

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.at.welnonix.export.marketing.entity.AdItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 开屏页 ViewModel：展示开屏广告并计时，结束后进入首页。
 */
class SplashAdController : ViewModelBase() {

    /**
     * Each job slot keeps at most one live coroutine: every launcher cancels the previous one
     * before assigning.
     */
    private var loadJob: Job? = null

    private var timerJob: Job? = null

    private val _timerState = DeviceInfo2.createStateFlow(3)
    val timerState: StateFlow<Int> = StateFlowAdapter(_timerState)

    private var session: NavigationSuccess? = null

    private var adPhase = 3

    private var errorMessage: String? = null

    private var refreshJob: Job? = null

    private var displayJob: Job? = null

    private val seenAdIds = HashSet<String>()

    private var exposed = false

    private var timerPaused = false

    private val _browseRemaining = DeviceInfo2.createStateFlow(0)
    val browseRemaining: StateFlow<Int> = StateFlowAdapter(_browseRemaining)

    private val _pageState = DeviceInfo2.createStateFlow<KeepaliveState2>(InitialPageState)
    val pageState: StateFlow<KeepaliveState2> = StateFlowAdapter(_pageState)

    private val _transitioning = DeviceInfo2.createStateFlow(false)
    val transitioning: StateFlow<Boolean> = StateFlowAdapter(_transitioning)

    private val _timeoutFlag = DeviceInfo2.createStateFlow(false)
    val timeoutFlag: StateFlow<Boolean> = StateFlowAdapter(_timeoutFlag)

    private var adActive = false

    private var homeRequested = false

    private var navigating = false

    private var browseDurationSec = 0

    private var skipJob: Job? = null

    // ---------------- 生命周期方法 ----------------

    fun restart(force: Boolean) {
        // Reset per-run state so a restart starts fresh. `navigating` and `exposed` are not
        // cleared here; `showAd` resets `exposed`.
        session = null
        adPhase = 3
        errorMessage = null
        seenAdIds.clear()
        adActive = false
        homeRequested = false
        skipJob?.cancel()

        _transitioning.value = false
        _timeoutFlag.value = false

        val existing = InitializationCache.splashAdFlow.value
        // A cached ad is shown at once. Otherwise a fixed 3-second countdown runs.
        if (existing != null && isDisplayable(existing)) {
            showAd(existing)
        } else {
            _timerState.value = 3
            startCountdown(3)
        }

        refreshJob?.cancel()
        // Cancel before relaunching so only one guard and one load task are running after repeated
        // restarts.
        refreshJob = viewModelScope.launch { TimeoutGuardCoroutine(this@SplashAdController, 0).run() }
        loadJob?.cancel()
        loadJob = viewModelScope.launch { DomainInitTask(force, this@SplashAdController).run() }
    }

    /** 暂停广告计时 */
    fun pauseAdTimer() {
        val state = _pageState.value
        val adRem = _browseRemaining.value
        Log.i("SplashAd", "pauseAdTimer state=$state adRem=$adRem jobActive=${timerJob?.isActive}")
        // Only the ad timer stops here. The countdown in `displayJob` keeps running.
        timerPaused = true
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * 会话已完成时直接进入首页；尚无会话时标记请求并启动等待任务。
     */
    fun resumeFlow() {
        val session = session
        // A finished session needs no more waiting, so every pending job is stopped before
        // switching to the active page.
        if (ApiServiceExt.isFinished(session)) {
            timerJob?.cancel()
            displayJob?.cancel()
            loadJob?.cancel()
            _pageState.value = KeepaliveStateActive
            return
        }
        if (session == null) {
            homeRequested = true
            _timeoutFlag.value = true
            // Repeated calls while the guard is still running don't start a second one.
            if (skipJob?.isActive == true) return
            skipJob = viewModelScope.launch { TimeoutGuardCoroutine(this@SplashAdController, 1).run() }
        } else {
            // A session exists but is not finished, so no skip guard is started.
            Logger2.c()
        }
    }

    override fun cancelJobs() {
        timerJob?.cancel()
        displayJob?.cancel()
        loadJob?.cancel()
        skipJob?.cancel()
        refreshJob?.cancel()
    }

    private fun startCountdown(totalSeconds: Int) {
        displayJob?.cancel()
        // The last argument selects the countdown mode. `startTimer` passes 0 for the ad-timer
        // mode.
        displayJob = viewModelScope.launch { RewardProgressReporter(totalSeconds, this@SplashAdController, 1).run() }
    }

    private fun startTimer(adSeconds: Int) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch { RewardProgressReporter(adSeconds, this@SplashAdController, 0).run() }
    }

    private fun showAd(ad: AdItem) {
        val displayState = AdDisplayState(ad)
        _pageState.value = displayState
        displayJob?.cancel()
        timerJob?.cancel()
        exposed = false
        ad.adId
        // A negative duration is clamped, e.g. -5 becomes 0. The timer is not started here.
        browseDurationSec = ad.browseDurationSec.coerceAtLeast(0)
        _browseRemaining.value = browseDurationSec
    }

    companion object {
        private fun routeToNext(controller: SplashAdController, session: NavigationSuccess) {
            val state = controller.pageState.value

            // The home or idle state is already reached, so repeated calls leave it unchanged.
            if (state is KeepaliveStateActive || state is KeepaliveStateIdle) {
                return
            }

            controller.skipJob?.cancel()
            MathUtil.C = true

            controller._transitioning.value = true
            controller._timeoutFlag.value = false

            // Home not yet requested: show the cached ad if one is displayable and none is on
            // screen, otherwise go straight home. An ad already showing is left to finish.
            if (!controller.homeRequested && !controller.navigating) {
                val isShowingAd = controller.pageState.value is AdDisplayState
                if (!isShowingAd) {
                    val ad = InitializationCache.splashAdFlow.value
                    if (ad != null && isDisplayable(ad)) {
                        controller.showAd(ad)
                    } else {
                        controller.displayJob?.cancel()
                        controller.timerJob?.cancel()
                        controller._pageState.value = KeepaliveStateActive
                    }
                }
                return
            }

            controller.displayJob?.cancel()
            controller.timerJob?.cancel()
            controller._pageState.value = KeepaliveStateActive
        }

        /**
         * The media kind must match "image" or "video" exactly, including case. A blank URL always
         * fails.
         */
        private fun isDisplayable(ad: AdItem): Boolean = ad.assetUrl.isNotBlank() && (ad.mediaKind == "image" || ad.mediaKind == "video")

        private suspend fun initAndNavigate(controller: SplashAdController, reason: String) {
            Logger3.c("[Init] $reason, proceed to home (no block)")
            // Stop competing tasks first so none of them can overwrite the page state set below.
            controller.loadJob?.cancel()
            controller.timerJob?.cancel()
            controller.displayJob?.cancel()

            InitializationCache.warmUp()
            withContext(DefaultDispatcher.n) { MainServiceHolder.instance.refreshAuthConfiguration() }

            MathUtil.C = true

            // A null navigation flag counts as disabled.
            val newSession = NavigationSuccess(InitializationCache.navigationEnabledFlow.value ?: false)
            controller.session = newSession

            controller._timeoutFlag.value = false

            controller._pageState.value = KeepaliveStateActive
        }
    }
}
