/*
 * Pairs a ticket type with its typeName, both required in JSON.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class TicketTypeItem(
    val type: String,
    val typeName: String,
)
