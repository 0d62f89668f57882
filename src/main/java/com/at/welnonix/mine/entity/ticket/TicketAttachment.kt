/*
 * Attachment metadata with all six fields required, and the size and URL expiry held as Long.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketAttachment(
    val id: String,
    val fileName: String,
    val contentType: String,
    val sizeBytes: Long,
    val url: String,
    val urlExpiresAt: Long,
)
