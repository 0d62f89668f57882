/*
 * Five required fields describing a client log file, each mapped to a JSON key of the same name.
 */
package com.at.welnonix.mine.entity.clientlog


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ClientLogCreateRequest(
    val requestId: String,
    val fileName: String,
    val contentType: String,
    val sizeBytes: Long,
    val sha256: String
)
