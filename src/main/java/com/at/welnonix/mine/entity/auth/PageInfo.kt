package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * All three counts are required; JSON null or absence fails parsing.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class PageInfo(
    val page: Int,
    val pageSize: Int,
    val total: Int
)
