package unnamed

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.at.welnonix.nav.ui.NavBrowseActivity
import kotlinx.coroutines.launch

// The parts of NodeSwitchCoroutine that wait; its built part (refreshModeList, the mode screen's app
// list load) is in src/main/java/unnamed/NodeSwitchCoroutine.kt. Each goes back there when what it
// names exists:
// - openNavBrowse: NavBrowseSetup (no file), NavBrowseActivity's viewModel (a Lazy there) with
//   initialized, initialText, initialFlag, load and collectUpdates (no member of NavCatalogViewModel);
// - forceRebuildIfStarted: CoreManager.state, ConnectionState.Started, TunnelSpeedController's
//   scheduleRebuild and resolveActivity (no member), logTunnelProbe's emphasize (its parameter is warn);
// - disconnectReissue: TunnelSpeedController.disconnectApi (no member);
// - checkNodeSwitch: NodeProbeResult (no file), TunnelSpeedController's probeNode and
//   clearLatestRebuild (no member).

internal suspend fun openNavBrowse(activity: NavBrowseActivity, text: String?, mode: Int) {
    NavBrowseSetup.prepare(activity)
    val viewModel = activity.viewModel
    val flag = mode == 1
    // The start arguments are applied only once per view model.
    if (!viewModel.initialized) {
        viewModel.initialized = true
        // A blank start text is stored as null, so it counts the same as no text.
        viewModel.initialText = if (text == null || text.isBlank()) null else text
        viewModel.initialFlag = flag
        // Both collectors run in viewModelScope, so they outlive this suspend call and stop only
        // when the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.load() }
        viewModel.viewModelScope.launch { viewModel.collectUpdates() }
    }
}

internal suspend fun TunnelSpeedController.forceRebuildIfStarted(
    context: Context,
    token: Int,
    nodeId: String,
) {
    // A newer session has replaced the one this probe belongs to, so its result must not trigger a
    // rebuild.
    if (sessionId.get() != token) return
    when (CoreManager.state(context)) {
        ConnectionState.Started -> {
            logTunnelProbe(
                context,
                token,
                "decision",
                "action=force-rebuild path=node-switch reason=probe-failed nodeId=" + nodeId,
                emphasize = true
            )
            // The rebuild time is recorded under stateLock before scheduling, so readers holding
            // the lock see it.
            synchronized(stateLock) { lastRebuildMillis = System.currentTimeMillis() }
            scheduleRebuild(context, resolveActivity(Activity::class.java))
        }
        else -> Unit
    }
}

internal suspend fun TunnelSpeedController.disconnectReissue(context: Context, token: Int) {
    // A failed disconnect is only logged, with emphasis, and never thrown to the caller.
    val failed = runCatching { TunnelSpeedController.disconnectApi() }.isFailure
    logTunnelProbe(
        context,
        token,
        "disconnect-api",
        "path=disconnect-reissue ok=${!failed}",
        emphasize = failed
    )
}

internal suspend fun TunnelSpeedController.checkNodeSwitch(context: Context, token: Int, nodeId: String) {
    try {
        when (probeNode(context, token)) {
            NodeProbeResult.Healthy ->
                logTunnelProbe(context, token, "decision", "action=keep path=node-switch", emphasize = false)
            NodeProbeResult.Failed -> forceRebuildIfStarted(context, token, nodeId)
            NodeProbeResult.Skipped -> Unit
        }
    } finally {
        // Runs even when the probe throws or is cancelled, so the pending rebuild marker is never
        // left set.
        clearLatestRebuild()
    }
}
