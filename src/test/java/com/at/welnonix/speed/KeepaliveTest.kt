package com.at.welnonix.speed

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Looper
import com.at.welnonix.main.ui.main.MainHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import standin.StandInServer
import unnamed.AppGlobals
import unnamed.CoreManager
import unnamed.KeepaliveManager
import unnamed.TunnelKeepaliveReceiver
import unnamed.TunnelKeepaliveScheduler
import welnonix.mobile.Profile
import welnonix.shadow.CoreServiceHost
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The tunnel keepalive: the alarm fires TunnelKeepaliveReceiver, which probes through the running
 * core (through its node) and arms the next alarm; disarming cancels it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeepaliveTest {
    @get:Rule val isolation = AppIsolation()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun setUp() {
        // The node's ports are open on loopback (the stand-in server's node data).
        StandInServer.get()
        ShadowVpnService.setPrepareResult(null)
        CoreManager.connection = null
        AppGlobals.serviceConfig = null
        CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config().apply { logEnabled = true })
        shadowOf(Looper.getMainLooper()).idle()
        CoreManager.start(app, Profile().apply {
            mode = "smart"; inbound = "tun"; proxyType = "vless"; serverHost = "127.0.0.1"; serverPort = 24111
            serverDomain = "hk1.nodes.example"; password = "secret"
        }, MainHomeActivity::class.java, "smart")
        runUntil("Started") { CoreManager.isStarted(app) }
    }

    @After
    fun tearDown() = CoreManager.stop(app)

    private fun runUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            CoreServiceHost.deliverStarts(app)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun probes() = ShadowLog.getLogsForTag("TunnelKeepalive").map { it.msg }.filter { it.startsWith("probe result=") }

    @Test
    fun alarmProbesThroughTheCoreAndArmsTheNextOne() {
        // The manifest's receiver, as the system holds it for the alarm's broadcast.
        app.registerReceiver(TunnelKeepaliveReceiver(), IntentFilter("com.altemex.arknetcore.TUNNEL_KEEPALIVE"), Context.RECEIVER_NOT_EXPORTED)
        TunnelKeepaliveScheduler.INSTANCE.arm(app, TunnelKeepaliveScheduler.generation)
        val alarm = alarms.peekNextScheduledAlarm()
        assertNotNull(alarm)
        assertEquals("com.altemex.arknetcore.TUNNEL_KEEPALIVE", shadowOf(alarm!!.operation).savedIntent.action)

        alarms.fireAlarm(alarm)
        runUntil("a probe through the node") { probes().isNotEmpty() && alarms.scheduledAlarms.isNotEmpty() }
        // "" is reachable: the core reached the probe URL through the node.
        assertEquals(listOf("probe result="), probes())

        // Disconnecting disarms: no alarm is left to fire.
        TunnelKeepaliveScheduler.INSTANCE.disarm()
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun managedKeepaliveAlarmCarriesItsGenerationToTheReceiver() {
        app.registerReceiver(TunnelKeepaliveReceiver(), IntentFilter("com.altemex.arknetcore.TUNNEL_KEEPALIVE"), Context.RECEIVER_NOT_EXPORTED)
        KeepaliveManager.cancel2(app)
        assertTrue(KeepaliveManager.scheduleIfStarted(app))
        // KeepaliveManager's own alarm (request 7301, no action).
        fun managed() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == null }
        val first = managed().single()

        alarms.fireAlarm(first)
        // The receiver takes the alarm as current: it probes and arms the next one an interval on.
        runUntil("a probe and the next managed alarm") { probes().isNotEmpty() && managed().any { it.triggerAtMs > first.triggerAtMs } }
        assertEquals(listOf("probe result="), probes())
        KeepaliveManager.cancel2(app)
    }
}
