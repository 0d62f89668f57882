package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
// ==================== 登录 ====================

@JsonClass(generateAdapter = true)
data class LoginData(
    val token: String,
    val userId: String,
    val email: String,
    val username: String,
    val emailVerified: Boolean,
    val evictedDeviceId: Long = 0,
    val evictedDeviceClientId: String? = null,
    val deviceCount: Int = 0,
    val maxDevices: Int = 0,
)
