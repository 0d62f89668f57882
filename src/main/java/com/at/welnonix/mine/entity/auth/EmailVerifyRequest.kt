/*
 * Holds an email address and a code that are sent together as one JSON object.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class EmailVerifyRequest(
    val email: String,
    val code: String,
)
