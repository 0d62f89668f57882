/*
 * Wraps a response envelope of code, msg, data and total. Success needs code 0, no transport
 * error, and an HTTP status that is either absent or in 200..299. exception() turns any other
 * outcome into a Throwable for the caller.
 */
package com.at.welnonix.api

import com.squareup.moshi.JsonClass
import unnamed.ErrorResponse
import unnamed.InvocationInterceptor

/**
 * 第一层包装：解包 {code,msg,data,...} 信封
 * 约定：code == 0 视为成功；其他为失败，msg 作为错误文案
 */
@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
    val code: Int = -1,
    val msg: String? = null,
    val data: T? = null,
    val total: Int? = null,

    // 可选：透传 HTTP 状态（仅本地用于构造更准确的错误消息；不参与 JSON）
    @Transient val httpStatus: Int? = null,

    // 可选：透传网络/解析等非 HTTP 错误
    @Transient val transportError: Throwable? = null
) {
    /**
     * A transport error is returned as it is. Otherwise a blank or null msg falls back to
     * InvocationInterceptor's message for the code and HTTP status.
     */
    fun exception(fallback: String = "请求失败，请稍后重试") : Throwable {
        if (transportError != null) {
            return transportError
        }

        return ErrorResponse(
            code = code,
            statusCode = httpStatus,
            msg = (msg?.takeIf { !it.isBlank() }
                ?: InvocationInterceptor.resolveErrorMessage(code, httpStatus, fallback)),
        )
    }

    fun isSuccessful(): Boolean {
        return code == 0 && transportError == null && (httpStatus == null || httpStatus in 200..299)
    }

    fun success(): Boolean = isSuccessful()
}
