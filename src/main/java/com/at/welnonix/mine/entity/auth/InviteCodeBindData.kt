/*
 * Wraps a single required UserProfile under the JSON member named user.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class InviteCodeBindData(
    val user: UserProfile,
)
