package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * Both strings are required; a missing or null key fails parsing.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class ChangePasswordRequest(
    val currentPassword: String,
    val newPassword: String,
)
