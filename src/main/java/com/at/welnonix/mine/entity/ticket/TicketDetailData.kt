package com.at.welnonix.mine.entity.ticket

import unnamed.GenerateJsonAdapter

/**
 * The adapter rejects this object if any field is missing or null.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class TicketDetailData(
    val ticket: TicketItem,
    val messages: List<TicketMessageItem>,
    val nextBeforeMessageId: String
)
