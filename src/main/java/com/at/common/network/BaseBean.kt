/*
 * Generic response wrapper holding code, message, payload and total; success() means code 200.
 */
package com.at.common.network

import com.squareup.moshi.JsonClass

/** 接口通用返回结构 */
@JsonClass(generateAdapter = true)
data class BaseBean<T>(
    val code: Int = 0,
    val msg: String?,
    val data: T? = null,
    val total: Int? = null
) {
    fun success() = code == 200
}
