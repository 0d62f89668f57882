/*
 * Holds one device record for Moshi. The JSON must carry id, deviceId, platform, model and
 * lastLoginAt; the other fields fall back to empty strings or zero when absent, and oaid falls
 * back to null.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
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
    @Json(name = "lastCountryCode") val lastCountryCode: String = "",
    @Json(name = "lastRegion") val lastRegion: String = "",
    val timezone: String = "",
    val oaid: String? = null,
    val boundAt: Long = 0,
    val updatedAt: Long = 0
)
