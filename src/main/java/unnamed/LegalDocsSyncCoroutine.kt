/*
 * Suspend wrappers that run TunnelSpeedController's stale screen-on check and rebuild drain with
 * one fixed context.
 */
package unnamed

import android.content.Context

internal class LegalDocsSyncCoroutine(private val ctx: Context) {

    suspend fun screenOnGuard() {
        try {
            TunnelSpeedController.checkStaleScreenOn(ctx)
        } finally {
            TunnelSpeedController.screenOnCheckRunning.set(false)
        }
    }

    suspend fun runRebuildLoop() {
        TunnelSpeedController.drainRebuilds(ctx)
    }

    suspend fun runRebuildLoopAgain() {
        TunnelSpeedController.drainRebuilds(ctx)
    }
}
