/*
 * Drives the speed screen's connect flow and its observers as numbered coroutine blocks, and each
 * instance runs the one block its index picks. Observer blocks feed the state, user, entitlement,
 * website, share-text, billing and switch-prompt flows into collectors bound to the fragment. Each
 * observer block has a companion index that re-runs it under repeatOnLifecycle. The connect path
 * runs from the enabled-apps check (25) to node preparation (2), then to startProxy, which starts
 * the core under the tunnel lock and hands confirmation to the controller's scope. Blocks 0, 1, 2,
 * 17 and 25 check isAdded after suspending steps before touching the fragment.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.export.mine.INotificationService
import com.at.arknetprod2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welnonix.mobile.Profile

/**
 * Coroutine blocks run on behalf of [SpeedFragment]; [caseIndex] selects
 * which block this instance runs.
 */
internal class SpeedConnectLambda(
    private val viewModel: SpeedFragment,
    private val caseIndex: Int,
) : suspend () -> Any? {

    /** Runs this block in the owner's lifecycle scope (how the Java helpers start it). */
    fun launch(owner: LifecycleOwner): Job = owner.lifecycleScope.launch { invoke() }

    /**
     * The start step (MultiStepCoroutine kind 6, which waits with the merged file): the core is
     * started under the tunnel lock in a new session; a failure shows "disconnected" with the
     * select-failed text, a start that did not happen shows the state as it is, and a started
     * session is confirmed on the controller's scope.
     */
    private suspend fun startProxy(context: Context, app: Context, profile: Profile, activityClass: Class<*>, sid: String) {
        val code: Int
        try {
            // Both steps run inside one withTunnelLock call, and code is the value from
            // startNewSession, not anything returned by CoreManager.start.
            code = TunnelSpeedController.withTunnelLock {
                val session = TunnelSpeedController.startNewSession()
                CoreManager.start(context, profile, activityClass, sid)
                session
            }
        } catch (e: Throwable) {
            // Any throw from taking the session or starting the core lands here. The fragment is
            // updated only while attached, since showDisconnected reads string resources through
            // it.
            Logger3.error("doStartProxy failed: " + e.message, null)
            if (viewModel.isAdded) {
                viewModel.showDisconnected(
                    viewModel.getString(R.string.speed_vpn_disconnected),
                    viewModel.getString(R.string.speed_node_select_failed),
                    false
                )
            }
            return
        }
        // A negative session value is treated as no new start, so the text follows the core's
        // current status. For example, a core already Started shows connected with true, not
        // disconnected.
        if (code < 0) {
            if (viewModel.isAdded) {
                if (CoreManager.getStatus(context) == ServiceState.Started) {
                    viewModel.showDisconnected(viewModel.getString(R.string.speed_vpn_connected), null, true)
                } else {
                    viewModel.showDisconnected(viewModel.getString(R.string.speed_vpn_disconnected), null, false)
                }
            }
            return
        }
        // The application context is captured because the confirmation job runs on the
        // controller's scope, which is not cancelled when the fragment's lifecycle ends.
        val appContext = app.applicationContext
        TunnelSpeedController.scope.launch {
            try {
                TunnelSpeedController.confirmConnection(appContext, code)
            } finally {
                // endProbe sits in finally, so it follows confirmConnection whether that returns,
                // throws or is cancelled.
                TunnelSpeedController.endProbe()
            }
        }
    }

    override suspend operator fun invoke(): Any? = when (caseIndex) {

        // Indices 21 to 23 and any index without its own branch all end in requestConnect.
        21, 22, 23 -> viewModel.requestConnect()

        // Indices 0 and 1 run the same block, and block 2 starts them after a failed preparation.
        // The isAdded check guards rendering once selectUsNode has finished.
        0, 1 -> {
            TunnelSpeedController.selectUsNode(viewModel.requireContext())
            if (viewModel.isAdded) {
                viewModel.renderNodeInfo()
            } else Unit
        }

        5 -> {
            val stream = SpeedStateHolder.events
            // collect suspends for as long as the flow runs, so this block ends only when the flow
            // completes or when its repeatOnLifecycle wrapper cancels it.
            stream.collect(ModeCollector(viewModel, 1))
        }

        7 -> {
            val service = IMineService.get()
            val userFlow = service.user
            userFlow.collect(ModeCollector(viewModel, 2))
        }

        9 -> {
            val service = IMineService.get()
            val entitlement = service.entitlement
            entitlement.collect(ModeCollector(viewModel, 3))
        }

        11 -> {
            val service = IMineService.get()
            val url = service.channelWebsiteUrl
            url.collect(ModeCollector(viewModel, 4))
        }

        13 -> {
            val service = IMineService.get()
            val text = service.shareText
            text.collect(ModeCollector(viewModel, 5))
        }

        17 -> {
            // The fetch runs on IO, and runCatching turns any failure into null. setNodes then
            // gets an empty list rather than null.
            val nodes: List<String>? = withContext(Dispatchers.IO) { runCatching { INotificationService.get().fetchNotificationIds() }.getOrNull() }
            if (viewModel.isAdded) {
                SpeedStateHolder.setNodes(nodes ?: emptyList<String>())
            } else Unit
        }

        2 -> {
            // latch.await blocks its thread, so it is moved off the caller's dispatcher to IO.
            // When initialized is already true the wait is skipped.
            withContext(Dispatchers.IO) { if (!CoreManager.initialized) CoreManager.latch.await() }
            if (!viewModel.isAdded) {
                // fragment is gone, nothing to update
            } else {
                // selectNode's outcome chooses the path. Ready starts the proxy. Unavailable
                // without an alternative, and NoNode, both fall back to the US node and open node
                // selection. Unavailable with an alternative shows a dialog, and null does
                // nothing.
                when (val result = viewModel.selectNode()) {
                    PrepareResult.Ready -> {
                        // The attach check is repeated before requireContext, which throws
                        // IllegalStateException once the fragment is detached.
                        if (viewModel.isAdded) {
                            val profile = ContinuationUtils.getProfile(viewModel.requireContext())
                            // A null profile is shown the same way as a failed start: disconnected
                            // with the select-failed text.
                            if (profile != null) {
                                TunnelSpeedController.logProfileJson(profile, "before-start-main")
                                val app = viewModel.requireContext().applicationContext
                                val activityClass =
                                    TunnelSpeedController.resolveHomeActivity(viewModel.requireActivity().javaClass)
                                val modeLabel = TunnelSpeedController.buildModeTitle(
                                    context = viewModel.requireContext(),
                                )
                                val vpnContext = viewModel.requireContext()
                                // startProxy runs in its own coroutine, so this block returns
                                // without waiting for the core. That coroutine is cancelled with
                                // the fragment's lifecycle, but the confirmation step it launches
                                // is not.
                                viewModel.lifecycleScope.launch {
                                    startProxy(
                                        vpnContext,
                                        app,
                                        profile,
                                        activityClass,
                                        modeLabel,
                                    )
                                }
                            } else {
                                val disconnectedText = viewModel.getString(R.string.speed_vpn_disconnected)
                                viewModel.showDisconnected(
                                    disconnectedText,
                                    viewModel.getString(R.string.speed_node_select_failed),
                                    false,
                                )
                            }
                        } else Unit
                    }
                    is PrepareResult.Unavailable -> {
                        viewModel.showDisconnected(
                            viewModel.getString(R.string.speed_vpn_disconnected),
                            null,
                            false,
                        )
                        // With no alternative the flow falls back as for NoNode, but through block
                        // 0 instead of 1. The fallback runs in a separate coroutine, so navigation
                        // to node selection happens at once.
                        if (result.alternative == null) {
                            viewModel.lifecycleScope.launch {
                                SpeedConnectLambda(viewModel, 0)()
                            }
                            RoutePostcard.navigateWithContext(Router.build("/speed/node_select"), viewModel.requireContext(), 2)
                        } else {
                            viewModel.showNodeInvalidDialog(result)
                        }
                    }
                    PrepareResult.NoNode -> {
                        viewModel.showDisconnected(
                            viewModel.getString(R.string.speed_vpn_disconnected),
                            null,
                            false,
                        )
                        viewModel.lifecycleScope.launch {
                            SpeedConnectLambda(viewModel, 1)()
                        }
                        RoutePostcard.navigateWithContext(Router.build("/speed/node_select"), viewModel.requireContext(), 2)
                    }
                    null -> { /* nothing to do */ }
                }
            }
        }

        4 -> {
            val lifecycle = viewModel as LifecycleOwner
            // Even indices 4 to 16 each wrap the odd index just below them. The inner collect
            // starts on each move to STARTED and is cancelled when the fragment drops below
            // STARTED, so no collector runs while the fragment is stopped.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpeedConnectLambda(viewModel, 3)()
            }
        }
        3 -> {
            val service = IMineService.get()
            val policy = service.billingPolicy
            policy.collect(BillingPolicySync(viewModel, 0))
        }

        6 -> {
            val lifecycle = viewModel as LifecycleOwner
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpeedConnectLambda(viewModel, 5)()
            }
        }

        8 -> {
            val lifecycle = viewModel as LifecycleOwner
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpeedConnectLambda(viewModel, 7)()
            }
        }

        10 -> {
            val lifecycle = viewModel as LifecycleOwner
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpeedConnectLambda(viewModel, 9)()
            }
        }

        12 -> {
            val lifecycle = viewModel as LifecycleOwner
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpeedConnectLambda(viewModel, 11)()
            }
        }

        14 -> {
            val lifecycle = viewModel as LifecycleOwner
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpeedConnectLambda(viewModel, 13)()
            }
        }

        16 -> {
            val lifecycle = viewModel as LifecycleOwner
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpeedConnectLambda(viewModel, 15)()
            }
        }

        15 -> {
            val flow = TunnelSpeedController.switchPrompt
            flow.collect(BillingPolicySync(viewModel, 6))
        }

        18 -> TunnelSpeedController.runSmartSelect(viewModel.requireContext(), null)

        24 -> {
            // This matches blocks 0 and 1 but renders without the isAdded check, so the fragment
            // must still be attached after selectUsNode.
            TunnelSpeedController.selectUsNode(viewModel.requireContext())
            viewModel.renderNodeInfo()
        }

        20 -> viewModel.refreshNodeState()

        25 -> {
            val app = viewModel.requireContext().applicationContext
            // The enabled-packages set is read on IO. A missing or empty set counts as not
            // configured and leads to the mode-select screen instead of connecting.
            val done = withContext(Dispatchers.IO) { !PrefsHolder.getPrefs().getStringSet("speed_mode_apps.enabled_packages", null).isNullOrEmpty() }
            if (viewModel.isAdded) {
                if (!done) {
                    viewModel.showDisconnected(
                        viewModel.getString(R.string.speed_vpn_disconnected),
                        null,
                        false,
                    )
                    RoutePostcard.navigateWithContext(Router.build("/speed/mode_select"), viewModel.requireContext(), 2)
                } else {
                    // A configured set hands over to block 2 in a new coroutine on the fragment's
                    // scope.
                    viewModel.lifecycleScope.launch {
                        SpeedConnectLambda(viewModel, 2)()
                    }
                }
            } else Unit
        }

        // This block always returns false, and requireContext still throws IllegalStateException
        // if the fragment is detached.
        19 -> false.also { viewModel.requireContext() }

        else -> viewModel.requestConnect()
    }
}
