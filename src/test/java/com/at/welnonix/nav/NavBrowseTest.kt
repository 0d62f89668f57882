/*
 * Exercises the browse screen and the link into it from the directory tab, against the server's
 * navigation catalog. setUp clears stored preferences, starts the network with two relay hosts,
 * clears any downed hosts and resolves a base URL, so each test begins with every host reachable;
 * tearDown clears the downed hosts again. The two open helpers build NavBrowseActivity from an
 * intent and poll the main looper until a condition holds. Taps are made on view holders' item
 * views, and each test then reads the intent the activity started.
 */
package com.at.welnonix.nav

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.altemex.webview.ui.webview.WebViewActivity
import com.at.arknetprod2.R
import com.at.welnonix.nav.ui.NavBrowseActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.EventRoutes
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.FullSpanMarker
import unnamed.NavHomeFragment
import unnamed.SettingsCallback
import com.at.welnonix.main.ui.main.MainHomeActivity
import unnamed.NavCatalogRepository
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PrefsHolder
import org.junit.Rule
import unnamed.AppIsolation

/** Browse: a category's sites beside the sidebar, the hot ranking, a site opening in the web view, and the error page. */
@RunWith(RobolectricTestRunner::class)
class NavBrowseTest {
    @get:Rule val isolation = AppIsolation()

    private val server = StandInServer.get()

    @Before
    fun setUp() = runBlocking {
        PrefsHolder.get().clear()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215", "https://relay-two.example:33441"), emptyList())
        server.downHosts.clear()
        BaseUrlManager.ensureBaseUrl(null, "mobile", false)
        // Ending the block with Unit makes runBlocking, and so setUp, return Unit; JUnit needs
        // @Before methods to return void.
        Unit
    }

    @After
    fun tearDown() = server.downHosts.clear()

