package unnamed

/** Who wrote a ticket message; TicketMessageAdapter reads ordinal 0 as the staff side, 1 as the user side. */
enum class MessageRole { CUSTOMER_SERVICE, USER }
