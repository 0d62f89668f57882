/*
 * Carries one required valid flag, read and written through its Moshi adapter.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NodeCheckData(
    val valid: Boolean
)
