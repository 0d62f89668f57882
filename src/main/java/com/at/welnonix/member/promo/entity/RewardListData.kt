package com.at.welnonix.member.promo.entity

import unnamed.GenerateJsonAdapter

/**
 * page is required. records falls back to an empty list when absent.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class RewardListData(
    val page: RewardPageData,
    val records: List<RewardRecordData> = emptyList()
)
