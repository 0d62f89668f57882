package unnamed

import kotlinx.coroutines.CoroutineScope

class DomainInitTask(private val mobileNetwork: Boolean, private val callback: SplashAdController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() = runDomainInit(mobileNetwork, callback)
}

internal suspend fun runDomainInit(mobileNetwork: Boolean, callback: SplashAdController) {
    // Joined when AppConfig is in: AppConfig.fallbackUrl.takeIf { !StringUtils.isBlankOrNull(it) }
    val fallback: String? = null
    val result = BaseUrlManager.ensureBaseUrl(fallback, "mobile", mobileNetwork)
    when (result) {
        is InitSuccessResult -> {
            callback.session = result.initOutcome
            SplashAdController.routeToNext(callback, result.initOutcome)
        }

        is FailureResult -> {
            Logger3.log("[Init] domain/init fail, proceed to home (no block)", null)
            // Joined when StartupGate and BackgroundTask are in; the gate is awaited before its state is read below.
            // StartupGate.await()
            // ContextSwitcher.runIn(BackgroundDispatcher.instance, BackgroundTask(2, null))
            // Set before routing, so the next screen sees the failure flag.
            InitFlags.initFailed = true
            // A null gate state counts as closed.
            // Until StartupGate is in, its state is the navigation switch InitializationCache holds.
            val gateOpen = InitializationCache.navigationEnabledFlow.value as Boolean? ?: false
            val outcome = NavigationSuccess(gateOpen)
            callback.session = outcome
            SplashAdController.routeToNext(callback, outcome)
        }
    }
}
