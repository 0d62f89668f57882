package unnamed

/** A node the speed screens may connect to: id, display name, subtitle (ingress), measured latency, its group, whether it is a pro node, logo; on the node-select lists also its flag and whether its group is over the load threshold. */
data class NodeCandidate(
    val id: String,
    val name: String,
    val subtitle: String,
    val latency: Int,
    val groupName: String?,
    val pro: Boolean = false,
    val logo: String? = null,
    val flagRes: Int = 0,
    val overloaded: Boolean = false,
)
