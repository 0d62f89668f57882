/*
 * Reply request body: content and requestId are required, and the upload fields default to null.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReplyTicketRequest(
    val content: String,
    val requestId: String,
    val uploadBatchId: String? = null,
    val attachmentIds: List<String>? = null,
)
