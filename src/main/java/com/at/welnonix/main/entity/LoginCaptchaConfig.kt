package com.at.welnonix.main.entity


import com.squareup.moshi.JsonClass
/**
 * 登录验证码配置
 */
@JsonClass(generateAdapter = true)
data class LoginCaptchaConfig(
    val sliderCaptchaEnabled: Boolean = true,
)
