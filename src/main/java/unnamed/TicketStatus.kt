package unnamed

/** Whose turn it is on a ticket; WAITING_USER shows the reply badge. */
enum class TicketStatus { WAITING_SUPPORT, WAITING_USER, CLOSED }
