package unnamed

/** A row of the node-select lists (SpeedNodeAdapter): the connectivity header, a section, a node. */
abstract class SpeedNode

/** The connectivity header row (its refresh button probes the tab again). */
object RadioNode : SpeedNode()

/** A node row with its display state. */
data class ConnectivityNode(
    val node: NodeCandidate,
    val disabled: Boolean,
    val selected: Boolean,
    val enabled: Boolean,
    val loading: Boolean,
    val pending: Boolean,
    val isSmartItem: Boolean,
) : SpeedNode()
