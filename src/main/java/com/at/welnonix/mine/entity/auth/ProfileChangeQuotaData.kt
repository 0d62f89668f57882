/*
 * Pairs two required integers: a remaining count and its limit.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ProfileChangeQuotaData(
    val remaining: Int,
    val limit: Int
)
