/*
 * A ViewModel that drives the splash screen. restart resets the per-run state, then either shows a
 * cached splash ad with a usable image or video asset or starts a three-second countdown, and
 * finally launches a guard coroutine and an init coroutine. The UI observes progress through
 * StateFlows: timer, remaining browse seconds, page state, transitioning and timeout flag. Public
 * Job fields let the helper coroutines and the activity cancel each other's work. Navigation
 * happens by moving the page state to KeepaliveStateActive: initAndNavigate stores the session and
 * does this, routeToNext and resumeFlow decide when it happens, and onCleared cancels every job.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.at.welnonix.export.marketing.entity.AdItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 开屏页 ViewModel：展示开屏广告并计时，结束后进入首页。
 */
class SplashAdController : ViewModel() {

    /**
     * Runs DomainInitTask. It is replaced on each restart and cancelled by resumeFlow and
     * initAndNavigate.
     */
    @JvmField
    var loadJob: Job? = null

    /**
     * The ad-seconds coroutine (RewardProgressReporter in mode 0). It is cancelled by
     * pauseAdTimer, cancelCountdown, showAd and every move to the active state.
     */
    @JvmField
    var timerJob: Job? = null

    /**
     * Starts at 3, matching the three-second countdown that restart uses when no ad is shown.
     */
    @JvmField
    val _timerState = MutableStateFlow(3)
    val timerState: StateFlow<Int> = _timerState.asStateFlow()

    /**
     * Null until initAndNavigate stores one. resumeFlow checks it to choose between navigating now
     * and waiting.
     */
    @JvmField
    var session: NavigationSuccess? = null

    private var adPhase = 3

    private var errorMessage: String? = null

    @JvmField
    var refreshJob: Job? = null

    /**
     * The start-countdown coroutine (RewardProgressReporter in mode 1), replaced by each
     * startCountdown call.
     */
    @JvmField
    var displayJob: Job? = null

    private val seenAdIds = HashSet<String>()

    private var exposed = false

    /**
     * Set by pauseAdTimer. Nothing in this class clears it.
     */
    @JvmField
    var timerPaused = false

    /**
     * Seeded by showAd with the ad's browse seconds.
     */
    @JvmField
    val _browseRemaining = MutableStateFlow(0)
    val browseRemaining: StateFlow<Int> = _browseRemaining.asStateFlow()

    /**
     * Holds InitialPageState until an AdDisplayState or KeepaliveStateActive replaces it.
     */
    @JvmField
    val _pageState = MutableStateFlow<KeepaliveState2>(InitialPageState)
    val pageState: StateFlow<KeepaliveState2> = _pageState.asStateFlow()

    @JvmField
    val _transitioning = MutableStateFlow(false)
    val transitioning: StateFlow<Boolean> = _transitioning.asStateFlow()

    @JvmField
    val _timeoutFlag = MutableStateFlow(false)
    val timeoutFlag: StateFlow<Boolean> = _timeoutFlag.asStateFlow()

    private var adActive = false

    /**
     * Set by resumeFlow when no session exists yet, and cleared by restart. When it is set,
     * routeToNext skips the ad and goes straight to the active state.
     */
    @JvmField
    var homeRequested = false

    private var navigating = false

    /**
     * Clamped to zero or more by showAd. For example, an ad reporting -5 seconds gives 0.
     */
    @JvmField
    var browseDurationSec = 0

    private var skipJob: Job? = null

    /** Set by SplashActivity.loadData, so the bootstrap runs once per view model. */
    @JvmField
    var started = false

    @JvmField
    var quietBootstrap = false

    /** The ad's asset is on screen (SplashActivity resumes the ad timer only then). */
    @JvmField
    var assetReady = false

    /**
     * Delegates to restart with the same force flag.
     */
    fun beginBootstrap(force: Boolean) = restart(force)

    // ---------------- 生命周期方法 ----------------

    fun restart(force: Boolean) {
        // Resets every per-run field, so a forced restart begins from the same baseline as the
        // first run.
        session = null
        adPhase = 3
        errorMessage = null
        seenAdIds.clear()
        adActive = false
        homeRequested = false
        // Cancelling skipJob stops a wait left over from an earlier resumeFlow from acting on this
        // run.
        skipJob?.cancel()

        _transitioning.value = false
        _timeoutFlag.value = false

        // For example, a cached ad whose assetUrl is blank fails isDisplayable, so the timer is
        // reset to 3 and the countdown starts instead.
        val existing = InitializationCache.splashAdFlow.value as AdItem?
        if (existing != null && isDisplayable(existing)) {
            // The splash's AdMediaBinder loads the asset, sets assetReady and starts the timer.
            showAd(existing)
        } else {
            _timerState.value = 3
            startCountdown(3)
        }

        refreshJob?.cancel()
        // The guard runs in mode 0 here. resumeFlow launches the same guard type in mode 1 as
        // skipJob.
        refreshJob = viewModelScope.launch { TimeoutGuardCoroutine(this@SplashAdController, 0).run() }
        loadJob?.cancel()
        // force is passed through to DomainInitTask, and any init still running from a previous
        // call is cancelled first.
        loadJob = viewModelScope.launch { DomainInitTask(force, this@SplashAdController).run() }
    }

