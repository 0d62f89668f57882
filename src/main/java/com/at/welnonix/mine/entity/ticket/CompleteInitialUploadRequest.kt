/*
 * Pairs a list of attachment ID strings with a requestId string.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteInitialUploadRequest(
    val attachmentIds: List<String>,
    val requestId: String,
)
