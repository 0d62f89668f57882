/*
 * A Moshi-serialized profile record: only userId is required, and every other field has a default.
 */
package com.at.welnonix.mine.manager


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class UserProfileSnapshotEntry(
    val userId: String,
    val email: String? = null,
    val name: String? = null,
    val nickname: String? = null,
    val inviteCode: String? = null,
    val headImg: String? = null,
    val updatedAt: Long = 0L,
)
