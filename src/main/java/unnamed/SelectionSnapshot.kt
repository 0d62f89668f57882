package unnamed

/** NetworkGuard's selection fields, captured before a switch so a failed switch can put them back. */
data class SelectionSnapshot(
    val nodeId: String,
    val nameRes: Int,
    val name: String?,
    val subtitleRes: Int,
    val subtitle: String?,
    val logo: String?,
    val smartBackupNodeId: String?,
    val groupName: String?,
    val isPro: Boolean,
)

/** A switch the smart selection proposes while connected; fromSmart: it comes from the smart pick. */
data class SwitchRequest(val item: NodeCandidate, val fromSmart: Boolean)
