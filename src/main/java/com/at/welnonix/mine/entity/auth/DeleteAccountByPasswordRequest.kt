/*
 * Wraps one required password string for JSON serialization.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class DeleteAccountByPasswordRequest(
    val password: String,
)
