/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine, where either callback resumes the
 * waiting continuation at most once and only while it is still active. The kind value picks the
 * branch. Kind 0 parses the body with the seed-list adapter and logs domain counts, and any other
 * kind uses the init adapter. Transport, body-reading and JSON-parsing failures all end as a null
 * result instead of an exception.
 */
package unnamed

import com.at.welnonix.api.ApiResponse
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * HTTP 回调，[kind] 区分两个调用点：
 *  - [KIND_SEED_FETCH]（0）：seed 域名列表拉取，列表有效时记录 domains / rootDomains 数量；
 *  - 其他值：init 竞速请求。
 * 两种情况都只在 [listener] 仍处于等待状态时，把解析出的响应（失败时为 null）交给它。
 */
@OptIn(ExperimentalCoroutinesApi::class)
class DomainFetchCallback(
    private val listener: CancellableContinuation<ApiResponse<*>?>,
    private val sourceLabel: String,
    private val kind: Int,
) : Callback {

    /**
     * Transport errors carry no response, so the waiter gets null; the isActive check skips a
     * continuation that was already cancelled or resumed.
     */
    override fun onFailure(call: Call, e: IOException) {
        if (kind == KIND_SEED_FETCH) {
            CommDomainLog.logInfo("seed fetch error: ${e.message}")
            if (listener.isActive) listener.resume(null, null)
        } else {
            CommDomainLog.logInfo("[Init] race fetch error: ${e.message}")
            if (listener.isActive) listener.resume(null, null)
        }
    }

    override fun onResponse(call: Call, lx: Response) {
        if (kind == KIND_SEED_FETCH) {
            // 无论 HTTP 是否成功都解析 body，并把真实的 HTTP 状态码写进响应
            val httpCode = lx.code
            // runCatching turns read or parse exceptions into a null result, and use closes the
            // response on every path; a missing body also yields null.
            val parsed = runCatching {
                lx.use { r ->
                    if (!r.isSuccessful) {
                        CommDomainLog.logInfo("seed fetch http $httpCode from $sourceLabel")
                    }
                    r.body?.string()?.let {
                        // The real HTTP code overwrites httpStatus, so a 503 with a JSON body
                        // still resumes with a parsed response whose httpStatus is 503.
                        BaseUrlManager.apiResponseAdapter.fromJson(it)?.copy(httpStatus = httpCode)
                    }
                }
            }
            parsed.exceptionOrNull()?.let { CommDomainLog.logInfo("seed parse error: ${it.message}") }
            val apiResponse = parsed.getOrNull()
            // Counts are logged only for a successful, non-empty list; the listener is resumed
            // below in every case.
            if (apiResponse != null && apiResponse.isSuccessful() && !apiResponse.data?.domains.isNullOrEmpty()) {
                val data = apiResponse.data
                CommDomainLog.logInfo("seed list ok from $sourceLabel domains=${data?.domains?.size} rootDomains=${data?.rootDomains?.size ?: 0}")
            }
            // listener 仍在等待时，把解析结果（可能为 null）交给它
            if (listener.isActive) {
                listener.resume(apiResponse, null)
            }
        } else {
            val httpCode = lx.code
            val parsed = runCatching {
                lx.use { r ->
                    if (!r.isSuccessful) {
                        CommDomainLog.logInfo("[Init] race http $httpCode from $sourceLabel")
                    }
                    r.body?.string()?.let {
                        (InitializationCache.initResponseAdapter.fromJson(it) as ApiResponse<Any?>?)?.copy(httpStatus = httpCode)
                    }
                }
            }
            parsed.exceptionOrNull()?.let { CommDomainLog.logInfo("[Init] race parse error: ${it.message}") }
            val apiResponse = parsed.getOrNull()
            // 成功与失败都回调，失败时为 null
            if (listener.isActive) {
                listener.resume(apiResponse, null)
            }
        }
    }

    private companion object {
        const val KIND_SEED_FETCH = 0
    }
}
