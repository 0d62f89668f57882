/*
 * Checks CommonUtils.smartSelect against the free node list fetched from the server, removing
 * nodes one at a time to walk through each rule. It also checks NetworkGuard's invalid marks:
 * marking a node drops it as the smart backup, marks are read back after save and restore, and
 * only the 20 newest are kept. setUp signs in and clears both the stored invalid ids and the
 * in-memory set, so each test starts with no marks; tearDown logs out.
 */
package com.at.welnonix.speed

import android.app.Application
import com.at.welnonix.speed.entity.NodeListData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.InitSuccessResult
import unnamed.NetworkGuard
import unnamed.CommonUtils
import unnamed.NodeRepository
import unnamed.PrefsHolder
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/** The node-selection rules: the smart pick over the server's list, and the invalid-node marks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NodeSelectionRulesTest {
    @get:Rule val isolation = AppIsolation()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        assertTrue(runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) } is InitSuccessResult)
        runBlocking { SpeedAccount.signIn("nia@example.com", "nia_01", "Secret123") }
        NodeRepository.instance = NodeRepository()
        PrefsHolder.getPrefs().remove("speed_node_selection.invalidNodeIds")
        // The in-memory set is cleared as well as the pref, since the tests read NetworkGuard's
        // state directly.
        NetworkGuard.invalidNodeIds = emptySet<String>()
    }

    @After
    fun tearDown() = UserSessionManager.instance.logout()

    /**
     * The copy filters one node id out of every group's node list and keeps every other field of
     * the data as it was.
     */
    private fun without(data: NodeListData, id: String) =
        data.copy(groups = data.groups.map { g -> g.copy(nodes = g.nodes.filter { it.nodeId != id }) })

    @Test
    fun smartPickPrefersAutoSelectNodesUnderTheirThresholdThenLatency() = runBlocking {
        // getOrThrow makes a failed fetch fail the test rather than returning a null list.
        val free = NodeRepository.instance.refresh().fetchNodeList("free").getOrThrow()
        val latencies = mapOf("hk-1" to 40, "jp-1" to 10, "us-1" to 120)
        // jp-1 is the fastest but at 90% of its group's 80% threshold; us-1 has the lowest usage.
        assertEquals("us-1", CommonUtils.smartSelect(free, 0, latencies)!!.nodeId)
        // With us-1 removed, hk-1 is the auto-select node still under its threshold, picked
        // despite jp-1 measuring 10 against 40.
        assertEquals("hk-1", CommonUtils.smartSelect(without(free, "us-1"), 0, latencies)!!.nodeId)
        // With no auto-select node left, the fastest measured node wins, whatever its load.
        val rest = without(without(free, "us-1"), "hk-1")
        // Only jp-1 and us-2 remain here; jp-1 is the only one measured, at 10.
        assertEquals("jp-1", CommonUtils.smartSelect(rest, 0, latencies)!!.nodeId)
        // Nothing measured: still a pick, not none.
        assertEquals("us-2", CommonUtils.smartSelect(without(rest, "jp-1"), 0, emptyMap())!!.nodeId)
        // A list with no groups yields null.
        assertNull(CommonUtils.smartSelect(NodeListData(emptyList(), false), 0, latencies))
    }

    @Test
    fun invalidNodesArePersistedCappedAndDropTheSmartBackup() {
        NetworkGuard.smartBackupNodeId = "us-2"
        NetworkGuard.INSTANCE.markInvalid("us-2")
        assertTrue(NetworkGuard.isInvalid("us-2"))
        // Marking us-2 invalid while it is the smart backup clears the backup.
        assertNull("an invalid node is no smart backup", NetworkGuard.smartBackupNodeId)

        // A new process reads the marks back.
        NetworkGuard.invalidNodeIds = emptySet<String>()
        // The in-memory set is emptied before save and restore, so the next assertion passes only
        // if the mark is read back from storage.
        NetworkGuard.save(app)
        NetworkGuard.restore(app)
        assertTrue(NetworkGuard.isInvalid("us-2"))

        // Only the 20 most recent marks are kept.
        (1..20).forEach { NetworkGuard.INSTANCE.markInvalid("n-$it") }
        // Twenty new marks on top of us-2 make 21, so the oldest, us-2, drops out while n-1 is
        // still kept.
        assertFalse(NetworkGuard.isInvalid("us-2"))
        assertTrue(NetworkGuard.isInvalid("n-1"))
        // markValid removes a single mark.
        NetworkGuard.INSTANCE.markValid("n-1")
        assertFalse(NetworkGuard.isInvalid("n-1"))
    }
}
