/*
 * Wraps three startup requests as suspend functions. fetchCommunicationDomains turns an
 * asynchronous OkHttp call into a cancellable coroutine that CommunicationDomainsCallback resumes.
 * refreshAuthConfig requests initialization data and either applies it or logs the failure.
 * fetchConfig passes the request on to InitRepository.
 */
package unnamed

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.main.entity.InitializationData
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

object InitConfigCoroutine {
    suspend fun fetchCommunicationDomains(baseUrl: String): CommunicationConfig? {
        return suspendCancellableCoroutine { continuation ->
            val normalizedBaseUrl = baseUrl.trimEnd('/')
            val httpUrl = normalizedBaseUrl.toHttpUrlOrNull()
            if (httpUrl == null) {
                // An unparsable base URL yields no result instead of a request
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            } else {
                val request = Request.Builder()
                    .url(
                        httpUrl.newBuilder()
                            .addPathSegments("api/v1/communication-domains")
                            .build()
                    )
                    .get()
                    .build()
                val call = DomainConfigClient.httpClient.value.newCall(request)
                // Cancelling the coroutine cancels the HTTP call, and resuming with a result is
                // left to the callback.
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(CommunicationDomainsCallback(continuation, baseUrl, 0))
            }
        }
    }

    suspend fun refreshAuthConfig(baseUrl: String): Boolean {
        val response: ApiResponse<InitializationData>? =
            AuthLoginManager.fetchInitialization(AppConfig.authKey, baseUrl, "mobile")
        val data = response?.data
        // A null response counts as failure and is logged with a null message. The result is true
        // only when initialization data was applied.
        val success = response?.isSuccessful == true && data != null
        if (success && data != null) {
            AuthLoginManager.applyInitialization(data)
        } else {
            InitLogger.logFailure("[Init] auth configuration refresh failed: ", response?.msg, null)
        }
        return success
    }

    suspend fun fetchConfig(baseUrl: String): Result<Initialization> =
        InitRepository.getInstance().fetchConfig(baseUrl)
}
