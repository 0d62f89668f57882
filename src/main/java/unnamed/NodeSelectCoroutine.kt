/*
 * Runs list refreshes for the node-selection screen inside coroutines and skips the work once the
 * activity is finishing or destroyed.
 */
package unnamed

import com.at.welnonix.speed.ui.NodeSelectActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class NodeSelectCoroutine(private val activity: NodeSelectActivity) {
    suspend fun checkTunnelState(): Boolean = withContext(Dispatchers.IO) {
        // Forces the object's initialization on the IO thread; the check always returns false.
        TunnelSpeedController // 仅触发对象初始化
        false
    }

    /**
     * 在 IO 线程检查状态，结果为真时刷新 FREE 与 PRO 列表
     */
    suspend fun loadAndSubmitFree() {
        val running = checkTunnelState()
        if (activity.isFinishing || activity.isDestroyed) return
        if (running) {
            activity.submitTabItems(SubscriptionTier.FREE)
            activity.submitTabItems(SubscriptionTier.PRO)
        }
    }

    /**
     * 合并脏标，批量刷新列表项
     */
    suspend fun flushDirtyTabs() {
        val dirties = activity.dirtyTabs
        // The 80 ms wait lets marks set in the meantime join this batch; if the activity is gone,
        // the marks stay uncleared.
        delay(80)
        if (activity.isFinishing || activity.isDestroyed) return
        // Snapshot and clear before submitting, so marks added during submission wait for the next
        // flush.
        val toFlush = dirties.toList()
        dirties.clear()
        for (tab in toFlush) {
            activity.submitTabItems(tab)
        }
    }
}
