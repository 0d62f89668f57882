package unnamed

/** A node the speed screens may connect to: id, display name, subtitle (ingress), measured latency, its group, whether it is a pro node, logo. */
data class NodeCandidate(
    val id: String,
    val name: String,
    val subtitle: String,
    val latency: Int,
    val groupName: String?,
    val pro: Boolean,
    val logo: String?,
)
