package com.at.welnonix.main.entity

import com.at.welnonix.export.marketing.entity.AdItem

import unnamed.GenerateJsonAdapter

/**
 * 初始化配置响应实体。
 */
@GenerateJsonAdapter(generateAdapter = true)
data class InitializationData(
    val navigationEnabled: Boolean = true,
    val splashAd: AdItem? = null,
    val channelWebsiteUrl: String = "",
    val telegramEnabled: Boolean = false,
    val telegramContent: String = "",
    val loginCaptcha: LoginCaptchaConfig? = null,
    val registration: RegistrationConfig? = null,
)
