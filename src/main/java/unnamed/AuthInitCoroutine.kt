/*
 * Two suspend helpers talk to the backend at a given host. refreshAuthConfig fetches
 * initialization data through InitializationCache for the current QuickLogin channel and "mobile",
 * stores it with cacheInitData and reports success as a Boolean. fetchCommunicationDomains sends a
 * GET on the OkHttp client held by InitializationCache and hands the continuation to ApiCallback.
 * It resumes with null at once when the host does not parse as an HTTP URL.
 */
package unnamed

import com.at.welnonix.main.entity.InitializationData
import com.at.welnonix.api.ApiResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

internal suspend fun refreshAuthConfig(host: String): Boolean {
    val channel = QuickLogin.channel
    // The host is the base URL, which fetchInitialization takes first (it was passed second).
    val resp = suspendCoroutineUninterceptedOrReturn<Any?> { c -> InitializationCache.fetchInitialization(host, channel, "mobile", c) } as ApiResponse<InitializationData>?
    val data: InitializationData? = resp?.data
    // A null response, an unsuccessful one or one without data all count as failure, and then
    // nothing is cached.
    if (resp == null || !resp.isSuccessful() || data == null) {
        AppLogger.log("[Init] auth configuration refresh failed: ", resp?.msg, null)
        return false
    }
    InitializationCache.cacheInitData(data)
    return true
}

internal suspend fun fetchCommunicationDomains(host: String): List<String>? =
    suspendCancellableCoroutine { cont ->
        val baseUrl = host.trimEnd('/').toHttpUrlOrNull()
        if (baseUrl == null) {
            if (cont.isActive) {
                cont.resume(null)
            }
            return@suspendCancellableCoroutine
        }
        val url = baseUrl.newBuilder().addPathSegments("api/v1/communication-domains").build()
        val request = Request.Builder().url(url).build()
        val call = (InitializationCache.apiServiceLazy.value as OkHttpClient).newCall(request)
        // Cancelling the waiting coroutine also cancels the HTTP call.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(ApiCallback(cont, host))
    }
