/*
 * Pairs two required strings, email and code, for JSON serialization.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class DeleteAccountByCodeRequest(
    val email: String,
    val code: String,
)
