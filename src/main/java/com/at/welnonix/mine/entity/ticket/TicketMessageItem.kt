package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

/**
 * 工单消息项。
 *
 * @property id 消息 ID。
 * @property authorRole 发送者角色。
 * @property authorId 发送者 ID。
 * @property content 消息内容。
 * @property createdAt 创建时间。
 * @property attachments 附件列表。
 * @property replyPersonId 回复人 ID。
 * @property replyPersonNickname 回复人昵称。
 */
@JsonClass(generateAdapter = true)
data class TicketMessageItem(
    val id: String,
    val authorRole: String,
    val authorId: Long,
    val content: String,
    val createdAt: Long,
    val attachments: List<TicketAttachment> = emptyList(),
    val replyPersonId: String? = null,
    val replyPersonNickname: String? = null
)
