package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonClass

/**
 * @Description 节点
 */
@JsonClass(generateAdapter = true)
data class NodeDto(
  val nodeId: String,
  val name: String,
  val ingress: String? = null,
  val logo: String? = null,
  val publicIp: String? = null,
  val testPort: Int = 0,
  val usageRatio: Int = 0,
  val autoSelect: Boolean = false,
  val weight: Int = 0,
  val nodeNo: Int? = null,
)
