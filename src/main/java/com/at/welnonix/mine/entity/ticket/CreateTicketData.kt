/*
 * Pairs a TicketItem with a messageId, read and written by CreateTicketDataJsonAdapter.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTicketData(
    val ticket: TicketItem,
    val messageId: String,
)
