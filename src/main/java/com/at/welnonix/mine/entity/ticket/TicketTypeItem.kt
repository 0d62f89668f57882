package com.at.welnonix.mine.entity.ticket

import unnamed.GenerateJsonAdapter

/**
 * Both fields are required; the adapter rejects absent or null values.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class TicketTypeItem(
    val type: String,
    val typeName: String,
)
