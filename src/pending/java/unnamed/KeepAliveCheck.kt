/*
 * On the keepalive path, when checkStaleCredential reports that the slot needs checking and
 * getCredential returns null for it, a decision probe is logged and checkNodeCredential runs for
 * the same slot; otherwise nothing happens.
 */
package unnamed

import android.content.Context

/**
 * 保活路径的凭据检查：需要检查且当前没有可用凭据时，记录决策日志并重新检查节点凭据。
 */
class KeepAliveCheck(
    private val context: Context,
    private val slot: Int,
    private val intervalHours: Long
) {
    suspend fun run() {
        if (TunnelSpeedController.checkStaleCredential(slot, intervalHours, context, "keepalive")) {
            val credential = TunnelSpeedController.getCredential(context, slot, false)
            if (credential == null) {
                TunnelSpeedController.logTunnelProbe(
                    context,
                    slot,
                    "decision",
                    "action=check-credential path=keepalive failures=3",
                    true
                )
                TunnelSpeedController.checkNodeCredential(context, slot, "keepalive")
            }
        }
    }
}
