package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * The generated adapter requires inviteCode to be present and non-null.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class SubmitInviteCodeRequest(
    val inviteCode: String,
)
