package unnamed

internal suspend fun runDomainInit(mobileNetwork: Boolean, callback: SplashAdController) {
    val fallback = AppConfig.fallbackUrl.takeIf { !StringUtils.isBlankOrNull(it) }
    val result = BaseUrlManager.ensureBaseUrl(fallback, "mobile", mobileNetwork)
    when (result) {
        is InitSuccessResult -> {
            callback.session = result.initOutcome
            callback.routeToNext(result.initOutcome)
        }

        is FailureResult -> {
            Logger3.log("[Init] domain/init fail, proceed to home (no block)", null)
            // The gate is awaited before its state is read below.
            StartupGate.await()
            ContextSwitcher.runIn(BackgroundDispatcher.instance, BackgroundTask(2, null))
            // Set before routing, so the next screen sees the failure flag.
            InitFlags.initFailed = true
            // A null gate state counts as closed.
            val gateOpen = StartupGate.state.value ?: false
            val outcome = GateResult(gateOpen)
            callback.session = outcome
            callback.routeToNext(outcome)
        }
    }
}
