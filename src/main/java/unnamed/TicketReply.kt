package unnamed

/** One message of a ticket; [images] are the attachment URLs, [createdAt] in milliseconds. */
data class TicketReply(
    val id: String,
    val role: MessageRole,
    val content: String,
    val images: List<String>,
    val createdAt: Long,
    val nickname: String,
)
