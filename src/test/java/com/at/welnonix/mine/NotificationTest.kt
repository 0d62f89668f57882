/*
 * Drives the notification list opened by its route under Robolectric against StandInServer. It
 * checks the order of the first page, the red unread dot, what a tap starts for each notification
 * type, the detail screen, and the read state kept in preferences. setUp must run before any
 * screen opens, because it starts the network, points ArkRouter at this test's application and
 * resolves the base URL. openList turns the route into a built activity past LOADING. row lays the
 * list out and finds a holder by notification id, and dot reads that holder's red dot.
 */
package com.at.welnonix.mine

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.at.welnonix.mine.ui.notification.NotificationDetailActivity
import com.at.welnonix.mine.ui.notification.NotificationListActivity
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import unnamed.AnnouncementAdapter
import unnamed.ArkRouter
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.NotificationDetailBinding
import unnamed.NotificationModel
import unnamed.PrefsHolder
import unnamed.ResultHandler
import unnamed.RoutePostcard
import unnamed.Router
import org.junit.Rule
import unnamed.AppIsolation

/** The notification list opened by its route: pages from the server, taps by type, read state. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @get:Rule val isolation = AppIsolation()

    /**
     * A getter rather than a stored value, so each read returns the application Robolectric made
     * for the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        // The router starts once per process and keeps the first test's application.
        ArkRouter.application = app
        // Blocks until the base URL is resolved, so the list's first page request in openList
        // comes after it.
        runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) }
    }

    /**
     * Polls up to 1500 times, running the main looper's pending work and then sleeping 10 ms,
     * about 15 seconds in all. On timeout it returns without failing, so the assertion after each
     * call is what reports a hang.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 1500) {
            // Work posted to the main thread by background requests, such as list submissions,
            // runs here before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    private fun openList(): NotificationListActivity {
        RoutePostcard.navigateWithContext(Router.build("/mine/notification"), app, 2)
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity also takes the intent off the shadow's queue, so each openList reads
        // the intent of its own navigation.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(NotificationListActivity::class.java, intent).setup().get()
        waitFor { activity.stateView.viewState != MultiStateView.ViewState.LOADING }
        return activity
    }

    /**
     * A holder exists only for laid-out positions, so the list is measured and laid out at an
     * exact 1080 by 1920 on every call, which also picks up rows rebound after a click. An id
     * missing from currentList gives position -1, and the !! then throws.
     */
    private fun row(activity: NotificationListActivity, id: String): RecyclerView.ViewHolder {
        val list = activity.refreshLayout.findViewById<RecyclerView>(com.at.arknetprod2.R.id.rv_list)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val adapter = activity.adapter.value as AnnouncementAdapter
        return list.findViewHolderForAdapterPosition(adapter.currentList.indexOfFirst { it.id == id })!!
    }

    /**
     * VISIBLE means unread and GONE means read, as the tests assert it.
     */
    private fun dot(holder: RecyclerView.ViewHolder) = holder.itemView.findViewById<View>(com.at.arknetprod2.R.id.vRedDot)!!.visibility

    /**
     * Tapping n1 must start the detail with that id, hide its dot and write its id to the
     * read-state preference. The detail then loads the title and the HTML body, and a new list
     * instance still shows n1 as read.
     */
    @Test
    fun listNewestFirstAndARenderedNoticeOpensItsDetailAndStaysRead() {
        val activity = openList()
        assertEquals(MultiStateView.ViewState.CONTENT, activity.stateView.viewState)
        val adapter = activity.adapter.value as AnnouncementAdapter
        assertEquals(listOf("n2", "n1", "n3"), adapter.currentList.map { it.id })
        assertEquals(View.VISIBLE, dot(row(activity, "n1")))

        row(activity, "n1").itemView.performClick()
        // Runs the navigation the click posted before its intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        // A tap navigates without a context: the router starts it from its own application.
        val intent = shadowOf(ArkRouter.application).nextStartedActivity
        assertEquals(NotificationDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("n1", intent.getStringExtra("extra_notification_id"))
        assertEquals(View.GONE, dot(row(activity, "n1")))
        // Ids are stored with their double quotes, so matching the quoted n1 cannot hit an id that
        // only starts with n1, such as n10.
        assertTrue(PrefsHolder.getInstance().getString("mine.notification.read_state", "")!!.contains("\"n1\""))

        // The detail fetches the body of that notification.
        val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, intent).setup().get()
        val binding = detail.binding as NotificationDetailBinding
        waitFor { binding.webView.visibility == View.VISIBLE }
        assertEquals("新线路上线", binding.titleText.text.toString())
        // The body goes through loadDataWithBaseURL, whose last arguments the web view's shadow
        // keeps.
        assertTrue(shadowOf(binding.webView).lastLoadDataWithBaseURL.data.contains("新增多条高速线路，欢迎体验。"))

        // Reopened, the list still shows it read and the others unread.
        val again = openList()
        assertEquals(View.GONE, dot(row(again, "n1")))
        assertEquals(View.VISIBLE, dot(row(again, "n2")))
    }

    @Test
    fun loadMorePastTheLastPageKeepsTheListAndItsPage() {
        val activity = openList()
        // Page 2 of three notifications is empty: the list and the page number stay.
        activity.loadMore()
        // The list already holds all three notifications, so page 2 comes back empty. Afterwards
        // loading must be false, page still 1 and the items unchanged.
        waitFor { !activity.loading }
        assertEquals(false, activity.loading)
        assertEquals(1, activity.page)
        assertEquals(listOf("n2", "n1", "n3"), (activity.adapter.value as AnnouncementAdapter).currentList.map { it.id })
    }

    @Test
    fun tapsActByTypeAndBadLinksStayUnread() {
        val activity = openList()
        // A browser link opens in the in-app web view.
        row(activity, "n3").itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(ArkRouter.application).nextStartedActivity
        // The link reaches the web screen in the key_data extra.
        assertEquals("https://127.0.0.1/terms", web.getStringExtra("key_data"))
        // An app route opens its screen.
        row(activity, "n2").itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.at.welnonix.mine.ui.faq.FaqActivity", shadowOf(ArkRouter.application).nextStartedActivity.component!!.className)

        // An app link that is no web link, and a type the app does not know, only say so.
        val tap = ResultHandler(12, activity)
        // These models are built by hand and passed straight to the handler without going through
        // the list; each carries the type app_url, poll or internal_route beside its target.
        tap.invoke(NotificationModel("x1", "t", "s", "app_url", "ftp://x", "", 0))
        assertEquals("无法打开该通知", ShadowToast.getTextOfLatestToast())
        tap.invoke(NotificationModel("x2", "t", "s", "poll", "", "", 0))
        tap.invoke(NotificationModel("x3", "t", "s", "internal_route", "mine", "", 0))
        // The assertion holds only if none of the three handler calls started an activity. The
        // intents from the two row taps above were already taken off the queue by
        // nextStartedActivity.
        assertNull(shadowOf(ArkRouter.application).nextStartedActivity)
        // The key must exist here because x1's call wrote it, while x2 and x3 must be absent, so
        // calls that start nothing are not marked read.
        val after = PrefsHolder.getInstance().getString("mine.notification.read_state", null)!!
        assertTrue(!after.contains("x2") && !after.contains("x3"))
        // An app link is marked read before it is checked.
        assertTrue(after.contains("x1"))
    }
}
