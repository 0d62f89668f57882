/*
 * Wraps one required password string for JSON through its Moshi adapter.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NodeCheckRequest(
    val password: String
)
