package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
/**
 * 广告事件请求体，`eventId` 可选。
 */
@JsonClass(generateAdapter = true)
data class AdEventReq(
  val adId: String,
  val eventType: String,
  val eventId: String? = null
)
