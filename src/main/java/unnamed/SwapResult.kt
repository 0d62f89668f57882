package unnamed

/** A swap's outcome and the new session it started (-1 when none). */
data class SwapResult(val kind: SwapOutcome, val session: Int)
