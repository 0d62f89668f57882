package com.at.welnonix.speed

import android.os.Looper
import android.widget.FrameLayout
import com.at.welnonix.speed.ui.NodeSelectActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.MineRoutes
import standin.SpeedRoutes
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.ArkRouter
import unnamed.BaseUrlManager
import unnamed.ConnectivityNode
import unnamed.CoreManager
import unnamed.NetworkGuard
import unnamed.NodeRepository
import unnamed.PrefsHolder
import unnamed.RegionSection
import unnamed.RoutePostcard
import unnamed.Router
import unnamed.SmartPick
import unnamed.SpeedNodeAdapter
import unnamed.SubscriptionTier
import org.junit.Rule
import unnamed.AppIsolation
import android.app.Application
import org.robolectric.shadows.ShadowVpnService
import com.at.welnonix.main.ui.main.MainHomeActivity
import unnamed.AppGlobals
import unnamed.ContinuationUtils
import unnamed.LogRepository
import unnamed.TunnelSpeedController
import welnonix.shadow.CoreServiceHost

/** The node select screen opened by its route: the lists from the server, probed latencies, a pick stored, the PRO gate. */
@RunWith(RobolectricTestRunner::class)
class NodeSelectTest {
    @get:Rule val isolation = AppIsolation()

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        ArkRouter.application = app
        MineRoutes.get().reset()
        SpeedRoutes.get().reset()
        BaseUrlManager.ensureBaseUrl(null, "mobile", false)
        SpeedAccount.signIn("nina@example.com", "nina_01", "Secret123")
        NodeRepository.instance = NodeRepository()
        CoreManager.connection = null
        PrefsHolder.getPrefs().remove("speed_node_selection.nodeId")
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.smartBackupNodeId = null
    }

    private fun waitFor(what: String, state: () -> Any? = { null }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out waiting for $what: ${state()} toast=${ShadowToast.getTextOfLatestToast()}", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Binds the row at the adapter's position as the list would, and taps it. */
    private fun tap(adapter: SpeedNodeAdapter, item: Any) {
        val position = adapter.items.indexOf(item)
        val holder = adapter.onCreateViewHolder(FrameLayout(app), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens a section with a tap unless it is open already (the smart pick's section opens by itself). */
    private fun open(adapter: SpeedNodeAdapter, section: RegionSection) {
        if (!section.region.expanded) tap(adapter, section)
    }

    private fun rows(adapter: SpeedNodeAdapter) = adapter.items.filterIsInstance<ConnectivityNode>()

    @Test
    fun freeListWithLatenciesAndAPickIsStored() {
        RoutePostcard.navigateWithContext(Router.build("/speed/node_select"), app, 2)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NodeSelectActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(NodeSelectActivity::class.java, intent).setup().get()

        // Every free node that is online answers its test port (us-2 is offline), and the smart row shows the pick.
        val state = { activity.nodeStateStore.state(SubscriptionTier.FREE) }
        waitFor("latencies", state) { state().latencies.size == 3 }
        assertEquals(setOf("hk-1", "jp-1", "us-1"), state().latencies.keys)
        // A connect on loopback takes under a millisecond: it counts as 1 ms, as 0 stands for no answer.
        assertTrue(state().latencies.values.all { it >= 1 })
        waitFor("smart pick", state) { state().smartState is SmartPick }
        assertEquals((state().smartState as SmartPick).node.name, rows(activity.freeAdapter).first { it.isSmartItem }.node.name)
        val free = activity.freeAdapter
        assertEquals(listOf("智能选择", "亚洲", "美洲"), free.items.filterIsInstance<RegionSection>().map { it.region.title })

        // Opening 亚洲 lists its nodes with their latencies; a tap on jp-1 selects it.
        open(free, free.items.filterIsInstance<RegionSection>().first { it.region.key == "亚洲" })
        val jp = rows(free).first { it.node.id == "jp-1" }
        assertEquals(state().latencies["jp-1"], jp.node.latency)
        tap(free, jp)
        waitFor("switch done") { activity.pendingSwitchJob?.isCompleted == true }
        assertEquals("jp-1", NetworkGuard.nodeId)
        assertEquals("jp-1", PrefsHolder.getPrefs().getString("speed_node_selection.nodeId", null))
        assertTrue(rows(free).first { it.node.id == "jp-1" }.selected)

        // PRO rows are locked for an account without a paid membership: a tap selects nothing.
        val pro = activity.proAdapter
        waitFor("pro list") { pro.items.filterIsInstance<RegionSection>().isNotEmpty() }
        open(pro, pro.items.filterIsInstance<RegionSection>().first())
        val sg = rows(pro).first { it.node.id == "pro-sg-1" }
        assertTrue(sg.disabled)
        tap(pro, sg)
        assertEquals("jp-1", NetworkGuard.nodeId)
    }

    @Test
    fun pickWhileConnectedSwitchesTheRunningCore() = runBlocking {
        MineRoutes.get().setPaid("nina@example.com", System.currentTimeMillis() / 1000 + 86_400)
        ShadowVpnService.setPrepareResult(null)
        AppGlobals.serviceConfig = null
        val vpn = CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config())
        // Connected to jp-1, as the speed tab connects.
        NetworkGuard.nodeId = "jp-1"
        NetworkGuard.nodeInfo = null
        NetworkGuard.save(app)
        TunnelSpeedController.prepareConnection(app).getOrThrow()
        CoreManager.start(app, ContinuationUtils.getProfile(app)!!, MainHomeActivity::class.java, TunnelSpeedController.buildModeTitle(app))
        waitFor("Started") { CoreServiceHost.deliverStarts(app); CoreManager.isStarted(app) }
        val box = vpn.service.box

        RoutePostcard.navigateWithContext(Router.build("/speed/node_select"), app, 2)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(NodeSelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val free = activity.freeAdapter
        // The connected node's section is open; a tap on hk-1 goes to the core in place (switchNode, no rebuild).
        waitFor("hk-1 listed") { rows(free).any { it.node.id == "hk-1" } }
        LogRepository.clear()
        tap(free, rows(free).first { it.node.id == "hk-1" })
        waitFor("switch done", { LogRepository.flow.value.map { it.message } }) { activity.pendingSwitchJob?.isCompleted == true }
        assertEquals("hk-1", NetworkGuard.nodeInfo!!.id)
        assertTrue(LogRepository.flow.value.any { it.message == "switched outbound to 127.0.0.1:24111" })
        assertTrue("switched in place, no rebuild", box === vpn.service.box && CoreManager.isStarted(app))
        // the switch's confirmation ends its probe, so keepalive and credential checks run again
        waitFor("the switch's probe to end") { TunnelSpeedController.probeCount.get() == 0 }
        CoreManager.stop(app)
        waitFor("Stopped") { !CoreManager.isStarted(app) }
    }
}
