package com.at.welnonix.main.entity

import unnamed.tc1

/**
 * 登录验证码配置
 */
@tc1(generateAdapter = true)
data class LoginCaptchaConfig(
    val sliderCaptchaEnabled: Boolean = true,
)
