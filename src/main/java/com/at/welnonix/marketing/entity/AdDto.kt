/*
 * Describes one ad: its placement, asset and jump URLs, browse duration, popup mode and reward
 * settings. The first twelve properties must always be supplied, while the rest default to empty
 * strings, zero or null.
 */
package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class AdDto(
    val adId: String,
    val adType: String,
    val placement: String,
    val name: String,
    val contentType: String,
    val assetUrl: String,
    val jumpUrl: String,
    val browseDurationSec: Int,
    val popupMode: String,
    val rewardMode: String,
    val rewardId: String,
    val groupId: String,
    val icon: String = "",
    val title: String = "",
    val description: String = "",
    val dailyRewardLimit: Int = 0,
    val reward: AdRewardDto? = null,
    val remainingRewardCount: Int? = null,
    val weight: Int = 0,
)
