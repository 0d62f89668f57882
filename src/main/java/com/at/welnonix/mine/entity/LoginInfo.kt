/*
 * Login response model carrying the user, the access token and a refresh token that becomes an
 * empty string when absent; the two getters alias the tokens.
 */
package com.at.welnonix.mine.entity

import com.squareup.moshi.JsonClass

/**
 * 登录成功返回的数据结构
 */
@JsonClass(generateAdapter = true)
data class LoginInfo(
    val userInfo: UserInfo,
    val token: String,
    val tokenRefresh: String = "",
) {
    val userToken: String
        get() = token

    val userRefreshToken: String
        get() = tokenRefresh
}
