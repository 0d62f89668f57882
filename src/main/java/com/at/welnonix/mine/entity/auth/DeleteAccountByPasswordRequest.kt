package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * The only field has no default, so a missing password fails parsing.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class DeleteAccountByPasswordRequest(
    val password: String,
)
