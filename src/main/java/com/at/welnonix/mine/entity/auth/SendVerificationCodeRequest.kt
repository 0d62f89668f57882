/*
 * Carries an email and a purpose, plus an optional captcha ID and answer, both defaulting to null.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendVerificationCodeRequest(
    val email: String,
    val purpose: String, // 验证码用途
    val captchaId: String? = null, // 验证码ID（可选）
    val captchaAnswer: String? = null // 验证码答案（可选）
)
