package com.at.welnonix.member.promo.entity

import unnamed.GenerateJsonAdapter

/**
 * All three fields lack defaults, so each must be present in the JSON.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class RewardPageData(val total: Int, val page: Int, val pageSize: Int)
