package com.at.welnonix.mine.entity.auth

import unnamed.rc1
import unnamed.tc1

/**
 * Only id, deviceId, platform, model and lastLoginAt lack defaults; JSON missing any of them fails
 * to parse.
 */
@tc1(generateAdapter = true)
data class DeviceInfo(
    val id: Long,
    val deviceId: String,
    val platform: String,
    val model: String,
    val lastLoginAt: Long,
    val userId: String = "",
    val status: String = "",
    val userAgent: String = "",
    val lastIp: String = "",
    @rc1(name = "lastCountryCode") val lastCountryCode: String = "",
    @rc1(name = "lastRegion") val lastRegion: String = "",
    val timezone: String = "",
    val oaid: String? = null,
    val boundAt: Long = 0,
    val updatedAt: Long = 0
)
