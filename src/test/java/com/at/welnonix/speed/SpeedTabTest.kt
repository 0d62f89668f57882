package com.at.welnonix.speed

import android.app.Application
import android.os.Looper
import com.at.arknetprod2.R
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.mine.ui.login.LoginActivity
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import standin.MineRoutes
import standin.SpeedRoutes
import standin.StandInServer
import standin.UpdateRoutes
import unnamed.AppGlobals
import unnamed.AppNetwork
import unnamed.ArkRouter
import unnamed.BaseUrlManager
import unnamed.CoreManager
import unnamed.InitSuccessResult
import unnamed.NetworkGuard
import unnamed.NodeRepository
import unnamed.ProxyModeHolder
import unnamed.ScopeMode
import unnamed.ServiceState
import unnamed.SpeedFragment
import unnamed.AppIsolation
import unnamed.UserSessionManager
import welnonix.shadow.CoreServiceHost
import welnonix.shadow.ShadowBox

/**
 * The speed tab from the main screen: the switch connects through the app's VPN service (Starting,
 * then Started with the node, the mode and the traffic an app's download makes) and disconnects again; a
 * logged-out user is sent to log in.
 */
@RunWith(RobolectricTestRunner::class)
class SpeedTabTest {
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
        UserSessionManager.instance.logout()
        NodeRepository.instance = NodeRepository()
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.nodeInfo = null
        NetworkGuard.smartBackupNodeId = null
        // The mode is the process's (ModeSelectTest leaves the specified apps, whose connect asks for apps first).
        ProxyModeHolder.mode = ScopeMode.SMART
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
        CoreManager.stop(app)
        UserSessionManager.instance.logout()
    }

    private fun runUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            CoreServiceHost.deliverStarts(app)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            assertTrue("timed out waiting for $what (${seen()})", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private var shown: SpeedFragment? = null

    /** What the page and the core show, for a failure's message. */
    private fun seen(): String {
        val page = shown
        val views = page?.binding
        return "status ${views?.tvVpnStatus?.text}, switch checked ${views?.switchVpn?.isChecked} enabled " +
            "${views?.switchVpn?.isEnabled}, toggling ${page?.switchState?.toggling}, handle ${page?.vpnHandle?.state}, " +
            "core ${CoreManager.getStatus(app)}, logged in ${UserSessionManager.instance.isLoggedIn}, " +
            "toast ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}, next activity ${shadowOf(app).peekNextStartedActivity()}, " +
            "vpn consent ${android.net.VpnService.prepare(app)}, started services ${shadowOf(app).peekNextStartedService()}"
    }

    private fun openSpeedTab(): SpeedFragment {
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        home.binding.tabSpeed.performClick()
        val page = home.currentFragment as SpeedFragment
        shown = page
        // The page binds the core service (its state comes through that connection) as it opens.
        runUntil("the page bound to the core") { page.vpnHandle?.binder != null }
        // The page reads the core's state 320 ms after it shows; a tap while the switch still
        // animates (250 ms) is undone by that read, so the test lets it pass first, as a user would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return page
    }

    @Test
    fun switchConnectsWithTheNodeAndDisconnects() {
        runBlocking { SpeedAccount.signIn("tab@example.com", "tab_01", "Secret123") }
        MineRoutes.get().setPaid("tab@example.com", System.currentTimeMillis() / 1000 + 86_400)
        val page = openSpeedTab()
        val views = page.binding!!
        assertEquals(app.getString(R.string.speed_vpn_disconnected), views.tvVpnStatus.text.toString())

        views.switchVpn.performClick()
        runUntil("Starting") { views.tvVpnStatus.text.toString() == app.getString(R.string.speed_connecting) }
        runUntil("Started") { views.tvVpnStatus.text.toString() == app.getString(R.string.speed_vpn_connected) }
        assertEquals(ServiceState.Started, CoreManager.getStatus(app))
        assertTrue(views.switchVpn.isChecked)
        val node = NetworkGuard.nodeInfo!!
        assertEquals("the node's credentials come from the server", 1, SpeedRoutes.get().credentials.size)
        assertEquals(NetworkGuard.getTitle(app), views.tvNodeTitle.text.toString())
        assertEquals(app.getString(R.string.speed_mode_smart), views.tvModeTitle.text.toString())
        assertTrue(node.id.isNotEmpty())
        // An app's download goes into the VPN (the core's inbound) and out through the node: the
        // tab's readings are the bytes the core carried (the page's first sample only starts the clock).
        val vpn = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", ShadowBox.inboundPort()))
        var lastDownload = 0L
        runUntil("the download shown as traffic") {
            if (System.currentTimeMillis() - lastDownload > 1000) {
                lastDownload = System.currentTimeMillis()
                val apk = URL("https://zz1.relay-one.example:14215" + UpdateRoutes.APK_PATH).openConnection(vpn).getInputStream().use { it.readBytes() }
                assertEquals(UpdateRoutes.APK.size, apk.size)
            }
            views.tvDownValue.text.toString() != "0"
        }
        assertTrue(views.tvUpValue.text.toString() != "0")

        views.switchVpn.performClick()
        runUntil("Stopped") { views.tvVpnStatus.text.toString() == app.getString(R.string.speed_vpn_disconnected) }
        runUntil("the credentials revoked") { SpeedRoutes.get().credentials.isEmpty() }
        assertEquals(ServiceState.Stopped, CoreManager.getStatus(app))
        assertEquals("0", views.tvUpValue.text.toString())
    }

    @Test
    fun loggedOutSwitchGoesToLogIn() {
        val page = openSpeedTab()
        val views = page.binding!!
        views.switchVpn.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(!views.switchVpn.isChecked)
        assertEquals(app.getString(R.string.speed_vpn_disconnected), views.tvVpnStatus.text.toString())
        assertEquals(ServiceState.Stopped, CoreManager.getStatus(app))
    }
}
