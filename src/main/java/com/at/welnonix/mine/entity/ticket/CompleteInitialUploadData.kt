/*
 * Holds the attachments list, read and written by CompleteInitialUploadDataJsonAdapter.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteInitialUploadData(
    val attachments: List<TicketAttachment>,
)
