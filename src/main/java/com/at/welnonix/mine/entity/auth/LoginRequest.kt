/*
 * Carries the login credentials, with captcha fields and email optional and defaulting to null.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class LoginRequest(
    val identifier: String,
    val password: String,
    val captchaId: String? = null,
    val captchaAnswer: String? = null,
    val email: String? = null
)
