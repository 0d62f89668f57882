/*
 * Pairs one page of notifications with the paging information that describes it.
 */
package com.at.welnonix.mine.entity.notification

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationListData(
    val notifications: List<NotificationItem>,
    val page: NotificationPageInfo
)
