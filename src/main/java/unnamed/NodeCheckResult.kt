package unnamed

/** Outcome of a credential check: the session, how long to wait before probing, whether the node is (now) usable. */
data class NodeCheckResult(val session: Int, val delayMs: Long, val valid: Boolean)
