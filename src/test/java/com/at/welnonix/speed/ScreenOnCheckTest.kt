package com.at.welnonix.speed

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.at.welnonix.main.ui.main.MainHomeActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.AppIsolation
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import standin.MineRoutes
import standin.SpeedRoutes
import standin.StandInServer
import unnamed.AppGlobals
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.ContinuationUtils
import unnamed.CoreManager
import unnamed.InitSuccessResult
import unnamed.NetworkGuard
import unnamed.NodeRepository
import unnamed.PrefsHolder
import unnamed.PrepareResult
import unnamed.ScreenOnMonitor
import unnamed.SpeedServiceHolder
import unnamed.TunnelSpeedController
import unnamed.UserSessionManager
import welnonix.shadow.CoreServiceHost

/**
 * The speed service that the app's start brings up (SpeedServiceImpl): while connected, its
 * tunnel is the app's own VPN (no conflict), and when the screen comes on the node's credential
 * is checked with the server; a revoked one marks the node invalid and offers another.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenOnCheckTest {
    @get:Rule val isolation = AppIsolation()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        assertTrue(runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) } is InitSuccessResult)
        MineRoutes.get().reset()
        SpeedRoutes.get().reset()
        runBlocking { SpeedAccount.signIn("ola@example.com", "ola_01", "Secret123") }
        MineRoutes.get().setPaid("ola@example.com", System.currentTimeMillis() / 1000 + 86_400)
        NodeRepository.instance = NodeRepository()
        PrefsHolder.getPrefs().remove("speed_node_selection.invalidNodeIds")
        NetworkGuard.invalidNodeIds = emptySet<String>()
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.smartBackupNodeId = null
        NetworkGuard.nodeInfo = null
        NetworkGuard.save(app)
        TunnelSpeedController.probeCount.set(0)
        TunnelSpeedController.lastRebuildMillis = 0L
        TunnelSpeedController.switchPrompt.value = null
        ShadowVpnService.setPrepareResult(null)
        CoreManager.connection = null
        AppGlobals.serviceConfig = null
        CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config())
        shadowOf(Looper.getMainLooper()).idle()
        // The router hands out one service per process: an earlier test's application got its
        // receiver, so this application's start is repeated for it.
        runCatching { app.unregisterReceiver(ScreenOnMonitor.receiver) }
        ScreenOnMonitor.started.set(false)
        SpeedServiceHolder.getSpeedService()!!.init(app)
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

    @Test
    fun screenOnFindsTheRevokedCredentialAndOffersAnotherNode() = runBlocking {
        assertEquals(PrepareResult.Ready, TunnelSpeedController.prepareConnection(app).getOrThrow())
        val node = NetworkGuard.nodeInfo!!
        CoreManager.start(app, ContinuationUtils.getProfile(app)!!, MainHomeActivity::class.java, "smart")
        runUntil("Started") { CoreManager.isStarted(app) }
        // The conflict check takes the running tunnel as the app's own.
        assertTrue(SpeedServiceHolder.getSpeedService()!!.isVpnRunning)

        // The account connects elsewhere: the server hands out a new password, this one is revoked.
        NodeRepository.instance.refresh().connect(node.id).getOrThrow()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        runUntil("the screen-on check") { TunnelSpeedController.switchPrompt.value != null }

        assertTrue(NetworkGuard.isInvalid(node.id))
        val prompt = TunnelSpeedController.switchPrompt.value!!
        assertEquals(node.id, prompt.nodeId)
        assertTrue(prompt.choice.nodeId != node.id)
    }
}
