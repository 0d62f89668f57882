package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonClass

/**
 * Disconnect response payload.
 */
@JsonClass(generateAdapter = true)
data class NodeDisconnectData(
  val success: Boolean = false,
)
