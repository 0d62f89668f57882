/*
 * Holds one notification; every field except contentHtml must be present when read from JSON, and
 * contentHtml defaults to null.
 */
package com.at.welnonix.mine.entity.notification

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationItem(
    val id: String,
    val title: String,
    val summary: String,
    val type: String,
    val actionTarget: String,
    val coverImageUrl: String,
    val createdAt: Long,
    val updatedAt: Long,
    val contentHtml: String? = null
)
