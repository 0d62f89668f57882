package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * Both counts are required; the adapter rejects null or missing values.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class ProfileChangeQuotaData(
    val remaining: Int,
    val limit: Int
)
