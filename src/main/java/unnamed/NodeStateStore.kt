package unnamed

import com.at.welnonix.speed.entity.NodeListData
import kotlinx.coroutines.flow.MutableStateFlow

/** One node-select tab's data: the server list, the probed latencies, the smart state and the sections shown. */
data class NodeTabState(
    val listData: NodeListData? = null,
    val latencies: Map<String, Int> = emptyMap(),
    val smartState: SmartState = SmartFiltering,
    val sections: MutableList<SectionData> = ArrayList(),
)

/** The node-select screen's state per tab (FREE, PRO), each in its own flow. */
class NodeStateStore {
    private val flows = HashMap<SubscriptionTier, MutableStateFlow<NodeTabState>>()

    fun prepare(tab: SubscriptionTier) {
        flow(tab)
    }

    fun flow(tab: SubscriptionTier): MutableStateFlow<NodeTabState> =
        flows.getOrPut(tab) { MutableStateFlow(NodeTabState()) }

    fun state(tab: SubscriptionTier): NodeTabState = flow(tab).value

    fun smartState(tab: SubscriptionTier): SmartState = state(tab).smartState
}
