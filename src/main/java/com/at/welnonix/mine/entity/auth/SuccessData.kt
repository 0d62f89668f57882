package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * A missing or null success makes parsing fail rather than defaulting to false.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class SuccessData(
    val success: Boolean,
)
