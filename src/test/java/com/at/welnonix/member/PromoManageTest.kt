/*
 * Runs the promotion management screen against StandInServer after starting the network layer and
 * resolving the API base URL. One test waits for the screen to leave its loading state, then
 * checks the summary, the record order, the sort toggle and paging. The other calls bindSummary
 * directly with chosen values to pin how seconds and bytes become a number and a unit. waitFor
 * polls by idling the main looper, because responses are handled off the main thread and posted
 * back to it.
 */
package com.at.welnonix.member

import android.os.Looper
import com.at.welnonix.member.promo.PromoManageActivity
import com.at.welnonix.member.promo.entity.RewardSummaryData
import com.at.welnonix.member.promo.entity.TrafficSummaryData
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import unnamed.ActivityPromoManageBinding
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import org.junit.Rule
import unnamed.AppIsolation

/** Promotion rewards against the stand-in server, and the unit rules of the reward summary. */
@RunWith(RobolectricTestRunner::class)
class PromoManageTest {
    @get:Rule val isolation = AppIsolation()

    @Before
    fun setUp() {
        StandInServer.get()
        // What the application does at start (ArkApplication.initSdk), as in NetworkCoreTest.
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215", "https://relay-two.example:33441"), listOf("https://zz11.relay-one.example:14215"))
        // The start confirms the API host before any screen calls it.
        runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 1500 passes of idle plus a 10 ms sleep, about 15 s in all. On timeout it returns
        // silently, so a stalled load shows up as a failing assertion afterwards.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun showsSummaryAndRecordsNewestFirstAndFlipsTheOrder() {
        val activity = Robolectric.buildActivity(PromoManageActivity::class.java).setup().get()
        val binding = activity.binding as ActivityPromoManageBinding
        waitFor { binding.statusRefreshList.viewState != MultiStateView.ViewState.LOADING }

        assertEquals(MultiStateView.ViewState.CONTENT, binding.statusRefreshList.viewState)
        assertEquals("3", binding.tvInviteCount.text.toString())
        // The summary shows a reward time of 1 day and a promotion reward of 1.5 GB.
        assertEquals("1", binding.tvRewardMinutes.text.toString())
        assertEquals("天", binding.tvRewardMinutesUnit.text.toString())
        assertEquals("1.5", binding.tvPromoReward.text.toString())
        assertEquals("GB", binding.tvPromoRewardUnit.text.toString())
        // Records arrive newest first, and the sort toggle reverses them to oldest first.
        assertEquals(listOf("r2", "r3", "r1"), activity.recordAdapter.items.map { it.id })

        binding.layoutSortTime.performClick()
        assertEquals(listOf("r1", "r3", "r2"), activity.recordAdapter.items.map { it.id })

        // Pull to refresh loads page 1 again and replaces the list; load more adds the next page
        // (the stand-in's second page is empty).
        activity.loadRecords(true)
        waitFor { !activity.isLoading }
        assertEquals(3, activity.records.size)
        // Asking for currentPage + 1 still advances the page counter to 2 even though that page is
        // empty, and the 3 records stay in the list.
        activity.loadRecords(true, activity.currentPage + 1)
        waitFor { !activity.isLoading }
        assertEquals(listOf(2, 3), listOf(activity.currentPage, activity.records.size))
    }

    @Test
    fun rewardUnitsPickTheLargestWholeUnit() {
        // Only create() runs here, because bindSummary is called by hand and the screen does not
        // need to start or load.
        val activity = Robolectric.buildActivity(PromoManageActivity::class.java).create().get()
        val binding = activity.binding as ActivityPromoManageBinding
        fun show(seconds: Long, bytes: Long): String {
            activity.bindSummary(RewardSummaryData(seconds, 0, listOf(TrafficSummaryData("promotion", bytes))))
            return "${binding.tvRewardMinutes.text}${binding.tvRewardMinutesUnit.text} ${binding.tvPromoReward.text}${binding.tvPromoRewardUnit.text}"
        }
        // 2*86400+5 s is 2 whole days with the 5 s dropped; 1 shl 40 bytes is 1.0 TB.
        assertEquals("2天 1.0TB", show(2 * 86400 + 5, 1L shl 40))
        // 86399 s is one second short of a day, giving 23 whole hours; 1610612736 bytes is 1.5 ×
        // 2^30, shown as 1.5 GB.
        assertEquals("23小时 1.5GB", show(86399, 1610612736))
        // 3599 s gives 59 minutes, and 512 shl 20 bytes shows as 512.0 MB.
        assertEquals("59分钟 512.0MB", show(3599, 512L shl 20))
        // Negative seconds show as 0 minutes. 1048575 bytes, one byte short of 1 MB, shows as 0.0
        // MB rather than being rounded up to 1.0.
        assertEquals("0分钟 0.0MB", show(-5, 1048575))
    }
}
