package com.at.welnonix.mine.entity.ticket

import unnamed.GenerateJsonAdapter

/**
 * An absent ticketTypes becomes an empty list; the adapter rejects a JSON null.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class TicketTypeListData(
    val ticketTypes: List<TicketTypeItem> = emptyList(),
)
