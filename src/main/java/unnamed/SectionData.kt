package unnamed

/** A section of a node-select tab: a server group (or "smart"), its rows and whether it is open. */
data class SectionData(val key: String, val title: String, val nodes: List<NodeCandidate>, val expanded: Boolean)