    /**
     * Puts the tab index in "nav_tab"; "nav_category_id" is added only when a category is named,
     * so null leaves the screen to pick its own.
     */
    private fun open(tab: Int, categoryId: String?, until: (NavBrowseActivity) -> Boolean): NavBrowseActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NavBrowseActivity::class.java).putExtra("nav_tab", tab)
        if (categoryId != null) intent.putExtra("nav_category_id", categoryId)
        return open(intent, until)
    }

    /**
     * Polls every 20 ms for up to 20 s and does not throw on timeout. It returns the activity
     * anyway, so a missed condition shows up as a failing assertion.
     */
    private fun open(intent: Intent, until: (NavBrowseActivity) -> Boolean): NavBrowseActivity {
        val activity = Robolectric.buildActivity(NavBrowseActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !until(activity)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One last idle applies anything posted by the final check.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsTheNamedCategorysSitesAndTheRankingAndOpensASite() {
        // Waits until the category list starts with site-7 and the ranking has loaded, since the
        // assertions below read both.
        val activity = open(0, "video") { a -> a.categorySiteAdapter.currentList.firstOrNull()?.id == "site-7" && a.hotRankAdapter.currentList.isNotEmpty() }

        assertEquals(listOf("新闻资讯", "影音娱乐", "实用工具", "学习教育", "购物"), activity.sidebarAdapter.items)
        // The "video" id selects the second sidebar entry, index 1, whose sites are site-7 to
        // site-12.
        assertEquals(1, activity.sidebarAdapter.selectedIndex)
        assertEquals((7..12).map { "site-$it" }, activity.categorySiteAdapter.currentList.map { it.id })
        // Only sites with a hot sort are ranked, highest first, numbered from 1.
        val hot = activity.hotRankAdapter.currentList
        assertEquals(22, hot.size)
        // With 22 ranked sites, site-22 is ranked 1 and site-21 is ranked 2, so the highest hot
        // sort gets the lowest number.
        assertEquals(listOf("site-22" to 1, "site-21" to 2), hot.take(2).map { it.id to it.rank })

        // A tap on a sidebar row shows that category's sites.
        val sidebar = activity.contentBinding.categoryList
        // Position 4 is the last sidebar entry; its sites are site-23 to site-26.
        sidebar.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals((23..26).map { "site-$it" }, activity.categorySiteAdapter.currentList.map { it.id })
        // Switching categories must not show the error layout.
        assertEquals(View.GONE, activity.contentBinding.stateContainer.findViewById<View>(R.id.layoutError)!!.visibility)

        val row = activity.contentBinding.rvSites.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("购物一", row.findViewById<TextView>(R.id.tvSiteName)!!.text.toString())
        // A tap on the first row opens the web view with that site's URL in "key_data".
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals("https://127.0.0.1:14215/sites/23", started.getStringExtra("key_data"))
    }

    @Test
    fun aSiteTapIsRecordedByTheAnalytics() {
        // Clears earlier events so that the search below starts empty, though late arrivals can
        // still land.
        EventRoutes.received.clear()
        val activity = open(0, "video") { a -> a.categorySiteAdapter.currentList.firstOrNull()?.id == "site-7" }
        // Position 1 in the video category is site-8.
        activity.contentBinding.rvSites.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val end = System.currentTimeMillis() + 15_000
        // An earlier test's tap may still be on its way, so this looks for the tapped site's record.
        fun props() = EventRoutes.received.filter { it["eventName"] == "navigationClick" }.map { it["props"] as Map<*, *> }
        // Polls for up to 15 s. If the record never arrives, first() below throws
        // NoSuchElementException instead of an assertion message.
        while (System.currentTimeMillis() < end && props().none { it["navId"] == "site-8" }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val props = props().first { it["navId"] == "site-8" }
        // The click record carries both the site id and the category it was tapped in.
        assertEquals(listOf("site-8", "video"), listOf(props["navId"], props["categoryId"]))
    }

    @Test
    fun moreOnTheDirectoryTabOpensTheRankingAndATopSiteOpens() {
        // Built without an intent. The directory tab's fragment is found by its "/nav/fragment"
        // tag.
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        val fragment = home.supportFragmentManager.findFragmentByTag("/nav/fragment") as NavHomeFragment
        val end = System.currentTimeMillis() + 20_000
        // Waits until any FullSpanMarker row exists, taken as the sign that the hot sites have
        // loaded.
        while (System.currentTimeMillis() < end && fragment.adapter.data.none { it is FullSpanMarker }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The last SettingsCallback row is taken as the header whose more button opens the
        // ranking.
        val hotHeader = fragment.adapter.data.indexOfLast { it is SettingsCallback }
        // An exact 1080×20000 px frame is tall enough for rows down to that header to get view
        // holders.
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        fragment.recyclerView.layout(0, 0, 1080, 20000)
        fragment.recyclerView.findViewHolderForAdapterPosition(hotHeader)!!.itemView.findViewById<View>(R.id.tvMore)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val more = shadowOf(home).nextStartedActivity
        assertEquals(NavBrowseActivity::class.java.name, more.component!!.className)

        // hotBinding is also awaited, because the ranking's RecyclerView is read from it.
        val activity = open(more) { a -> a.hotRankAdapter.currentList.isNotEmpty() && a.hotBinding != null }
        // The more button opens the browse screen on tab 1.
        assertEquals(1, activity.currentTab)
        val rv = activity.hotBinding.recyclerView as androidx.recyclerview.widget.RecyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1", first.findViewById<TextView>(R.id.tvRank)!!.text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.ivRankBadge)!!.visibility)
        // Only the top ranks show a badge: rank 1 does, and the fourth row (rank 4) does not.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.ivRankBadge)!!.visibility)
        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The top-ranked site is site-22, matching the ranking in the first test.
        assertEquals("https://127.0.0.1:14215/sites/22", shadowOf(activity).nextStartedActivity.getStringExtra("key_data"))
    }

    @Test
    fun unreachableServerWithNothingHeldShowsTheErrorAndRetryLoads() {
        // The catalog is shared by the process; this test starts with none held.
        (NavCatalogRepository::class.java.getDeclaredField("catalogFlow").apply { isAccessible = true }
            .get(NavCatalogRepository) as MutableStateFlow<Any?>).value = null
        server.downHosts += BaseUrlManager.confirmedBaseUrl!!.substringAfter("://").substringBefore(":")
        // Uses ?. chains because contentBinding and the error layout may not exist yet on the
        // early checks.
        val activity = open(0, null) { a ->
            a.contentBinding?.stateContainer?.findViewById<View>(R.id.layoutError)?.visibility == View.VISIBLE
        }
        val error = activity.contentBinding.stateContainer.findViewById<View>(R.id.layoutError)!!
        assertEquals(View.VISIBLE, error.visibility)
        // The error layout must carry a hint text.
        assertNotNull(error.findViewById<TextView>(R.id.tv_hint)!!.text)

        // The host comes back before the retry, so the click on the error layout loads normally.
        server.downHosts.clear()
        error.performClick()
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && activity.categorySiteAdapter.currentList.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // With no category id, the first category's sites, site-1 to site-6, are shown.
        assertEquals((1..6).map { "site-$it" }, activity.categorySiteAdapter.currentList.map { it.id })
        assertFalse(error.visibility == View.VISIBLE)
    }
}
