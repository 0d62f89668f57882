/*
 * Checks the directory tab in MainHomeActivity: the rows its fragment builds from the server,
 * banner paging and impression reporting, a hot site without a URL, and the fallback when loading
 * fails. Each test starts from cleared preferences, restarted network hosts and a resolved base
 * URL. openTab finds the fragment by its "/nav/fragment" tag and polls until site-22's row appears
 * or 20 s pass. layOut gives the RecyclerView an exact 1080×20000 px frame so the rows the tests
 * touch have view holders.
 */
package com.at.welnonix.nav

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.altemex.webview.ui.webview.WebViewActivity
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.nav.binder.BannerHolder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.BannerSection
import unnamed.BaseUrlManager
import unnamed.FullSpanMarker
import unnamed.HeaderMarker
import unnamed.NavHomeFragment
import unnamed.PrefsHolder
import unnamed.TaskRunner
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import org.junit.Rule
import unnamed.AppIsolation

/** The directory tab from the main screen: banners, categories and hot sites from the server. */
@RunWith(RobolectricTestRunner::class)
class NavHomeTest {
    @get:Rule val isolation = AppIsolation()

    private val server = StandInServer.get()

    @Before
    fun setUp() = runBlocking {
        PrefsHolder.get().clear()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215", "https://relay-two.example:33441"), emptyList())
        server.downHosts.clear()
        BaseUrlManager.ensureBaseUrl(null, "mobile", false)
        // Makes setUp return Unit, as JUnit requires of an @Before method.
        Unit
    }

    @After
    fun tearDown() = server.downHosts.clear()

    private fun openTab(): NavHomeFragment {
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        val fragment = home.supportFragmentManager.findFragmentByTag("/nav/fragment") as NavHomeFragment
        val end = System.currentTimeMillis() + 20_000
        // The loop waits for site-22's row in particular, not just any row.
        while (System.currentTimeMillis() < end && fragment.adapter.data.none { it is FullSpanMarker && it.site.id == "site-22" }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    @Test
    fun tabShowsServerListsAndASiteTapOpensTheWebView() {
        val fragment = openTab()
        val rows = fragment.adapter.data

        // The banner section is row 0, and banner-2 comes before banner-1.
        assertEquals(listOf("banner-2", "banner-1"), (rows[0] as BannerSection).banners.map { it.id })
        assertEquals(listOf("新闻资讯", "影音娱乐", "实用工具", "学习教育", "购物"), rows.filterIsInstance<HeaderMarker>().map { it.category })
        // 22 full-span rows, one per hot site.
        assertEquals(22, rows.count { it is FullSpanMarker })

        val rv = fragment.recyclerView
        rv.layOut()
        val sitePos = rows.indexOfFirst { it is FullSpanMarker }
        val site = (rows[sitePos] as FullSpanMarker).site
        // The first hot-site row is tapped, and its site's URL must arrive unchanged in
        // "key_data".
        rv.findViewHolderForAdapterPosition(sitePos)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(site.url, started.getStringExtra("key_data"))
    }

    @Test
    fun bannersAdvanceEveryFourSecondsAndReportEachIdOnce() {
        val fragment = openTab()
        val rv = fragment.recyclerView
        rv.layOut()
        // The holder at position 0 must be a BannerHolder, or the cast throws.
        val holder = rv.findViewHolderForAdapterPosition(0) as BannerHolder
        val pager = holder.binding.bannerPager
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)

        // 4100 ms is just past one 4 s interval, so exactly one advance happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100))
        assertEquals(1, pager.currentItem)
        // Wraps around to the first banner, whose impression is not reported again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100))
        assertEquals(0, pager.currentItem)
        // After two advances, each banner id is reported once, in the order shown, and the wrap
        // back to banner-2 adds nothing.
        assertEquals(listOf("banner-2", "banner-1"), holder.navBinder.reportedIds.toList())

        // The dots are measured again for a refresh with fewer banners, and take no width for none.
        val dots = holder.binding.bannerIndicator
        val twoDotsWidth = dots.measuredWidth
        // The binder is fed a section holding only the first banner, as a refresh with fewer
        // banners would be.
        holder.navBinder.convert(holder, BannerSection(listOf((fragment.adapter.data[0] as BannerSection).banners[0])))
        rv.layOut()
        // One dot must take some width, and less than two dots did.
        assertTrue(dots.measuredWidth in 1 until twoDotsWidth)
        // The cast selects the ViewPager overload for a null pager; with no pager the indicator
        // must measure to zero width.
        dots.setupWithViewPager(null as ViewPager?)
        rv.layOut()
        assertEquals(0, dots.measuredWidth)
    }

    @Test
    fun aHotSiteWithoutUrlShowsItsNameAndOpensNothing() {
        val fragment = openTab()
        // The tap the hot-site rows make (TaskRunner 5), for a site the server sent without a URL.
        TaskRunner(5, SiteItem("site-blank", "无链接站点", " "), fragment).invoke()
        shadowOf(Looper.getMainLooper()).idle()

        // The site's URL is a single space, which the tap treats as missing: it toasts the site's
        // name and starts nothing.
        assertEquals("无链接站点", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(fragment.requireActivity()).nextStartedActivity)
    }

    @Test
    fun failedLoadWithoutCacheShowsTheBundledDefault() {
        // Downs the base URL's host before the tab loads, so the first load fails with nothing
        // cached.
        server.downHosts += BaseUrlManager.confirmedBaseUrl!!.substringAfter("://").substringBefore(":")
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        val fragment = home.supportFragmentManager.findFragmentByTag("/nav/fragment") as NavHomeFragment
        val end = System.currentTimeMillis() + 20_000
        // Waits only for any rows, since the fallback rows are all that can arrive.
        while (System.currentTimeMillis() < end && fragment.adapter.data.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The single row is the bundled default-1, not server data.
        assertEquals(listOf("default-1"), fragment.adapter.data.filterIsInstance<FullSpanMarker>().map { it.site.id })
        // The fallback shows content, so the error view stays hidden.
        assertTrue(fragment.errorView.visibility != View.VISIBLE)
    }
}
