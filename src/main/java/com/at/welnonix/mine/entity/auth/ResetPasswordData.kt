/*
 * Holds one required success flag, read and written through Moshi.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordData(
    val success: Boolean
)
