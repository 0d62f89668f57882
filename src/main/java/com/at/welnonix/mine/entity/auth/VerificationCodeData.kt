/*
 * Sent flag plus a retryAfter integer, mapped to JSON by a generated adapter.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class VerificationCodeData(
    val sent: Boolean,
    val retryAfter: Int
)
