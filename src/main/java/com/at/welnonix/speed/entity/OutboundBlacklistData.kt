/*
 * Two string lists, each taking an empty default when omitted from JSON.
 */
package com.at.welnonix.speed.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
public data class OutboundBlacklistData(
    val ips: List<String> = emptyList(),
    val domains: List<String> = emptyList(),
)
