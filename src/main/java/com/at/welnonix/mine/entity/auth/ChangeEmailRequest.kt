package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * All three strings are required; a missing or null key fails parsing.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class ChangeEmailRequest(
    val oldCode: String,
    val newEmail: String,
    val newCode: String,
)
