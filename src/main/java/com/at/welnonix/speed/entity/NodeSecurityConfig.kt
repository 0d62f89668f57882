/*
 * Holds three strings that its generated adapter requires in JSON.
 */
package com.at.welnonix.speed.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
public data class NodeSecurityConfig(
    val publicKey: String,
    val serverName: String,
    val shortId: String,
)
