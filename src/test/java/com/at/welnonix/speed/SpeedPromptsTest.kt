package com.at.welnonix.speed

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.at.arknetprod2.R
import com.at.welnonix.main.ui.main.MainHomeActivity
import java.time.Duration
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.AppIsolation
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import standin.MineRoutes
import standin.SpeedRoutes
import standin.StandInServer
import unnamed.AppGlobals
import unnamed.AppNetwork
import unnamed.ArkRouter
import unnamed.BaseUrlManager
import unnamed.ContinuationUtils
import unnamed.CoreManager
import unnamed.EntitlementChangedDialog
import unnamed.InitSuccessResult
import unnamed.NetworkGuard
import unnamed.NodeRepository
import unnamed.PrefsHolder
import unnamed.PrepareResult
import unnamed.ProxyModeHolder
import unnamed.ScopeMode
import unnamed.ServiceState
import unnamed.SpeedFragment
import unnamed.TunnelSpeedController
import unnamed.UserSessionManager
import welnonix.shadow.CoreServiceHost

/**
 * The speed tab's prompts: the billing policy running out while the tunnel is up (BillingPolicySync
 * kind 0) and a node the server refuses with 4011 when connecting.
 */
@RunWith(RobolectricTestRunner::class)
class SpeedPromptsTest {
    @get:Rule val isolation = AppIsolation()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ArkRouter.application = app
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        assertTrue(runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) } is InitSuccessResult)
        MineRoutes.get().reset()
        SpeedRoutes.get().reset()
        // The account is made paid only after sign-in, and fetchUserInfo then reads the user info
        // after that change.
        runBlocking { SpeedAccount.signIn("eve@example.com", "eve_01", "Secret123") }
        MineRoutes.get().setPaid("eve@example.com", System.currentTimeMillis() / 1000 + 86_400)
        runBlocking { UserSessionManager.instance.fetchUserInfo() }
        NodeRepository.instance = NodeRepository()
        // Invalid-node marks are cleared in prefs and in NetworkGuard, and the smart node selected
        // and saved, so each test starts with no node marked invalid.
        PrefsHolder.getPrefs().remove("speed_node_selection.invalidNodeIds")
        NetworkGuard.invalidNodeIds = emptySet<String>()
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.nodeInfo = null
        NetworkGuard.smartBackupNodeId = null
        NetworkGuard.save(app)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        CoreManager.connection = null
        AppGlobals.serviceConfig = null
        CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        // Resetting MineRoutes drops the paid state so it does not carry into the next test.
        CoreManager.stop(app)
        UserSessionManager.instance.logout()
        MineRoutes.get().reset()
    }

    private fun runUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            CoreServiceHost.deliverStarts(app)
            // idleFor advances the looper clock by 50 ms, so delayed tasks come due, not only
            // those already queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The latest toast goes into the timeout message, showing what the app last reported.
            assertTrue("timed out waiting for $what (" + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun openSpeedTab(): SpeedFragment {
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        home.binding.tabSpeed.performClick()
        val page = home.currentFragment as SpeedFragment
        // The page's state comes through its bound core handle, so tests wait for the binder
        // before acting.
        runUntil("the page bound to the core") { page.vpnHandle?.binder != null }
        return page
    }

    @Test
    fun policyRunningOutWhileConnectedDisconnectsAndShowsTheEntitlementDialog() {
        val page = openSpeedTab()
        // The connection is prepared directly, not through the switch; it must report Ready before
        // the core starts with the saved profile.
        assertEquals(PrepareResult.Ready, runBlocking { TunnelSpeedController.prepareConnection(app).getOrThrow() })
        CoreManager.start(app, ContinuationUtils.getProfile(app)!!, MainHomeActivity::class.java, TunnelSpeedController.buildModeTitle(app))
        runUntil("Started") { page.vpnHandle!!.getState() == ServiceState.Started }

        // The subscription ends on the server; the app's next policy read no longer allows connecting.
        MineRoutes.get().reset()
        runBlocking { UserSessionManager.instance.fetchUserInfo() }
        // Waits until the dialog with that tag exists and is showing; a missing fragment or dialog
        // counts as not yet.
        runUntil("the entitlement dialog") {
            (page.childFragmentManager.findFragmentByTag("entitlement_changed_dialog") as EntitlementChangedDialog?)?.dialog?.isShowing == true
        }
        val dialog = page.childFragmentManager.findFragmentByTag("entitlement_changed_dialog") as EntitlementChangedDialog
        assertEquals(app.getString(R.string.speed_entitlement_exhausted_content),
            dialog.dialog!!.findViewById<TextView>(R.id.tvContent)!!.text.toString())
        // The core is expected to stop after the dialog appears; the test only waits for that.
        runUntil("Stopped") { CoreManager.getStatus(app) == ServiceState.Stopped }
    }

    @Test
    fun nodeRefusedWith4011IsMarkedInvalidAndThePromptOffersAnother() {
        // The user picked a node that the server answers 4011 (offline) for; in smart mode (an earlier test may leave chosen apps).
        ProxyModeHolder.mode = ScopeMode.SMART
        // The chosen node is saved so the tab reads it when it opens.
        NetworkGuard.nodeId = "us-2"
        NetworkGuard.save(app)
        val page = openSpeedTab()
        // The tab's connect (VPN consent already given): the entitlement check, then the node's credentials.
        page.lifecycleScope.launch { page.requestConnect() }
        runUntil("the node-invalid prompt") { page.nodeInvalidDialog?.isShowing == true }
        // The refused node is marked invalid before the prompt is read.
        assertTrue(NetworkGuard.isInvalid("us-2"))
        val dialog = page.nodeInvalidDialog!!
        val message = dialog.findViewById<TextView>(R.id.tvMessage)!!.text.toString()
        assertTrue(message, message.startsWith("当前节点不可用，推荐切换到 "))
        // Behind the prompt the page still shows disconnected, since no tunnel was started.
        assertEquals(app.getString(R.string.speed_vpn_disconnected), page.binding!!.tvVpnStatus.text.toString())

        // Confirming takes the offered node.
        dialog.findViewById<TextView>(R.id.btnConfirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // The node taken on confirm is neither the refused one nor a smart node.
        assertTrue(NetworkGuard.nodeId != "us-2" && !NetworkGuard.isSmartNode(NetworkGuard.nodeId))
        // Confirming only changes the selection; the core stays stopped.
        assertEquals(ServiceState.Stopped, CoreManager.getStatus(app))
    }
}
