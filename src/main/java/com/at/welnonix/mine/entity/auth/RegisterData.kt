package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * Only evictedDeviceClientId may be null; user and evictedDeviceId are required.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class RegisterData(
    val user: UserProfile,
    val evictedDeviceId: Long,
    val evictedDeviceClientId: String?
)
