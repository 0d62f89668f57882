package unnamed

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.main.entity.CommunicationDomainsData
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/** The hand-built seed request: GET {seed}/api/v1/communication-domains. */
object VersionRepository {
    /** The parsed reply (with its HTTP status), or null when the seed did not answer. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchSeedList(url: String): ApiResponse<CommunicationDomainsData>? =
        suspendCancellableCoroutine { cont ->
            val base = url.trimEnd('/').toHttpUrlOrNull()
            if (base == null) {
                cont.resumeWith(Result.success(null))
                return@suspendCancellableCoroutine
            }
            val request = Request.Builder()
                .url(base.newBuilder().addPathSegments("api/v1/communication-domains").build())
                .build()
            val call = (InitializationCache.apiServiceLazy.value as okhttp3.OkHttpClient).newCall(request)
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(DomainFetchCallback(cont as kotlinx.coroutines.CancellableContinuation<ApiResponse<*>?>, url, 0))
        } as ApiResponse<CommunicationDomainsData>?
}
