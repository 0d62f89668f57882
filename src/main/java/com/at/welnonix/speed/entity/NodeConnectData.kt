/*
 * Holds a node's connection details; securityConfig and tlsServerName have defaults, so JSON may
 * omit them, while every other field is required.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NodeConnectData(
    val ingress: String,
    val listenPort: Int,
    val password: String,
    val proto: String,
    val publicIp: String,
    val security: String,
    val securityConfig: NodeSecurityConfig? = null,
    val tlsServerName: String = ""
)
