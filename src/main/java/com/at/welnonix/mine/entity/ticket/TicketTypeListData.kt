/*
 * Wraps a list of ticket types that defaults to empty when absent.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class TicketTypeListData(
    val ticketTypes: List<TicketTypeItem> = emptyList(),
)
