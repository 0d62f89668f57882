/*
 * Groups nodes under a name, with an optional description and a threshold default.
 */
package com.at.welnonix.speed.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class NodeGroupDto(
    val name: String,
    val description: String? = null,
    val threshold: Int = 0,
    val nodes: List<NodeDto>
)
