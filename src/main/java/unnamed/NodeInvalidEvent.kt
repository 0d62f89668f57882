package unnamed

/** The current node was refused (invalid credential); choice is the node proposed instead. */
data class NodeInvalidEvent(val nodeId: String, val nodeName: String, val choice: NodeChoice, val at: Long)
