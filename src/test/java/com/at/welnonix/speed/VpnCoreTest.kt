/*
 * Runs the VPN core service through its lifecycle under Robolectric. setUp grants VPN consent,
 * clears CoreManager's connection and service config, installs the service host and sets
 * CoreManager up. Each test then starts a profile and steps the device with runUntil until the
 * expected state is reached. State changes and tunnel alerts are collected by separate
 * CoreConnection listeners into synchronized lists, because their callbacks may run on another
 * thread than the test's. stateOrdinalsAreTheWireValues fixes the enum order that the binder's
 * getState returns.
 */
package com.at.welnonix.speed

import android.app.Application
import android.os.Looper
import com.at.welnonix.main.ui.main.MainHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import unnamed.AppGlobals
import unnamed.CoreBinder
import unnamed.CoreConnection
import unnamed.CoreManager
import unnamed.KernelLogListener
import unnamed.ServiceState
import unnamed.TunnelState
import welnonix.mobile.Profile
import welnonix.shadow.CoreServiceHost
import welnonix.shadow.ShadowVpnBuilder
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The VPN core service as the app drives it: CoreManager starts com.altemex.arknetcore.VPNService,
 * its BoxService runs the core (the stand-in), which opens the TUN through the service, and the
 * state comes back over the binder to the CoreConnection; SERVICE_CLOSE stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VpnCoreTest {
    @get:Rule val isolation = AppIsolation()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The user has given the app VPN consent.
        ShadowVpnService.setPrepareResult(null)
        // Cleared so that setup builds a new connection instead of reusing one left by an earlier
        // test.
        CoreManager.connection = null
        AppGlobals.serviceConfig = null
        CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A minimal profile that starts; invalidProfileStopsWithAlert blanks its serverHost to get one
     * that fails.
     */
    private fun profile() = Profile().apply {
        mode = "smart"
        inbound = "tun"
        proxyType = "vless"
        serverHost = "127.0.0.1"
        serverPort = 443
        serverDomain = "node.example"
        password = "secret"
    }

    /** Runs the device (starts, main looper) until the condition holds, at most 10 s. */
    private fun runUntil(what: String, condition: () -> Boolean) {
        // Same loop as in the speed test, but on timeout the message shows the binder, the state
        // and the last TUN, so a stall points to the step that never happened.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            CoreServiceHost.deliverStarts(app)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out waiting for $what: binder=${CoreManager.connection?.binder} state=${CoreManager.connection?.state} tun=${ShadowVpnBuilder.last}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun startReachesStartedWithTunAndStopReachesStopped() {
        val states = mutableListOf<ServiceState>()
        val watcher = CoreConnection(app, object : KernelLogListener {
            override fun onServiceStateChanged(state: ServiceState) { synchronized(states) { states.add(state) } }
        })
        // Connected before start so that the Starting transition reaches this listener too.
        watcher.connect()

        CoreManager.start(app, profile(), MainHomeActivity::class.java, "smart")
        runUntil("Started") { CoreManager.isStarted(app) }

        val tun = ShadowVpnBuilder.last
        assertNotNull("the core opened the TUN through the service", tun)
        assertEquals(listOf("172.19.0.1/30"), tun!!.addresses)
        assertEquals(listOf(app.packageName), tun.disallowedApps)
        // The same state read over the wire (IService code 1), as a client in another process does.
        val proxy = CoreBinder.Proxy(CoreManager.connection.binder.asBinder())
        // Comparing with the ordinal works only because ordinals are the wire values, as the next
        // test checks.
        assertEquals(ServiceState.Started.ordinal, proxy.getState())
        assertNotNull(proxy.trafficStats)

        CoreManager.stop(app)
        // The status reaches Stopped first; the listener's list is polled afterwards because its
        // last callback can arrive later.
        runUntil("Stopped") { CoreManager.getStatus(app) == ServiceState.Stopped }
        runUntil("callbacks") { synchronized(states) { states.lastOrNull() == ServiceState.Stopped } }
        synchronized(states) {
            // containsAll checks that each of these states was seen, not their order or how many
            // times each arrived.
            assertTrue(states.toString(), states.containsAll(listOf(ServiceState.Starting, ServiceState.Started, ServiceState.Stopping)))
        }
    }

    @Test
    fun stateOrdinalsAreTheWireValues() {
        // Stopped is 0, Starting 1, Started 2, Stopping 3; reordering the enum would change what
        // getState returns over the binder.
        assertEquals(listOf(0, 1, 2, 3), listOf(ServiceState.Stopped, ServiceState.Starting, ServiceState.Started, ServiceState.Stopping).map { it.ordinal })
    }

    @Test
    fun invalidProfileStopsWithAlert() {
        val alerts = mutableListOf<TunnelState>()
        CoreConnection(app, object : KernelLogListener {
            override fun onTunnelEvent(event: TunnelState, message: String?) { synchronized(alerts) { alerts.add(event) } }
        }).connect()
        // Drained so the connection is bound before start and does not miss the alert.
        shadowOf(Looper.getMainLooper()).idle()

        // A profile without a server: the core refuses to build its options.
        CoreManager.start(app, profile().apply { serverHost = "" }, MainHomeActivity::class.java, "smart")
        runUntil("alert") { synchronized(alerts) { alerts.isNotEmpty() } }

        // Exactly one event, CreateService, is reported, and the service ends Stopped instead of
        // staying in Starting.
        assertEquals(listOf(TunnelState.CreateService), alerts)
        assertEquals(ServiceState.Stopped, CoreManager.getStatus(app))
    }
}
