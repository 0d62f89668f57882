package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonClass

// 注册请求参数
@JsonClass(generateAdapter = true)
data class RegisterRequest(
    val email: String,
    val username: String,
    val password: String,
    val code: String? = null,
    val captchaId: String? = null,
    val captchaAnswer: String? = null,
    val inviteCode: String? = null  // 邀请码（可选）
)
