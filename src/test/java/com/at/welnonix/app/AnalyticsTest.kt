package com.at.welnonix.app

import android.os.Looper
import com.at.skysdk.constants.NetConfig
import com.at.skysdk.constants.StaticsConfig
import com.at.welnonix.mine.ui.notification.NotificationListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.EventRoutes
import standin.StandInServer
import unnamed.AnalyticsReporter
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.StatInterface
import org.junit.Rule
import unnamed.AppIsolation

/** Statistics from the application's start: page and event records reach the events endpoint. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @get:Rule val isolation = AppIsolation()

    @Before
    fun setUp() {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        EventRoutes.received.clear()
        // ArkApplication started the statistics on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    private fun pageIds() = EventRoutes.received.filter { it["eventName"] == "pageView" }.map { (it["props"] as Map<*, *>)["pageId"] }

    @Test
    fun aConfirmedHostOpensReportingAndEventsAndPagesArrive() {
        assertTrue(StatInterface.isInitialized())
        val confirmed = runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) }
        assertTrue(confirmed.toString(), StaticsConfig.OPEN_REPORT)
        assertTrue(NetConfig.USE_APTABASE_UPLOAD)

        // A configured page, left again: its record is stored.
        val screen = Robolectric.buildActivity(NotificationListActivity::class.java).setup()
        screen.pause()
        // A connection event is one that goes up at once, with what waited before it.
        AnalyticsReporter.reportConnectSuccess("n1", "smart", 0, null, null)
        waitFor { pageIds().contains("p_notification_list") && EventRoutes.received.any { it["eventName"] == "connectSuccess" } }

        val connect = EventRoutes.received.first { it["eventName"] == "connectSuccess" }
        assertEquals("A-SH-PLACEHOLDER", connect["_appKey"])
        assertEquals("n1", (connect["props"] as Map<*, *>)["nodeId"])
        // Screens that earlier tests left open may add their own page records.
        assertTrue(pageIds().toString(), pageIds().contains("p_notification_list"))
    }

    @Test
    fun aSeedHostKeepsReportingOffAndTheRecordsWait() {
        BaseUrlManager.baseUrlListener!!.invoke(BaseUrlManager.seedUrls[0], true)
        assertFalse(StaticsConfig.OPEN_REPORT)
        AnalyticsReporter.reportConnectFailed("n1", "timeout", null, null, null, 0)
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(EventRoutes.received.isEmpty())
    }
}
