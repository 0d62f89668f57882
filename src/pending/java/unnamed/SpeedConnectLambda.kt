package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.at.welnonix.export.mine.IMineService
import com.at.arknetprod2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutine blocks run on behalf of [SpeedFragment]; [caseIndex] selects
 * which block this instance runs.
 */
internal class SpeedConnectLambda(
    private val viewModel: SpeedFragment,
    private val caseIndex: Int,
) : suspend () -> Any? {

    /**
     * Each caseIndex runs one block. Even indices 4 to 16 wrap the block at the index one below in
     * repeatOnLifecycle, and 2 and 25 can start other indices.
     */
    override suspend operator fun invoke(): Any? = when (caseIndex) {

        // Index 21 to 23 and any unmatched index all end in connectVpn.
        21, 22, 23 -> viewModel.connectVpn()

        0, 1 -> {
            TunnelSpeedController.selectUsNode(viewModel.requireContext())
            // selectUsNode may suspend, so the fragment can be detached by the time it returns.
            if (viewModel.isAdded) {
                viewModel.bindCurrentNode()
            }
        }

        5 -> {
            val stream = SpeedStateHolder.state.events
            // Each stream gets its own ModeCollector index, so these indices must stay distinct.
            stream.collect(ModeCollector(viewModel, 1))
        }

        7 -> {
            val service = IMineService.Companion.getInstance()
            val userFlow = service.user
            userFlow.collect(ModeCollector(viewModel, 2))
        }

        9 -> {
            val service = IMineService.Companion.getInstance()
            val entitlement = service.entitlement
            entitlement.collect(ModeCollector(viewModel, 3))
        }

        11 -> {
            val service = IMineService.Companion.getInstance()
            val url = service.channelWebsiteUrl
            url.collect(ModeCollector(viewModel, 4))
        }

        13 -> {
            val service = IMineService.Companion.getInstance()
            val text = service.shareText
            text.collect(ModeCollector(viewModel, 5))
        }

        17 -> {
            // A null result is stored as an empty list. Nothing is stored once the fragment is
            // detached.
            val nodes = withContext(Dispatchers.IO) { ServerProbeCoroutine(2, 6)() }
            if (viewModel.isAdded) {
                SpeedStateHolder.setNodes(nodes ?: emptyList())
            }
        }

        2 -> {
            withContext(Dispatchers.IO) { ProbeBlock(2, 2)() }
            // The IO probe can outlast the fragment, and requireContext below throws when it is
            // detached.
            if (!viewModel.isAdded) {
                // fragment is gone, nothing to update
            } else {
                when (val result = viewModel.checkNodeAvailability()) {
                    NodeReady -> {
                        // Checked again because checkNodeAvailability runs before this point and
                        // may have suspended.
                        if (viewModel.isAdded) {
                            val profile = ContinuationUtils.getProfile(viewModel.requireContext())
                            if (profile != null) {
                                TunnelSpeedController.logProfileJson(profile, "before-start-main")
                                val app = viewModel.requireContext().applicationContext
                                val activityClass =
                                    TunnelSpeedController.resolveActivity(viewModel.requireActivity().javaClass)
                                val modeLabel = TunnelSpeedController.buildModeTitle(
                                    ctx = viewModel.requireContext(),
                                )
                                val vpnContext = viewModel.requireContext()
                                // Launched rather than awaited, so this block ends while the
                                // connection steps continue in the fragment's scope.
                                viewModel.lifecycleScope.launch {
                                    MultiStepCoroutine(
                                        viewModel,
                                        vpnContext,
                                        app,
                                        profile,
                                        activityClass,
                                        modeLabel,
                                        6,
                                    )()
                                }
                            } else {
                                // With no profile there is nothing to connect, so the node-select
                                // failure is shown instead.
                                val disconnectedText = viewModel.getString(R.string.speed_vpn_disconnected)
                                viewModel.showDisconnected(
                                    disconnectedText,
                                    viewModel.getString(R.string.speed_node_select_failed),
                                    false,
                                )
                            }
                        }
                    }
                    is PromptReselect -> {
                        viewModel.showDisconnected(
                            viewModel.getString(R.string.speed_vpn_disconnected),
                            null,
                            false,
                        )
                        // Without an alternative node, index 0 picks a US node and the user goes
                        // to node selection. With one, the dialog lets the user choose.
                        if (result.alternative == null) {
                            viewModel.lifecycleScope.launch {
                                SpeedConnectLambda(viewModel, 0)()
                            }
                            RouteNavigator.navigate(viewModel.requireContext(), "/speed/node_select")
                        } else {
                            viewModel.showNodeInvalidDialog(result)
                        }
                    }
                    NodeMissing -> {
                        viewModel.showDisconnected(
                            viewModel.getString(R.string.speed_vpn_disconnected),
                            null,
                            false,
                        )
                        // Index 1 runs the same block as index 0.
                        viewModel.lifecycleScope.launch {
                            SpeedConnectLambda(viewModel, 1)()
                        }
                        RouteNavigator.navigate(viewModel.requireContext(), "/speed/node_select")
                    }
                    null -> { /* nothing to do */ }
                }
            }
        }

        4 -> {
            val lifecycle = viewModel as LifecycleOwner
            // The collection is cancelled when the fragment drops below STARTED and starts again
            // from a fresh collect when it returns.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SpeedConnectLambda(viewModel, 3)()
            }
        }
        3 -> {
            val service = IMineService.Companion.getInstance()
            val policy = service.billingPolicy
            policy.collect(ModeCollector(viewModel, 0))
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
            flow.collect(ModeCollector(viewModel, 6))
        }

        18 -> TunnelSpeedController.queryStatus(viewModel.requireContext(), null)

        24 -> {
            TunnelSpeedController.selectUsNode(viewModel.requireContext())
            // Unlike index 0 and 1, this runs without the isAdded check.
            viewModel.bindCurrentNode()
        }

        20 -> viewModel.syncUser()

        25 -> {
            val app = viewModel.requireContext().applicationContext
            // A false result leaves the VPN shown as disconnected and opens mode selection. A true
            // result runs the availability check at index 2.
            val done = withContext(Dispatchers.IO) { LogCollectionTask(app, 1)() }
            if (viewModel.isAdded) {
                if (!done) {
                    viewModel.showDisconnected(
                        viewModel.getString(R.string.speed_vpn_disconnected),
                        null,
                        false,
                    )
                    RouteNavigator.navigate(viewModel.requireContext(), "/speed/mode_select")
                } else {
                    viewModel.lifecycleScope.launch {
                        SpeedConnectLambda(viewModel, 2)()
                    }
                }
            }
        }

        // Always returns false. requireContext throws when the fragment is detached.
        19 -> false.also { viewModel.requireContext() }

        else -> viewModel.connectVpn()
    }
}
