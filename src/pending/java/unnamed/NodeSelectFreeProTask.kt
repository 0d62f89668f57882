package unnamed

import com.at.welnonix.speed.ui.NodeSelectActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * kind == 0: applies the smart result's display node and returns the result.
 * Otherwise: applies the smart result, applies the display node on the IO dispatcher
 * and, on success, resets the switch prompt and refreshes the FREE and PRO tabs.
 */
class NodeSelectFreeProTask(private val activity: NodeSelectActivity, private val smart: SmartResult, private val kind: Int) {

    /**
     * kind 0 returns applyNode's result; every other kind returns Unit.
     */
    suspend fun execute(): Any? = if (kind == 0) NodeSwitcher.applyNode(activity, smart.displayNode, smart.displayNode.id) else {
        NodeSwitcher.applySmartResult(activity, smart)
        // applyNode runs on the IO dispatcher, and the UI updates below run back on the caller's
        // context.
        if (withContext(Dispatchers.IO) {
            NodeSwitcher.applyNode(activity, smart.displayNode, smart.displayNode.id)
        }) {
            // The activity may have finished while applyNode ran; skip all view updates then.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.lastSwitchPromptKey = null
                activity.logTabState(NodeCategory.FREE)
                activity.logTabState(NodeCategory.PRO)
                activity.submitTabItems(NodeCategory.FREE)
                activity.submitTabItems(NodeCategory.PRO)
            }
        }

        Unit
    }
}
