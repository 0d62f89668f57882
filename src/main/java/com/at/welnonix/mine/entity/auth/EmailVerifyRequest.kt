package com.at.welnonix.mine.entity.auth

import unnamed.tc1

/**
 * Both fields lack defaults, so the adapter rejects JSON that is missing either one.
 */
@tc1(generateAdapter = true)
data class EmailVerifyRequest(
    val email: String,
    val code: String,
)
