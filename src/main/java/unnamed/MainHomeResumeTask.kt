package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.at.welnonix.export.main.IMainService
import com.at.welnonix.main.ui.main.MainHomeActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope as TaskScope
import kotlinx.coroutines.launch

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
        // Joined when AppConfig is in: AppConfig.fallbackUrl.takeIf { !StringUtils.isBlankOrNull(it) }
        val fallback: String? = null
        BaseUrlManager.ensureBaseUrlOnce(fallback, "mobile")
    }

    result.exceptionOrNull()?.let {
        AppLogger.error("[MainHome] onResume domain ensure error: ", it.message, null)
    }
    if (result.getOrNull() is InitSuccessResult) {
        val fragment = activity.currentFragment
        // Only an active home fragment is refreshed, and only after a successful init.
        if (fragment is NavHomeFragment && fragment.isPageActive()) {
            fragment.viewModel.refresh(true)
        }
    }
}

/** Collects server-unavailable requests for the home screen until the scope is cancelled. */
suspend fun observeServerUnavailable(activity: MainHomeActivity, scope: TaskScope) {
    IMainService.get().serverUnavailableRequests.collect(ServerUnavailableCollector(activity, scope))
}

/**
 * The main screen's work while it is started (MainHomeActivityCoroutine case 2): it collects the
 * server-unavailable requests and checks the API domain each time the screen comes back.
 */
class MainHomeResumeTask(private val activity: MainHomeActivity, continuation: Continuation<*>?) : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        scope.launch { observeServerUnavailable(activity, scope) }
        checkDomainOnResume(activity)
    }
}
