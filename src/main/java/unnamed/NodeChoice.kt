package unnamed

/** A node picked to replace a failed one (TunnelSpeedController.findAlternative). */
data class NodeChoice(
    val nodeId: String,
    val name: String,
    val latency: Int,
    val groupName: String,
    val logo: String?,
)
