/*
 * Pairs a ClientLogUpload with a required URL string, plus headers and an expiry that default to
 * an empty map and 0.
 */
package com.at.welnonix.mine.entity.clientlog

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientLogUploadTarget(
    val upload: ClientLogUpload,
    val uploadUrl: String,
    val headers: Map<String, String> = emptyMap(),
    val expiresAt: Long = 0L
)
