/*
 * Starts a core with a fixed vless profile on loopback and exercises RoutingRulesStore. The
 * RoutingRulesTask coroutine should push the bypass list and the outbound blacklist into the core,
 * a second sync with an unchanged list should push nothing, and changed comm domains should
 * trigger new pushes. The core's log file, welnonix-box.log, is where pushes are observed: each
 * one writes a "bypass list:" line, so splitting the log on that text gives pushes plus one.
 * blocklist.json in filesDir shows the blacklist. tearDown cancels the job before stopping the
 * core and logging out.
 */
package com.at.welnonix.speed

import android.app.Application
import android.os.Looper
import com.at.welnonix.main.ui.main.MainHomeActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import standin.StandInServer
import unnamed.AppGlobals
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.CoreManager
import unnamed.InitSuccessResult
import unnamed.PrefsHolder
import unnamed.RoutingRulesStore
import unnamed.RoutingRulesTask
import unnamed.UserSessionManager
import welnonix.mobile.Profile
import welnonix.shadow.CoreServiceHost
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The routing rules after connecting: the job the speed tab launches on Started fetches the bypass
 * addresses and the outbound blacklist from the server and hands them to the running core.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoutingRulesTest {
    @get:Rule val isolation = AppIsolation()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the File is built fresh on every read.
     */
    private val coreLog get() = File(app.filesDir, "welnonix-box.log")

    @Before
    fun setUp() {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        assertTrue(runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) } is InitSuccessResult)
        runBlocking { SpeedAccount.signIn("rui@example.com", "rui_01", "Secret123") }
        // What an earlier core accepted stays in the prefs; this test's core starts with none.
        listOf("routing_rules.bypass.hash", "outbound_blacklist.hash").forEach { PrefsHolder.getPrefs().remove(it) }
        ShadowVpnService.setPrepareResult(null)
        CoreManager.connection = null
        AppGlobals.serviceConfig = null
        CoreServiceHost.install(app)
        // Logging is switched on here, and the assertions read the core's log file.
        CoreManager.setup(app, welnonix.mobile.Config().apply { logEnabled = true })
        shadowOf(Looper.getMainLooper()).idle()
        CoreManager.start(app, Profile().apply {
            mode = "smart"; inbound = "tun"; proxyType = "vless"; serverHost = "127.0.0.1"; serverPort = 24111
            serverDomain = "hk1.nodes.example"; password = "secret"
        }, MainHomeActivity::class.java, "smart")
        // The tests need a started core, because the rules are handed to the running core.
        runUntil("Started") { CoreManager.isStarted(app) }
    }

    @After
    fun tearDown() {
        RoutingRulesStore.commJob?.cancel()
        CoreManager.stop(app)
        UserSessionManager.instance.logout()
    }

    private fun runUntil(what: String, condition: () -> Boolean) {
        // Each round delivers queued service starts, drains the main looper, fails after 10 s, and
        // sleeps 20 ms between checks.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            CoreServiceHost.deliverStarts(app)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    // The task is a coroutine block, as BuildersKt.launch takes it from the speed tab's Java.
    @Suppress("UNCHECKED_CAST")
    private fun RoutingRulesTask.asBlock() = this as suspend CoroutineScope.() -> Unit

    /**
     * The file is read and parsed again on every call, so each check sees the latest write.
     */
    private fun blocklist() = JSONObject(File(app.filesDir, "blocklist.json").readText())

    @Test
    fun rulesFromTheServerReachTheCoreAfterConnecting() {
        // As the speed tab does on Started: one job, kept to be cancelled on Stopped.
        RoutingRulesStore.commJob = RoutingRulesStore.scope.launch(block = RoutingRulesTask(app, null, 0).asBlock())
        runUntil("the rules in the core") {
            // The server's three entries and the two API hosts the start confirmed (comm domains).
            coreLog.exists() && coreLog.readText().contains("bypass list: 5 entries") &&
                blocklist().getJSONArray("domains").length() == 1
        }
        // The server's blacklist carries one IP and one domain, and each is checked at index 0.
        assertEquals("203.0.113.7", blocklist().getJSONArray("ips").getString(0))
        assertEquals("malware.example", blocklist().getJSONArray("domains").getString(0))
        // The job is still active after its first round.
        assertTrue("the loop waits for its next round", RoutingRulesStore.commJob!!.isActive)
    }

    @Test
    fun anUnchangedListIsNotPushedAgain() = runBlocking {
        RoutingRulesStore.syncRoutingRules(app)
        // The count is taken after the first sync; it is the number of pushes so far plus one.
        val pushes = coreLog.readText().split("bypass list:").size
        assertTrue(coreLog.readText(), coreLog.readText().contains("bypass list: 5 entries"))
        RoutingRulesStore.syncRoutingRules(app)
        // An equal count means the second sync wrote no new bypass line.
        assertEquals(pushes, coreLog.readText().split("bypass list:").size)
    }

    @Test
    fun aDomainDroppedFromTheCommListLeavesTheCore() = runBlocking {
        RoutingRulesStore.syncRoutingRules(app)
        fun pushes() = coreLog.readText().split("bypass list:").size
        // The current comm value is saved and put back in finally, so the domains this test writes
        // do not outlast it.
        val saved = PrefsHolder.getPrefs().getString("routing_rules.bypass.comm", "")
        try {
            // The second round swaps b.example for c.example, so b.example has to disappear from
            // the core's list.
            for (comm in listOf("a.example,b.example", "a.example,c.example")) {
                val before = pushes()
                RoutingRulesStore.updateCommDomains(app, comm)
                // Each round waits for at least one more bypass line than before the update.
                runUntil("$comm in the core") { pushes() > before }
            }
            // The server's three entries and the two comm domains, without the dropped one.
            assertEquals("5 entries", coreLog.readText().substringAfterLast("bypass list: ").lineSequence().first())
        } finally {
            PrefsHolder.getPrefs().putString("routing_rules.bypass.comm", saved)
        }
    }
}