    /** 暂停广告计时 */
    fun pauseAdTimer() {
        val state = _pageState.value
        val adRem = _browseRemaining.value
        Log.i("SplashAd", "pauseAdTimer state=$state adRem=$adRem jobActive=${timerJob?.isActive}")
        // timerJob is set to null after cancelling, so the log line and later isActive checks
        // report no running timer.
        timerPaused = true
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * 会话已完成时直接进入首页；尚无会话时标记请求并启动等待任务。
     */
    fun resumeFlow() {
        // A local copy, so the null checks below work on a stable value.
        val session = session
        if (session != null) {
            timerJob?.cancel()
            displayJob?.cancel()
            loadJob?.cancel()
            // All three jobs are stopped before the switch, so no countdown or init result changes
            // the page state afterwards.
            _pageState.value = KeepaliveStateActive
            return
        }
        if (session == null) {
            homeRequested = true
            _timeoutFlag.value = true
            // Only one waiting coroutine runs at a time. A repeated call while one is active just
            // sets the flags again.
            if (skipJob?.isActive == true) return
            skipJob = viewModelScope.launch { TimeoutGuardCoroutine(this@SplashAdController, 1).run() }
        } else {
        }
    }

    override fun onCleared() {
        timerJob?.cancel()
        displayJob?.cancel()
        loadJob?.cancel()
        skipJob?.cancel()
        refreshJob?.cancel()
    }

    fun startCountdown(totalSeconds: Int) {
        displayJob?.cancel()
        // Any earlier countdown is replaced, so the count restarts from totalSeconds.
        displayJob = viewModelScope.launch { RewardProgressReporter(totalSeconds, this@SplashAdController, 1).run() }
    }

    /** Stops the ad's seconds and the start countdown, so the splash does not move on while the ad's page is open. */
    fun cancelCountdown() {
        timerJob?.cancel()
        displayJob?.cancel()
    }

    fun startAdTimer(adSeconds: Int) {
        timerJob?.cancel()
        // Any running ad timer is replaced, so for example a second call with 5 restarts the count
        // at 5.
        timerJob = viewModelScope.launch { RewardProgressReporter(adSeconds, this@SplashAdController, 0).run() }
    }

    private fun showAd(ad: AdItem) {
        // Both countdowns stop here and exposure is reset. The ad timer itself is started later by
        // the caller through startAdTimer.
        val displayState = AdDisplayState(ad)
        _pageState.value = displayState
        displayJob?.cancel()
        timerJob?.cancel()
        exposed = false
        ad.adId
        browseDurationSec = ad.browseDurationSec.coerceAtLeast(0)
        _browseRemaining.value = browseDurationSec
    }

    companion object {
        @JvmStatic
        fun routeToNext(controller: SplashAdController, session: NavigationSuccess) {
            // Returns early if the page is already active or idle, so repeated calls do not redo
            // the transition.
            val state = controller.pageState.value

            if (state is KeepaliveStateActive || state is KeepaliveStateIdle) {
                return
            }

            controller.skipJob?.cancel()
            CoroutineBuilders.alreadyInitialized = true

            controller._transitioning.value = true
            controller._timeoutFlag.value = false

            // If home was not requested, a displayable cached ad is shown and the page stays on
            // it, and without one the page goes active at once. If an ad is already showing,
            // nothing more changes.
            if (!controller.homeRequested && !controller.navigating) {
                val isShowingAd = controller.pageState.value is AdDisplayState
                if (!isShowingAd) {
                    val ad = InitializationCache.splashAdFlow.value as AdItem?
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

            // Home was already requested, so the ad is skipped and both timers stop.
            controller.displayJob?.cancel()
            controller.timerJob?.cancel()
            controller._pageState.value = KeepaliveStateActive
        }

        /**
         * Both conditions must hold: the URL must not be blank, and the media kind must be exactly
         * "image" or "video". An ad with an empty URL, or of any other kind, is rejected.
         */
        private fun isDisplayable(ad: AdItem): Boolean = ad.assetUrl.isNotBlank() && (ad.getMediaKind() == "image" || ad.getMediaKind() == "video")

        @JvmStatic
        suspend fun initAndNavigate(controller: SplashAdController, reason: String) {
            Logger3.c("[Init] $reason, proceed to home (no block)")
            controller.loadJob?.cancel()
            controller.timerJob?.cancel()
            controller.displayJob?.cancel()

            // Suspends until warmUp resumes the continuation, or continues at once if warmUp
            // returns a value directly.
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { InitializationCache.warmUp(it) }
            // Runs on the IO dispatcher. If it throws, the exception leaves this method before the
            // session is stored or the page goes active.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { com.at.welnonix.export.main.IMainService.get().refreshAuthConfiguration() }

            CoroutineBuilders.alreadyInitialized = true

            // The navigation flag comes from the cache and falls back to false when the flow holds
            // null.
            val newSession = NavigationSuccess(InitializationCache.navigationEnabledFlow.value as Boolean? ?: false)
            controller.session = newSession

            controller._timeoutFlag.value = false

            // Set last, after the session is stored, so observers reacting to the active state can
            // read the session.
            controller._pageState.value = KeepaliveStateActive
        }
    }
}
