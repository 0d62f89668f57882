package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * Only identifier and password are required; the other three default to null.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class LoginRequest(
    val identifier: String,
    val password: String,
    val captchaId: String? = null,
    val captchaAnswer: String? = null,
    val email: String? = null
)
