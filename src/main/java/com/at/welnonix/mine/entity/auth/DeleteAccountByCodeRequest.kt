package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * Both fields are required and have no defaults.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class DeleteAccountByCodeRequest(
    val email: String,
    val code: String,
)
