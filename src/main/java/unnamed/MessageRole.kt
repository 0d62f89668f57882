package unnamed

/** Who wrote a ticket message. */
enum class MessageRole { USER, CUSTOMER_SERVICE }
