package com.at.welnonix.main.entity

import unnamed.tc1

/**
 * 注册配置
 */
@tc1(generateAdapter = true)
data class RegistrationConfig(
    val registrationEnabled: Boolean = true,
    val inviteRegistrationEnabled: Boolean = false,
    val sliderCaptchaEnabled: Boolean = true,
    val emailVerificationEnabled: Boolean = true,
)
