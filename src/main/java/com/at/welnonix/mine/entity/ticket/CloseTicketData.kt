/*
 * Wraps a single TicketItem under the key ticket, read through CloseTicketDataJsonAdapter.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloseTicketData(
    val ticket: TicketItem,
)
