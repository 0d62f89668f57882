/*
 * Holds one ticket's fields, read and written as JSON through a Moshi-generated adapter.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
/**
 * Defaults let the JSON omit description, images and userReplyLocked, while every earlier field
 * must be present.
 */
@JsonClass(generateAdapter = true)
data class TicketItem(
    val id: String,
    val userId: String,
    val type: String,
    val title: String,
    val status: String,
    val createdAt: Long,
    val updatedAt: Long,
    val closedAt: Long,
    val canReply: Boolean,
    val canClose: Boolean,
    val pendingAttachments: Int,
    val description: String = "",
    val images: List<TicketAttachment> = emptyList(),
    val userReplyLocked: Boolean = false
)
