package com.at.welnonix.speed

import android.app.Application
import android.os.Looper
import com.at.arknetprod2.R
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.mine.ui.login.LoginActivity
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
import unnamed.AppGlobals
import unnamed.AppNetwork
import unnamed.ArkRouter
import unnamed.BaseUrlManager
import unnamed.CoreManager
import unnamed.InitSuccessResult
import unnamed.NetworkGuard
import unnamed.NodeRepository
import unnamed.ServiceState
import unnamed.SpeedFragment
import unnamed.AppIsolation
import unnamed.UserSessionManager
import welnonix.shadow.CoreServiceHost

/**
 * The speed tab from the main screen: a logged-out user's tap on the switch is sent to log in and
 * starts no tunnel.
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
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun openSpeedTab(): SpeedFragment {
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        home.binding.tabSpeed.performClick()
        val page = home.currentFragment as SpeedFragment
        // The page binds the core service (its state comes through that connection) as it opens.
        runUntil("the page bound to the core") { page.vpnHandle?.binder != null }
        return page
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
