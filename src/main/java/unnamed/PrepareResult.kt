package unnamed

/** What preparing a connection found: credentials ready, the node unavailable (with an alternative), or no node to use. */
sealed class PrepareResult {
    object Ready : PrepareResult()
    object NoNode : PrepareResult()
    data class Unavailable(val nodeId: String, val alternative: NodeChoice?) : PrepareResult()
}
