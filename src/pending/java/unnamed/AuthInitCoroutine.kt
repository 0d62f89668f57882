package unnamed

import com.at.welnonix.main.entity.InitializationData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import unnamed.Request

/**
 * On a null, unsuccessful or empty response, the cached initialization data is left as it was and
 * false is returned.
 */
internal suspend fun refreshAuthConfig(host: String): Boolean {
    val channel = QuickLogin.channel
    val resp = InitializationCache.fetchInitialization(channel, host, "mobile")
    val data: InitializationData? = resp?.data
    if (resp == null || !resp.isSuccessful || data == null) {
        AppLogger.log("[Init] auth configuration refresh failed: ", resp?.msg, null)
        return false
    }
    InitializationCache.cacheInitData(data)
    return true
}

internal suspend fun fetchCommunicationDomains(host: String): List<String>? =
    suspendCancellableCoroutine { cont ->
        val baseUrl = host.trimEnd('/').toHttpUrlOrNull()
        // An unparsable host resumes with null instead of throwing.
        if (baseUrl == null) {
            // The coroutine may already be cancelled, and a second resume would throw.
            if (cont.isActive) {
                cont.resume(null)
            }
            return@suspendCancellableCoroutine
        }
        val url = baseUrl.newBuilder().addPathSegments("api/v1/communication-domains").build()
        val request = Request.Builder().url(url).build()
        val call = TrafficSourceProvider.instance.value.newCall(request)
        // Cancelling the awaiting coroutine also cancels the HTTP call.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(ApiCallback(cont, host))
    }

internal suspend fun checkCertificateOnce(host: String): Result<Unit> =
    CertificateChecker.instance.checkCertificate(host)
