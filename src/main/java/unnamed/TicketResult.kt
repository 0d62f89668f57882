package unnamed

/** A ticket as the screens show it (TicketMapper.toTicketDetail). Times in milliseconds. */
data class TicketResult(
    @JvmField val id: String,
    @JvmField val type: TicketType,
    @JvmField val typeName: String,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val images: List<String>,
    @JvmField val status: TicketStatus,
    @JvmField val createdAt: Long,
    @JvmField val updatedAt: Long,
    @JvmField val closedAt: Long,
    @JvmField val replyCount: Int,
    @JvmField val messages: List<TicketReply>,
    @JvmField val canReply: Boolean,
    @JvmField val canClose: Boolean,
    @JvmField val userReplyLocked: Boolean,
)
