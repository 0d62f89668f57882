package unnamed

import com.at.welnonix.speed.ui.ModeSelectActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the load on the IO dispatcher and applies the result back on the caller's context. onDone
 * is called on every path, including a stale or destroyed screen, so the caller is always
 * released.
 */
internal suspend fun refreshModeList(activity: ModeSelectActivity, onDone: () -> Unit, token: Int) {
    val data = withContext(Dispatchers.IO) {
        SpeedModeApps.getApps(activity)
    }
    // A newer load may have started meanwhile; only the latest one updates the list.
    if (activity.isDestroyed || token != activity.loadToken) {
        onDone()
        return
    }
    activity.showAppList(data)
    activity.updateViewVisibility()
    onDone()
}
