/*
 * Holds a user profile, a required evicted device id and an optional client id.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class RegisterData(
    val user: UserProfile,
    val evictedDeviceId: Long,
    val evictedDeviceClientId: String?
)
