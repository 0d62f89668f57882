/*
 * Groups one ticket, its message list and nextBeforeMessageId into a Moshi-mapped value.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class TicketDetailData(
    val ticket: TicketItem,
    val messages: List<TicketMessageItem>,
    val nextBeforeMessageId: String
)
