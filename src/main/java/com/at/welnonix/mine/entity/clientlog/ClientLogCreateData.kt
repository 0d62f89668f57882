/*
 * Payload with one required upload target, mapped to JSON by a generated adapter.
 */
package com.at.welnonix.mine.entity.clientlog


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ClientLogCreateData(
    val target: ClientLogUploadTarget
)
