package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * Both sent and retryAfter are required when parsing, and neither may be null.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class VerificationCodeData(
    val sent: Boolean,
    val retryAfter: Int
)
