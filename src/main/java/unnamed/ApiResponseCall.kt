/*
 * Wraps a Retrofit call in one of two modes, chosen by the constructor used. Mode 0 forwards every
 * call to the delegate and runs `enqueue` callbacks on an executor. Mode 1 turns each reply, and
 * each transport failure in `enqueue`, into `Response.success` carrying an `ApiResponse` built by
 * `parseResponse`. `dependency` holds the `Executor` or the `Moshi` instance for its mode and is
 * cast where it is used.
 */
package unnamed

import com.at.welnonix.api.ApiResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.Objects
import java.util.concurrent.Executor
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Wraps a Retrofit call. Built with an [Executor] it forwards to the delegate; built with a
 * [Moshi] instance it turns every response, error bodies included, into an [ApiResponse].
 */
internal class ApiResponseCall private constructor(
    private val mode: Int,
    val dependency: Any,
    val delegate: Call<Any?>,
) : Call<Any?> {

    /**
     * Mode 1: `parseResponse` uses this `Moshi` instance to read error bodies as maps.
     */
    constructor(delegate: Call<Any?>, converter: Moshi) : this(1, converter, delegate)

    /**
     * Mode 0: callbacks from `enqueue` are moved onto this executor.
     */
    constructor(callbackExecutor: Executor, delegate: Call<Any?>) : this(0, callbackExecutor, delegate)

    override fun execute(): Response<Any?> {
        if (mode == 0) {
            return delegate.execute()
        }
        // A non-2xx reply is also wrapped as a success here; only exceptions thrown by
        // `delegate.execute()` reach the caller.
        val raw = delegate.execute()
        return Response.success(parseResponse(raw))
    }

    override fun enqueue(callback: Callback<Any?>) {
        if (mode == 0) {
            Objects.requireNonNull(callback, "callback == null")
            delegate.enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    dependency as Executor
                    dependency.execute {
                        // Cancellation is checked when the executor task runs, so a call cancelled
                        // after its reply arrived reports `IOException("Canceled")` instead of the
                        // response.
                        if (delegate.isCanceled) callback.onFailure(this@ApiResponseCall, java.io.IOException("Canceled"))
                        else callback.onResponse(this@ApiResponseCall, response)
                    }
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    (dependency as Executor).execute { callback.onFailure(this@ApiResponseCall, t) }
                }
            })
            return
        }
        delegate.enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                callback.onResponse(this@ApiResponseCall, Response.success(parseResponse(response)))
            }

            // A transport failure also arrives as a success carrying the error, as execute() does for replies.
            override fun onFailure(call: Call<Any?>, t: Throwable) {
                callback.onResponse(this@ApiResponseCall, Response.success(ApiResponse<Any?>(code = -1, msg = InvocationInterceptor.resolveErrorMessage(-1, null, "请求失败，请稍后重试"), transportError = t)))
            }
        })
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun isCanceled(): Boolean = delegate.isCanceled

    /**
     * The clone keeps the same mode and dependency but wraps a fresh delegate clone.
     */
    override fun clone(): Call<Any?> = when (mode) {
        0 -> ApiResponseCall(dependency as Executor, delegate.clone())
        else -> ApiResponseCall(delegate.clone(), dependency as Moshi)
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()

    fun parseResponse(raw: Response<Any?>): ApiResponse<Any?> {
        // Without a body, read code and msg from the error body, else fall back to the HTTP status
        @Suppress("UNCHECKED_CAST")
        val parsed = raw.body() as ApiResponse<Any?>? ?: raw.errorBody()?.use { body ->
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val mapAdapter = (dependency as Moshi).adapter(Map::class.java) as JsonAdapter<Map<String, Any?>?>
                // `use` closes the error body after `string()` consumes it. A parse error or a
                // non-map JSON body makes `runCatching` yield null, so the HTTP status with a null
                // msg is used instead.
                val map = mapAdapter.fromJson(body.string())
                val rawCode = map?.get("code")
                val msgValue = map?.get("msg") as? String
                ApiResponse<Any?>(
                    code = when (rawCode) {
                        is Number -> rawCode.toInt()
                        else -> raw.code()
                    },
                    msg = msgValue,
                )
            }.getOrNull()
        } ?: ApiResponse<Any?>(code = raw.code(), msg = null)

        val businessCode = parsed.code
        // Success needs both business code 0 and a 2xx status. For example, HTTP 200 with code 5
        // fails, and HTTP 404 with code 0 also fails.
        val success = businessCode == 0 && raw.isSuccessful
        val rawMsg = parsed.msg
        // A failing reply never keeps "ok" or a blank message. For HTTP 500 with body
        // {"code":1001,"msg":""}, the result is `resolveErrorMessage(1001, 500, ...)`. A success
        // with a null or blank msg becomes "ok".
        val finalMsg = when {
            rawMsg == null -> if (success) "ok" else InvocationInterceptor.resolveErrorMessage(parsed.code, raw.code(), "请求失败，请稍后重试")
            rawMsg.isBlank() -> if (success) "ok" else InvocationInterceptor.resolveErrorMessage(parsed.code, raw.code(), "请求失败，请稍后重试")
            !success && rawMsg == "ok" -> InvocationInterceptor.resolveErrorMessage(parsed.code, raw.code(), "请求失败，请稍后重试")
            else -> rawMsg
        }
        // The parsed data and other fields are kept; only msg and the HTTP status are set.
        return parsed.copy(
            msg = finalMsg,
            httpStatus = raw.code(),
        )
    }
}
