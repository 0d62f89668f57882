package unnamed

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.at.welnonix.api.ApiResponse
import com.at.welnonix.update.http.apiService
import com.at.welnonix.update.http.isOk
import com.at.welnonix.main.entity.CommunicationDomainsData
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * The hand-built seed request: GET {seed}/api/v1/communication-domains; and the update check:
 * GET /api/v1/app/version, whose android entry is compared with the installed build code.
 */
object VersionRepository {
    /**
     * The android entry of the version list as an update check: hasUpdate when its build code is
     * above the installed one. Null when the request fails (the failure goes to [onError]); no
     * android entry means no update.
     */
    suspend fun checkForUpdate(context: Context, onError: (Throwable) -> Unit = {}): UpdateCheckResult? {
        val reply = try {
            apiService().getAppVersion(ApiHosts.channelCode)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w("VersionCheck", "version check failed", e)
            onError(e)
            return null
        }
        if (!reply.isOk()) {
            onError(java.io.IOException(reply.msg.orEmpty()))
            return null
        }
        val info = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
        val android = reply.data?.versions?.firstOrNull { it.platform.equals("android", ignoreCase = true) }
            ?: return UpdateCheckResult(false, "", "", "", null, false, 0L, info.toInt())
        return UpdateCheckResult(
            android.buildCode > info, android.version, android.releaseNotes.orEmpty(),
            android.downloadUrl, android.fileSha256, android.forceUpdate == true,
            android.fileSizeBytes ?: 0L, android.buildCode,
        )
    }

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
