/*
 * Request carrying three required string ids: groupId, adId and clientClaimId.
 */
package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class RewardClaimReq(
    val groupId: String,
    val adId: String,
    val clientClaimId: String
)
