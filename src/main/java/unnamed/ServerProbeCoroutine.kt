/*
 * Talks to the backend for three jobs: fetching communication domains, checking whether the
 * current base URL answers, and fetching notification ids. Each job wraps its call in runCatching,
 * so errors turn into a failure value or null instead of propagating. probeServer first checks for
 * a network with internet capability. It then pings the init endpoint with a 3-second limit and
 * updates ConnectionState to match. When the server answers, probeServer stores any init data from
 * the reply in InitializationCache.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.at.welnonix.export.mine.INotificationService
import com.at.welnonix.main.entity.InitializationData
import com.at.welnonix.main.http.initApiService
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.at.welnonix.api.ApiResponse
import unnamed.ApiHosts as ApiConfig
import unnamed.AppLogger as LogFormat
import unnamed.BaseUrlManager as DomainManager
import unnamed.ConnectionState as ServerAvailability
import unnamed.InitializationCache as InitConfigManager
import unnamed.Logger2 as LogUtil
import unnamed.Logger3 as ProbeLog
import unnamed.NetworkAvailability as ServerStatus

class ServerProbeCoroutine {

    suspend fun requestCommunicationDomains(): Any {
        val result = runCatching {
            val response = initApiService().getCommunicationDomains()
            if (!response.isSuccessful()) {
                ProbeFailure(response.msg)
            } else {
                // A successful response with null data or null domains yields an empty domain
                // list.
                val domains = response.data?.domains ?: emptyList()
                CommDomainsResult(domains, response.data)
            }
        }
        result.exceptionOrNull()?.let { LogUtil.log(" request error: " + it.message) }
        // Any failure falls back to an empty failure result
        return result.getOrDefault(ProbeFailure(null))
    }

    private suspend fun ping() = runCatching {
        // Hands the coroutine's continuation straight to the callback-style fetchInitialization
        // and casts whatever it resumes with to ApiResponse.
        suspendCoroutineUninterceptedOrReturn<Any?> { c -> InitConfigManager.fetchInitialization(ApiConfig.baseUrl, ApiConfig.channelCode, "mobile", c) } as ApiResponse<*>?
    }.let { result ->
        result.exceptionOrNull()?.let {
            ProbeLog.info("[ServerProbe] ping error: " + it.javaClass.simpleName + ": " + it.message, null)
        }
        // Errors are logged and turned into null, which probeServer treats the same as a timeout.
        result.getOrNull()
    }

    suspend fun probeServer(): Boolean {
        // If no application context or ConnectivityManager is available, the network check is
        // skipped and the ping still runs.
        val context: Context? = runCatching { AppContext.application() }.getOrNull()
        if (context != null) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (manager != null) {
                val activeNetwork = manager.activeNetwork
                val capabilities = activeNetwork?.let { manager.getNetworkCapabilities(it) }
                // Without an active network or the INTERNET capability, the server is marked
                // unavailable and no ping is sent.
                if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    ProbeLog.info("[ServerProbe] no active network -> unavailable", null)
                    ServerAvailability.markUnavailable()
                    return false
                }
            }
        }
        LogUtil.log(
            "[ServerProbe] probing baseUrl=" + ApiConfig.baseUrl + " isSeed=" + DomainManager.isSeedUrl(ApiConfig.baseUrl)
        )
        // withTimeoutOrNull returns null after 3000 ms. For example, a reply with httpStatus 503
        // fails the check below, while 404 or a null status counts as reachable.
        val response = withTimeoutOrNull(3000L) { ping() }
        LogUtil.log("[ServerProbe] probe result=" + (response != null) + " code=" + response?.code)
        // Server errors (5xx) count as unreachable; a missing status is treated as OK
        if (response == null || (response.httpStatus ?: 200) >= 500) {
            ServerAvailability.markUnavailable()
            ProbeLog.info("[ServerProbe] unreachable -> unavailable", null)
            return false
        }
        val state = ServerAvailability.availability
        // The state is written only when it changes, so unchanged availability triggers no extra
        // update.
        if (state.value != ServerStatus.Available) {
            state.value = ServerStatus.Available
        }
        val data = response.data as InitializationData?
        if (response.isSuccessful() && data != null) {
            // A caching failure is only logged; the server still counts as reachable and the
            // method returns true.
            val applyResult = runCatching { InitConfigManager.cacheInitData(data) }
            if (applyResult.isSuccess) {
                ProbeLog.info("[ServerProbe] init config applied/refreshed", null)
            }
            applyResult.exceptionOrNull()?.let {
                LogFormat.log("[ServerProbe] apply init config error: ", it.message, null)
            }
        }
        ProbeLog.info("[ServerProbe] reachable -> available", null)
        return true
    }

    suspend fun fetchNotificationIds(): List<*>? =
        runCatching { INotificationService.get().fetchNotificationIds() }.getOrNull()
}
