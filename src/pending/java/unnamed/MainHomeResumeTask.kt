package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.at.welnonix.export.main.IMainService
import com.at.welnonix.main.ui.main.MainHomeActivity

suspend fun checkDomainOnResume(activity: MainHomeActivity) {
    // If the state cannot be read, it counts as established and the check is skipped.
    val alreadyEstablished = runCatching { BaseUrlManager.isEstablished }.getOrDefault(true)
    if (alreadyEstablished) return

    val hasNetwork = runCatching {
        // With no application or connectivity service, the network is assumed present; with no
        // active network it is absent; any exception counts as absent.
        val app = runCatching { Preconditions2.application() }.getOrNull() ?: return@runCatching true // app 未就绪时保守放行
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return@runCatching true
        val net = cm.activeNetwork ?: return@runCatching false
        val caps = cm.getNetworkCapabilities(net)
        caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }.getOrDefault(false)
    if (!hasNetwork) {
        Logger3.log("[MainHome] onResume domain check: no network, skip", null)
        return
    }

    // Errors are logged only and never rethrown to the resume path.
    val result = runCatching {
        val fallback = AppConfig.fallbackUrl.takeIf { !StringUtils.isBlankOrNull(it) }
        BaseUrlManager.ensureBaseUrlOnce(fallback, "mobile")
    }

    result.exceptionOrNull()?.let {
        AppLogger.error("[MainHome] onResume domain ensure error: ", it.message, null)
    }
    if (result.getOrNull() is InitSuccessResult) {
        val fragment = activity.currentFragment
        // Only an active home fragment is refreshed, and only after a successful init.
        if (fragment is NavHomeFragment && fragment.isPageActive()) {
            fragment.viewModel.refresh()
        }
    }
}

/** Collects server-unavailable requests for the home screen until the scope is cancelled. */
suspend fun observeServerUnavailable(activity: MainHomeActivity, scope: TaskScope) {
    IMainService.get().serverUnavailableRequests.collect(ServerUnavailableCollector(activity, scope))
}
