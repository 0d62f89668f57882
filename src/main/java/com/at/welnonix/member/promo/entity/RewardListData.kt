/*
 * One page of reward records with its paging info; records default to empty.
 */
package com.at.welnonix.member.promo.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class RewardListData(
    val page: RewardPageData,
    val records: List<RewardRecordData> = emptyList()
)
