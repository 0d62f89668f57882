package com.at.welnonix.main.entity


import com.squareup.moshi.JsonClass
/**
 * 注册配置
 */
@JsonClass(generateAdapter = true)
data class RegistrationConfig(
    val registrationEnabled: Boolean = true,
    val inviteRegistrationEnabled: Boolean = false,
    val sliderCaptchaEnabled: Boolean = true,
    val emailVerificationEnabled: Boolean = true,
)
