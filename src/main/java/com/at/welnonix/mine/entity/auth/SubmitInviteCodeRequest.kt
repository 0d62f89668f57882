/*
 * Request body carrying one required invite code for JSON exchange.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class SubmitInviteCodeRequest(
    val inviteCode: String,
)
