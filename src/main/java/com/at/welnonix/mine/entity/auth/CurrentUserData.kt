/*
 * Holds a user profile plus five nullable fields defaulting to null, with a Moshi-generated JSON
 * adapter requested.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CurrentUserData(
    val user: UserProfile,
    val hasPendingReplyTicket: Boolean? = null,
    val channelWebsiteUrl: String? = null,
    val boundInviteCode: String? = null,
    val shareText: String? = null,
    val showDisconnectProtection: Boolean? = null,
)
