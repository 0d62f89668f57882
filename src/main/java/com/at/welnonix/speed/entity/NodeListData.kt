/*
 * Moshi-parsed node list: groups, a load-balance flag, and a reminder that defaults to null.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NodeListData(
    val groups: List<NodeGroupDto>,
    val loadBalance: Boolean,
    val reminder: String? = null
)
