package unnamed

/** One page of the ticket list. */
data class TicketPage(
    val tickets: List<TicketResult>,
    val page: Int,
    val pageSize: Int,
    val total: Int,
)
