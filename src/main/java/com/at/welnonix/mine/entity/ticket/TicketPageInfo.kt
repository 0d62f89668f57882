package com.at.welnonix.mine.entity.ticket

import unnamed.GenerateJsonAdapter

/**
 * page, pageSize and total are all required and have no defaults.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class TicketPageInfo(
    val page: Int,
    val pageSize: Int,
    val total: Int,
)
