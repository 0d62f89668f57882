package unnamed

import com.at.welnonix.speed.ui.NodeSelectActivity

/** The node switch of NodeSelectActivity (speed area), formerly in PromoLoadJob. */
class NodeLoadJob {
    suspend fun runNodeLoad(
        activity: NodeSelectActivity,
        node: NodeCandidate,
        nodeTag: String,
        target: SelectionSnapshot,
        cacheKey: String,
        retryOnFail: Boolean
    ) {
        try {
            val ok = TunnelSpeedController.applyNode(activity, node, nodeTag)
            // A failed apply with retry enabled and an invalid tag puts the target selection state
            // back before returning.
            if (!ok && retryOnFail && NetworkGuard.isInvalid(nodeTag)) {
                activity.restoreSelection(target)
            }
            if (!ok || activity.isFinishing || activity.isDestroyed) return
            activity.refreshSmartPreview(SubscriptionTier.FREE)
            activity.refreshSmartPreview(SubscriptionTier.PRO)
        } finally {
            // Clear the pending id only if it still names this load, so a newer switch started
            // meanwhile keeps its marker.
            if (activity.pendingSwitchNodeId == cacheKey) {
                activity.pendingSwitchNodeId = null
            }
            // The finally block also runs on failure and cancellation, so the tabs are refreshed
            // on every exit unless the activity is going away.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.refreshSmartPreview(SubscriptionTier.FREE)
                activity.refreshSmartPreview(SubscriptionTier.PRO)
                activity.submitTabItems(SubscriptionTier.FREE)
                activity.submitTabItems(SubscriptionTier.PRO)
            }
        }
    }
}
