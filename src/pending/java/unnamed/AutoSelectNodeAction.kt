/*
 * On click, dismisses the dialog and, while the activity is alive, picks a node with
 * `CommonUtils.smartBalanced`. The pick is made from the node list minus the nodes
 * `SpeedNodeSelection` marks invalid. The choice is then pushed into `NodeSelectActivity` and both
 * tiers' tabs are refreshed. A null list or no pick shows a toast and stops.
 */
package unnamed

import android.view.View
import android.widget.Toast
import com.at.welnonix.speed.entity.NodeDto
import com.at.welnonix.speed.entity.NodeListData
import com.at.welnonix.speed.ui.NodeSelectActivity
import com.at.arknetprod2.R

/** Picks the best node after leaving out invalid nodes and applies it to the activity. */
internal class AutoSelectNodeAction(
    private val dialog: StyledDialog,
    private val activity: NodeSelectActivity,
    private val selectedNode: NodeDto?,
    private val userPlan: SubscriptionTier,
    private val nodeList: NodeListData?,
) : ActionHandler2<View, Unit> {
    override fun onClick(view: View) {
        dialog.dismiss()
        if (!activity.isFinishing && !activity.isDestroyed) {
            val latestData = nodeList
            if (latestData == null) {
                Toast.makeText(activity, activity.getString(R.string.speed_lb_no_suitable_node), Toast.LENGTH_SHORT).show()
                return
            }
            // Read once, so the pick and the ping lookup for the chosen node use the same states.
            val planStatesSnapshot = activity.nodeStateStore.stateFor(userPlan).values
            val data = latestData.copy(
                groups = latestData.groups.map { group ->
                    group.copy(nodes = group.nodes.filterNot { SpeedNodeSelection.isInvalid(it.nodeId) })
                },
            )
            // Fall back to the unfiltered list when filtering removed every node
            val filtered = data.takeIf {
                // When the original list is also empty, the filtered copy is kept; it is just as
                // empty.
                it.groups.sumOf { group -> group.nodes.size } > 0 ||
                    latestData.groups.sumOf { group -> group.nodes.size } == 0
            }
            val selected = CommonUtils.smartBalanced(filtered ?: latestData, selectedNode, planStatesSnapshot)
            if (selected == null) {
                Toast.makeText(activity, activity.getString(R.string.speed_lb_no_suitable_node), Toast.LENGTH_SHORT).show()
                return
            }
            val nodeId = selected.nodeId
            // A blank or null name falls back to the node ID.
            val name = selected.name.takeIf { !StringUtils.isBlankOrNull(it) } ?: selected.nodeId
            val flag = selected.logo
            // A node with no recorded state gets ping 0.
            val nodePing = planStatesSnapshot[selected.nodeId] ?: 0
            // The group name is looked up in the unfiltered list.
            val groupName = CommonUtils.findGroupName(latestData, selected).orEmpty()
            val isMember = userPlan == SubscriptionTier.PRO
            val logoUrl = selected.logo

            val ad = AdItem2(
                nodeId,
                name,
                "",
                nodePing,
                groupName,
                isMember,
                logoUrl,
            )
            // Captured before `applySelection`, so `selectNode` receives the state from before the
            // change.
            val selectionSnapshot = NodeSelectActivity.captureSelectionState()
            activity.applySelection(selected, ad, userPlan, latestData)
            activity.selectNode(ad, selected.nodeId, selectionSnapshot)
            activity.submitTabItems(SubscriptionTier.FREE)
            activity.submitTabItems(SubscriptionTier.PRO)
        }
    }
}
