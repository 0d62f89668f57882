/*
 * Holds oldCode, newEmail and newCode, all required, for an email change.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ChangeEmailRequest(
    val oldCode: String,
    val newEmail: String,
    val newCode: String,
)
