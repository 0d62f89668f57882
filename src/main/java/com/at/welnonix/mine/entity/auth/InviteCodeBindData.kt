package com.at.welnonix.mine.entity.auth

import unnamed.tc1

/**
 * The user field has no default, so JSON without it is rejected.
 */
@tc1(generateAdapter = true)
data class InviteCodeBindData(
    val user: UserProfile,
)
