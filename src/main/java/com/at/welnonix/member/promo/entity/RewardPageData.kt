/*
 * Paging counters for a reward list: total, current page and page size.
 */
package com.at.welnonix.member.promo.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class RewardPageData(val total: Int, val page: Int, val pageSize: Int)
