/*
 * Carries identifier, code and new password, all required non-null strings.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    val identifier: String,
    val code: String,
    val newPassword: String
)
