package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonClass

/**
 * @Description 连接指定节点的请求体
 */
@JsonClass(generateAdapter = true)
data class NodeConnectRequest(
  val nodeId: String,
)
