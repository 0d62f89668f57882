/*
 * Wraps a single required upload value, converted by a generated adapter.
 */
package com.at.welnonix.mine.entity.clientlog


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ClientLogGrantData(
    val upload: ClientLogUpload
)
