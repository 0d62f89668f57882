/*
 * Drives the main screen under Robolectric against StandInServer to check the server-unavailable
 * dialog. A 503 on the speed tab's connect call must raise the dialog and leave the VPN status
 * disconnected. A later main screen must start without that dialog, and two requests in a row must
 * add it once. ServerProbeCoroutine must report a down host as Unavailable and a live one as
 * Available. The tests run in name order, so the a_, b_ and c_ prefixes make b_ follow a_.
 */
package com.at.welnonix.main

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.at.arknetprod2.R
import com.at.welnonix.export.main.IMainService
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.speed.SpeedAccount
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import standin.MineRoutes
import standin.SpeedRoutes
import standin.StandInServer
import unnamed.AppIsolation
import unnamed.AppNetwork
import unnamed.ArkRouter
import unnamed.BaseUrlManager
import unnamed.ConnectionState
import unnamed.InitSuccessResult
import unnamed.NetworkAvailability
import unnamed.NetworkGuard
import unnamed.NodeRepository
import unnamed.ProxyModeHolder
import unnamed.ScopeMode
import unnamed.ServerProbeCoroutine
import unnamed.ServerUnavailableDialog
import unnamed.UserSessionManager

/**
 * The server-unavailable dialog on the main screen: the speed tab's connect meets a server that
 * answers 5xx and the main screen shows the dialog; the probe's rules; a request left by one test
 * does not reach the next test's main screen.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ServerUnavailableTest {
    @get:Rule val isolation = AppIsolation()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = StandInServer.get()

    /**
     * The server's down hosts and failing paths are cleared before ensureBaseUrl, so confirmation
     * never meets an earlier test's failures. The success is asserted because confirmedHost relies
     * on a confirmed URL. The steps after it set a signed-out user, a new NodeRepository, the
     * smart-us node in SMART mode, a null VPN prepare result (so VpnService.prepare asks for no
     * consent) and a granted notification permission, all before any activity is built.
     */
    @Before
    fun setUp() {
        ArkRouter.application = app
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        server.downHosts.clear()
        server.failingPaths.clear()
        assertTrue(runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) } is InitSuccessResult)
        MineRoutes.get().reset()
        SpeedRoutes.get().reset()
        UserSessionManager.instance.logout()
        NodeRepository.instance = NodeRepository()
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.nodeInfo = null
        NetworkGuard.smartBackupNodeId = null
        ProxyModeHolder.mode = ScopeMode.SMART
        ShadowVpnService.setPrepareResult(null)
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // The device's network reaches the internet (Robolectric's default network does not say so).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun tearDown() {
        server.downHosts.clear()
        server.failingPaths.clear()
    }

    private fun confirmedHost() = BaseUrlManager.confirmedBaseUrl!!.substringAfter("://").substringBefore(":")

    private fun dialogOf(home: MainHomeActivity) =
        home.supportFragmentManager.fragments.firstOrNull { it is ServerUnavailableDialog } as ServerUnavailableDialog?

    private fun runUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun a_speedTabConnectAgainstAServerErrorShowsTheDialogOnTheMainScreen() {
        runBlocking { SpeedAccount.signIn("down@example.com", "down_01", "Secret123") }
        // The expiry is in seconds since the epoch, one day (86,400 s) from now.
        MineRoutes.get().setPaid("down@example.com", System.currentTimeMillis() / 1000 + 86_400)
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        home.binding.tabSpeed.performClick()
        // Lets the tab switch settle, so the speed page is the current fragment and opening it
        // raised no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(dialogOf(home))

        // The node's connect meets a server error (the stand-in answers 503).
        server.failingPaths["/api/v1/nodes/connect"] = 503
        val page = home.currentFragment as unnamed.SpeedFragment
        page.binding!!.switchVpn.performClick()
        // Connecting runs off the main thread, so the wait mixes looper steps with real sleeps
        // until the dialog is actually showing.
        runUntil("the server-unavailable dialog") { dialogOf(home)?.dialog?.isShowing == true }
        assertEquals(app.getString(R.string.speed_vpn_disconnected), page.binding!!.tvVpnStatus.text.toString())
    }

    @Test
    fun b_aLaterMainScreenShowsNoRequestLeftBefore() {
        // In name order this test runs right after a_. A fresh activity idled 400 ms must not pick
        // up the dialog that a_ raised.
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(dialogOf(home))
        // The speed tab's request (a 5xx) shows it here, once for two requests in a row.
        IMainService.get().showServerUnavailableDialog()
        IMainService.get().showServerUnavailableDialog()
        runUntil("the dialog") { dialogOf(home)?.dialog?.isShowing == true }
        assertEquals(1, home.supportFragmentManager.fragments.count { it is ServerUnavailableDialog })
    }

    @Test
    fun c_probeCountsAServerErrorUnreachableAndAnAnswerReachable() = runBlocking {
        // With the confirmed host marked down, the probe fails and ConnectionState turns
        // Unavailable; clearing the set turns both back.
        server.downHosts += confirmedHost()
        assertFalse(ServerProbeCoroutine().probeServer())
        assertEquals(NetworkAvailability.Unavailable, ConnectionState.availability.value)

        server.downHosts.clear()
        assertTrue(ServerProbeCoroutine().probeServer())
        assertEquals(NetworkAvailability.Available, ConnectionState.availability.value)
    }
}
