package com.at.welnonix.main.entity

import com.squareup.moshi.JsonClass
import com.at.welnonix.export.marketing.entity.AdItem


/**
 * 初始化配置响应实体。
 */
@JsonClass(generateAdapter = true)
data class InitializationData(
    val navigationEnabled: Boolean = true,
    val splashAd: AdItem? = null,
    val channelWebsiteUrl: String = "",
    val telegramEnabled: Boolean = false,
    val telegramContent: String = "",
    val loginCaptcha: LoginCaptchaConfig? = null,
    val registration: RegistrationConfig? = null,
)
