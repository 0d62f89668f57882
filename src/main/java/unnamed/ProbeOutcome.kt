package unnamed

/** Result of confirming a fresh connection. */
enum class ProbeOutcome { Confirmed, Failed, Skipped }
