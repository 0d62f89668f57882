/*
 * Describes a file to upload: name, content type, byte size, and a checksumSha256 that defaults to
 * null.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class TicketUploadFile(
    val fileName: String,
    val contentType: String,
    val sizeBytes: Long,
    val checksumSha256: String? = null,
)
