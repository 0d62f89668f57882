package com.at.skysdk

import com.at.skysdk.db.helper.DataConstruct
import com.at.skysdk.db.helper.StaticsAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ChunkResultSink
import unnamed.EventMapper
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Rule
import unnamed.AppIsolation

/**
 * Statistics records go through the Room database (PA_NOTE): stored as pending, taken into an
 * upload block as events for the events endpoint, and settled by the chunk results.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsStoreTest {
    @get:Rule val isolation = AppIsolation()

    private fun sink(block: com.at.skysdk.bean.body.DataBlock, chunks: Int) = ChunkResultSink().apply {
        pendingCount = AtomicInteger()
        completedCount = AtomicInteger()
        noteIds = block.noteIds
        chunkCount = chunks
    }

    @Test
    fun eventsAndPagesAreStoredMappedAndDeletedOnceEveryChunkSucceeded() {
        StaticsAgent.init(RuntimeEnvironment.getApplication())
        // What the application's start recorded (and a page still open) is stored and handed out first.
        DataConstruct.storeEvents()
        DataConstruct.storePage()
        StaticsAgent.getDataBlock()
        DataConstruct.initPage(null, null, "p_home", null, "MainHomeActivity")
        DataConstruct.initEvent("connectSuccess", linkedMapOf("nodeId" to "n1", "mode" to "smart"))
        DataConstruct.storeEvents()
        DataConstruct.storePage()

        val block = StaticsAgent.getDataBlock()
        val events = EventMapper.toJsonArray(block)
        val names = events.map { (it as com.alibaba.fastjson.JSONObject).getString("eventName") }
        // A record the application's start makes on another thread may land in this block too.
        assertTrue(names.toString(), names.containsAll(listOf("connectSuccess", "pageView")))
        val props = (events[names.indexOf("connectSuccess")] as com.alibaba.fastjson.JSONObject).getJSONObject("props")
        assertEquals("n1", props.getString("nodeId"))
        assertEquals("p_home", props.getString("pageId"))
        // Taken rows are not handed out twice while their upload runs.
        assertTrue(StaticsAgent.getDataBlock().noteIds.isEmpty())

        val sink = sink(block, 2)
        sink.report(true)
        sink.report(true)
        StaticsAgent.rollBack(block.noteIds)
        assertTrue("deleted rows cannot come back", StaticsAgent.getDataBlock().noteIds.isEmpty())
    }

    @Test
    fun oneFailedChunkRollsTheWholeBlockBackForTheNextUpload() {
        StaticsAgent.init(RuntimeEnvironment.getApplication())
        StaticsAgent.getDataBlock()
        DataConstruct.initEvent("disconnect", emptyMap())
        DataConstruct.initEvent("logout", emptyMap())
        DataConstruct.storeEvents()
        val block = StaticsAgent.getDataBlock()
        val names = EventMapper.toJsonArray(block).map { (it as com.alibaba.fastjson.JSONObject).getString("eventName") }
        assertTrue(names.toString(), names.containsAll(listOf("disconnect", "logout")))

        val sink = sink(block, 2)
        sink.report(true)
        sink.report(false)
        assertTrue(StaticsAgent.getDataBlock().noteIds.toSet().containsAll(block.noteIds))
    }
}
