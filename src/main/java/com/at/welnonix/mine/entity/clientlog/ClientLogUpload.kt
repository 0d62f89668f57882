/*
 * Holds one client log upload record. Only id and status are required, and every other field is
 * null when its key is absent from the JSON.
 */
package com.at.welnonix.mine.entity.clientlog

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientLogUpload(
    val id: String,
    val status: String,
    val grantExpiresAt: Long? = null,
    val fileName: String? = null,
    val contentType: String? = null,
    val sizeBytes: Long? = null,
    val sha256: String? = null,
    val uploadExpiresAt: Long? = null,
    val claimedAt: Long? = null,
    val readyAt: Long? = null
)
