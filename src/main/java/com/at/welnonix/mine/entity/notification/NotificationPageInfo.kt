/*
 * Paging counts that arrive with a notification list.
 */
package com.at.welnonix.mine.entity.notification

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationPageInfo(
    val page: Int,
    val pageSize: Int,
    val total: Int
)
