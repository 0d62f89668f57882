/*
 * Wraps a single notification as the payload that NotificationDetailDataJsonAdapter reads and
 * writes.
 */
package com.at.welnonix.mine.entity.notification

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationDetailData(
    val notification: NotificationItem
)
