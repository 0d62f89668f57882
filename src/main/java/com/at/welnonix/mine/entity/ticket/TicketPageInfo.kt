/*
 * Holds paging counters page, pageSize and total, all required in JSON.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class TicketPageInfo(
    val page: Int,
    val pageSize: Int,
    val total: Int,
)
