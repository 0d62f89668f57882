/*
 * Wraps the single required upload target for a ticket upload.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResignTicketUploadData(
    val upload: TicketUploadTarget,
)
