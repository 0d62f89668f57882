/*
 * Applies a chosen node to the tunnel off the main thread. Afterwards it refreshes the speed
 * screen's node info, but only if that fragment is still attached.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppInitCoroutine(
    private val service: SpeedFragment,
    private val config: NodeChoice
) {

    suspend fun applyConfig(): Boolean {
        val appContext = service.requireContext().applicationContext
        if (CoreManager.isStarted(appContext)) {
            TunnelSpeedController.disconnectProxy(appContext)
        }
        TunnelSpeedController.applySelection(appContext, config)
        return true
    }

    suspend fun run() {
        val applied = withContext(Dispatchers.IO) {
            applyConfig()
        }
        // The fragment may have been detached while the IO work ran, so rendering is skipped in
        // that case.
        if (applied && service.isAdded) {
            service.renderNodeInfo()
        }
    }
}
