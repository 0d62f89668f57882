/*
 * Profile record read from JSON. Every field is required except inviteCode, which becomes null
 * when its key is absent. createdAt is held as a Long.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class UserProfile(
    val id: String,
    val email: String,
    val username: String,
    val status: String,
    val emailVerified: Boolean,
    val createdAt: Long,
    val registerIp: String,
    @Json(name = "registerCountryCode") val registerCountryCode: String,
    @Json(name = "registerRegion") val registerRegion: String,
    @Json(name = "inviteCode") val inviteCode: String? = null,
)
