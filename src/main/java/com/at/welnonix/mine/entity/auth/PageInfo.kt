/*
 * Pagination position: page number, page size and total count, all required.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class PageInfo(
    val page: Int,
    val pageSize: Int,
    val total: Int
)
