package unnamed

/** What handling an invalid credential did. */
enum class SwapOutcome { Switched, Rebuild, Skipped, Failed }
