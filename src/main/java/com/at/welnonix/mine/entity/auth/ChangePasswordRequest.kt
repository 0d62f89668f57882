/*
 * Pairs currentPassword with newPassword; Moshi generates its adapter, and both fields are
 * required.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ChangePasswordRequest(
    val currentPassword: String,
    val newPassword: String,
)
