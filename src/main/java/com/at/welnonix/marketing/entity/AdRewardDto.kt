package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
/**
 * 广告奖励信息 DTO。
 */
@JsonClass(generateAdapter = true)
data class AdRewardDto(
  val rewardType: String = "",
  val name: String = "",
  val rewardDurationDays: Int = 0,
  val rewardTrafficBytes: Long = 0,
  val rewardDurationHours: Int = 0
)
