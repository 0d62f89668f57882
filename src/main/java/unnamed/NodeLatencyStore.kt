package unnamed

/** Where NodePortProbe hands each node's measured latency (ms). */
fun interface NodeLatencyStore {
    fun update(nodeId: String, ms: Int)
}
