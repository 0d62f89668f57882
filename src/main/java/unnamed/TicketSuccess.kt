package unnamed

/** A created ticket; [imageUploadError] is set when the ticket stands but its images failed. */
data class TicketSuccess(
    val ticket: TicketResult,
    val imageUploadError: String?,
)
