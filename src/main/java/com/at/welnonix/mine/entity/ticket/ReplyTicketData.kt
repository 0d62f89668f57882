/*
 * Pairs a required ticket with a required message in one JSON-mapped value.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReplyTicketData(
    val ticket: TicketItem,
    val message: TicketMessageItem,
)
