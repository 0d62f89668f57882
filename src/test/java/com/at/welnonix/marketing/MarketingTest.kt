/*
 * Runs MarketingServiceImpl's flows against StandInServer: announcements and popup ads on
 * MainHomeActivity, reward ads with server-side claims and a daily limit, connection ads that hold
 * back a connect callback, and display banners. setUp confirms a base URL, clears preferences and
 * the static marketing trackers, resets AdRoutes and removes the cached service from the router's
 * providers map, so each test meets a new service over empty state. Tests find dialogs by tag
 * through waitForDialog and idleUntil, and run countdowns out with watchCountdown. Results are
 * read from AdRoutes' recorded events and claim counts and from the preference keys the service
 * writes.
 */
package com.at.welnonix.marketing

import androidx.lifecycle.Lifecycle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import android.widget.TextView
import com.at.welnonix.export.marketing.AdBannerView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.at.arknetprod2.R
import com.at.welnonix.main.ui.main.MainHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.at.welnonix.export.marketing.entity.AdItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdRoutes
import standin.StandInServer
import standin.UpdateRoutes
import unnamed.AdRepository
import com.at.welnonix.marketing.MarketingServiceImpl
import unnamed.AdRewardLimitDialog
import unnamed.AdShownTracker
import unnamed.AnnouncementState
import unnamed.AppNetwork
import unnamed.MarketingServiceProvider
import unnamed.MarketingTimestamps
import unnamed.PrefsHolder
import unnamed.UserSessionManager
import unnamed.VideoCacheManager
import unnamed.BaseUrlManager
import standin.AuthRoutes
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The marketing jobs from the main screen: announcements then the popup ad queue, the reward ad
 * with its claim and daily limit, and the connection ad around connecting.
 */
@RunWith(RobolectricTestRunner::class)
class MarketingTest {
    @get:Rule val isolation = AppIsolation()

    private val server = StandInServer.get()
    private val base = "https://api1.relay-one.example:14215"

    @Before
    fun setUp() {
        AppNetwork.start(listOf(base), emptyList())
        runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) }
        // No update on offer, so the start-up work goes straight on to the marketing.
        UpdateRoutes.buildCode = 100
        // Preferences are emptied, and each in-memory tracker gets its loaded or initialized flag
        // set to false and its set cleared. None keeps ids or timestamps from an earlier test on
        // top of the empty preferences.
        PrefsHolder.get().clear()
        AnnouncementState.initialized = false
        AnnouncementState.shownEveryLogin.clear()
        MarketingTimestamps.NAV_KEY.loaded = false
        MarketingTimestamps.NAV_KEY.timestamps.clear()
        MarketingTimestamps.MARKETING_KEY.loaded = false
        MarketingTimestamps.MARKETING_KEY.timestamps.clear()
        AdShownTracker.initialized = false
        AdShownTracker.sessionShownIds.clear()
        AdRoutes.reset()
        // Each test is a fresh start of the program: the router makes the marketing service anew.
        val providers = Class.forName("com.altemex.router.api.core.LogisticsCenter").getDeclaredField("providers")
        providers.isAccessible = true
        (providers.get(null) as MutableMap<*, *>).values.removeIf { it is MarketingServiceImpl }
    }

    @After
    fun tearDown() {
        // Runs after every test, whether or not it signed in. It turns the slider captcha back on
        // in the server's data, drops the session and sets buildCode back to 200.
        loginCaptcha()["sliderCaptchaEnabled"] = true
        UserSessionManager.instance.logout()
        UpdateRoutes.buildCode = 200
    }

    @Suppress("UNCHECKED_CAST")
    private fun loginCaptcha() =
        (server.data["initialization"] as MutableMap<String, Any?>)["loginCaptcha"] as MutableMap<String, Any?>

    /** A registered user logs in (the login request and the session it leaves). */
    private fun signIn() = runBlocking {
        AuthRoutes.get().reset()
        loginCaptcha()["sliderCaptchaEnabled"] = false
        val captcha: CaptchaData = apiService().getCaptcha().data!!
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        // Solves the slider captcha from its image. The row y crosses the middle of the tile:
        // tileY 40 with a TILE of 20 gives y 50. x is the first column whose pixel, masked to 24
        // bits to drop alpha, equals GAP_RGB, and first throws if no column matches. The answer
        // "x,tileY" obtains the register code, the code registers amy_01, and the login token is
        // saved through UserSessionManager.
        val y = captcha.tileY + AuthRoutes.TILE / 2
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        apiService().sendVerificationCode(SendVerificationCodeRequest("amy@example.com", "register", captcha.captchaId, "$x,${captcha.tileY}"))
        apiService().register(RegisterRequest("amy@example.com", "amy_01", "Secret123", AuthRoutes.get().code("amy@example.com", "register")))
        val data = apiService().login(LoginRequest("amy_01", "Secret123", null, null)).data!!
        UserSessionManager.instance.saveLogin(LoginInfo(UserInfo.fromLoginData(data), data.token))
    }

    @Test
    fun mainScreenShowsAnnouncementsThenThePopupAdsOneAfterAnother() {
        signIn()
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()

        // The two announcements, one after the other, each closed with its button.
        for (id in listOf("ann-1", "ann-2")) {
            // waitForDialog matches by tag, so each step waits for that id's dialog, and the order
            // of the list is the order the dialogs must appear in.
            val dialog = waitForDialog(home, "Announcement_$id")
            dialog.dialog!!.findViewById<View>(R.id.btnConfirm)!!.performClick()
        }
        // Then the popup ads, in delivery order; closing one shows the next.
        for (id in listOf("pop-once", "pop-daily", "pop-login")) {
            val popup = waitForDialog(home, "MarketingAdPopup_$id")
            popup.dialog!!.findViewById<View>(R.id.btnClose)!!.performClick()
        }
        // Every dialog must be gone before the events are counted.
        idleUntil { home.supportFragmentManager.fragments.none { it is DialogFragment } }

        // Each popup's impression reached the stand-in; the service recorded how each was shown.
        idleUntil { AdRoutes.events.count { it["eventType"] == "impression" } == 3 }
        assertTrue(PrefsHolder.get().getStringSet("marketing_ad_shown_once", null)!!.contains("pop-once"))
        assertTrue(PrefsHolder.get().getStringSet("marketing_ad_daily_shown", null)!!.contains("pop-daily"))
        assertTrue(AdShownTracker.sessionShownIds.contains("pop-login"))
        assertTrue(PrefsHolder.get().getStringSet("nav_announcement_shown_once", null)!!.contains("ann-1"))
        assertTrue(PrefsHolder.get().getStringSet("nav_announcement_daily_shown", null)!!.contains("ann-2"))
    }

    @Test
    fun signedOutUsersGetTheAnnouncementsButNoPopupAds() {
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        for (id in listOf("ann-1", "ann-2")) {
            waitForDialog(home, "Announcement_$id").dismiss()
        }
        // A second round on the same day finds nothing left to show.
        MarketingServiceProvider.get().showHomeMarketing(home)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(home.supportFragmentManager.fragments.none { it is DialogFragment })
        assertFalse(AdRoutes.events.any { it["eventType"] == "impression" })
    }

    @Test
    fun aPopupClickIsReportedAndTheQueueMovesOn() {
        val home = homeWithAnnouncementsSeen()
        // Before signing in, with the announcements already marked seen, a signed-out user gets no
        // dialog at all.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(home.supportFragmentManager.fragments.none { it is DialogFragment })
        // Logging in brings the popup ads (the main screen's log-in notifier tells the service).
        signIn()

        val first = waitForDialog(home, "MarketingAdPopup_pop-once")
        // Tapping the image counts as the ad's click. The dialog closes and pop-daily comes up
        // next, while the click event reaches AdRoutes later.
        first.dialog!!.findViewById<View>(R.id.ivImage)!!.performClick()
        waitForDialog(home, "MarketingAdPopup_pop-daily")

        idleUntil { AdRoutes.events.any { it["adId"] == "pop-once" && it["eventType"] == "click" } }
        assertNull(home.supportFragmentManager.findFragmentByTag("MarketingAdPopup_pop-once"))
    }

    @Test
    fun rewardAdWatchedToTheEndClaimsItsRewardUntilTheDailyLimit() {
        val home = homeWithAnnouncementsSeen()
        val service = MarketingServiceProvider.get()
        // Receives the ad passed to the reward callback at each claim.
        val rewarded = mutableListOf<AdItem>()

        // reward-1 grants two rewards a day: each show runs its countdown, then claims.
        for (n in 1..2) {
            service.showRewardAd(home) { rewarded += it }
            val dialog = waitForDialog(home, "MarketingAdReward_reward-1")
            // a pause that does not stop the screen (a system overlay) leaves the countdown running
            for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED)) {
                // Setting max lifecycle to STARTED and then back to RESUMED pauses and resumes the
                // dialog without stopping it. The countdown watched afterwards must still end in a
                // claim.
                home.supportFragmentManager.beginTransaction().setMaxLifecycle(dialog, state).commitNow()
            }
            watchCountdown()
            // The claim count for guest and reward-1 must reach n: 1 after the first show and 2
            // after the second.
            idleUntil { AdRoutes.claimedToday("guest", "reward-1") == n }
            dialog.dialog!!.findViewById<View>(R.id.btnClose)!!.performClick()
            // The next show waits until this dialog is removed, so two reward dialogs never share
            // the tag.
            idleUntil { home.supportFragmentManager.findFragmentByTag("MarketingAdReward_reward-1") == null }
        }
        assertEquals(listOf("reward-1", "reward-1"), rewarded.map { it.adId })
        assertTrue(AdRoutes.events.any { it["adId"] == "reward-1" && it["eventType"] == "progress_50" })

        // The third show finds none left today: the limit dialog; continuing shows the ad without a reward.
        service.showRewardAd(home) { rewarded += it }
        val limit = waitForDialog(home, "MarketingAdRewardLimit_reward-1")
        assertTrue(limit is AdRewardLimitDialog)
        limit.dialog!!.findViewById<View>(R.id.btnContinue)!!.performClick()
        waitForDialog(home, "MarketingAdReward_reward-1")
        watchCountdown()
        assertEquals(2, rewarded.size)
        assertEquals(2, AdRoutes.claimedToday("guest", "reward-1"))
    }

    @Test
    fun aClaimBeyondTheDailyLimitIsRefusedAndARepeatedClaimCountsOnce() = runBlocking {
        homeWithAnnouncementsSeen()
        val repository = AdRepository()
        val ad = repository.fetchAd("reward", null)!!
        // Claims carry an id. Repeating claim-a is answered as idempotent and not counted again,
        // so claim-b brings the day to 2 (1 for claim-a plus 1). claim-c is refused with an
        // IllegalStateException that carries the server's message.
        assertEquals("granted", repository.rewardClaim(ad, "claim-a")!!.status)
        assertEquals("idempotent", repository.rewardClaim(ad, "claim-a")!!.status)
        assertEquals(2, repository.rewardClaim(ad, "claim-b")!!.claimedToday)
        try {
            repository.rewardClaim(ad, "claim-c")
            fail("a third claim today must be refused")
        } catch (e: IllegalStateException) {
            assertEquals("今日奖励次数已达上限", e.message)
        }
        // A new fetch of the reward ad reports 0 remaining rewards for today.
        assertEquals(0, repository.fetchAd("reward", null)!!.remainingRewardCount)
    }

    @Test
    fun connectionAdIsPreloadedShownAndLetsTheConnectGoOnWhenClosed() {
        val home = homeWithAnnouncementsSeen()
        val service = MarketingServiceProvider.get()
        // The speed screen hands the connection ad's results to the service.
        home.supportFragmentManager.setFragmentResultListener("req_ad_connection", home) { _, r ->
            service.onConnectionAdResult(r.getString("adId")!!, r.getString("action")!!, home)
        }
        // The video is served from whichever API host the app confirmed.
        val cache = VideoCacheManager.cache!!
        fun videos() = cache.keys.filter { it.endsWith("/assets/ads/conn-1.mp4") }
        // The cache keys are matched by path suffix. Removing the matches first means the cached
        // bytes checked below must come from this test's preload.
        videos().forEach { cache.removeResource(it) }
        service.preloadConnectionAd()
        // The preloaded ad is stored as a non-empty string under marketing.connection_ad.
        idleUntil { !PrefsHolder.get().getString("marketing.connection_ad", "").isNullOrEmpty() }
        // The ad is a video: its file goes into the ad video cache ahead of the show.
        idleUntil { videos().any { cache.getCachedBytes(it, 0, -1) > 0 } }

        var connected = false
        service.showConnectionAd(home) { connected = true }
        val dialog = waitForDialog(home, "MarketingAdConnection_conn-1")
        // The stored ad was taken for this show.
        assertEquals("", PrefsHolder.get().getString("marketing.connection_ad", ""))
        // After the countdown the claim is made, but the connect callback still waits for the
        // close button.
        watchCountdown()
        idleUntil { AdRoutes.claimedToday("guest", "conn-1") == 1 }
        assertFalse(connected)
        dialog.dialog!!.findViewById<View>(R.id.btnClose)!!.performClick()
        idleUntil { connected }
        // Both an impression and a complete event must be recorded for conn-1.
        assertTrue(AdRoutes.events.any { it["adId"] == "conn-1" && it["eventType"] == "impression" })
        assertTrue(AdRoutes.events.any { it["adId"] == "conn-1" && it["eventType"] == "complete" })
    }

    @Test
    fun leavingTheConnectionAdEarlyAsksFirstAndExitGoesOnWithoutTheReward() {
        val home = homeWithAnnouncementsSeen()
        val service = MarketingServiceProvider.get()
        home.supportFragmentManager.setFragmentResultListener("req_ad_connection", home) { _, r ->
            service.onConnectionAdResult(r.getString("adId")!!, r.getString("action")!!, home)
        }
        var connected = false
        service.showConnectionAd(home) { connected = true }
        val dialog = waitForDialog(home, "MarketingAdConnection_conn-1")
        // One second into the 5 s countdown, the label begins with 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val countdown = dialog.dialog!!.findViewById<TextView>(R.id.tvCountdown)!!
        assertEquals("4 秒后获得奖励 | 关闭", countdown.text.toString())

        // Leaving early asks first; going on keeps the ad.
        countdown.performClick()
        val quit = waitForDialog(home, "AdQuitConfirm_conn-1")
        quit.dialog!!.findViewById<View>(R.id.btnContinue)!!.performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("AdQuitConfirm_conn-1") == null }
        assertTrue(dialog.dialog!!.isShowing)
        assertFalse(connected)

        // The countdown takes one tap per half second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        countdown.performClick()
        // btnExit closes the ad and still runs the connect callback, but no claim is made, so the
        // count for conn-1 stays 0.
        waitForDialog(home, "AdQuitConfirm_conn-1").dialog!!.findViewById<View>(R.id.btnExit)!!.performClick()
        idleUntil { connected }
        assertTrue(home.supportFragmentManager.findFragmentByTag("MarketingAdConnection_conn-1") == null)
        assertEquals(0, AdRoutes.claimedToday("guest", "conn-1"))
    }

    @Test
    fun aConnectionAdContentClickIsReportedAndOpensItsLinkInTheWebView() {
        val home = homeWithAnnouncementsSeen()
        val service = MarketingServiceProvider.get()
        home.supportFragmentManager.setFragmentResultListener("req_ad_connection", home) { _, r ->
            service.onConnectionAdResult(r.getString("adId")!!, r.getString("action")!!, home)
        }
        service.showConnectionAd(home) { }
        val dialog = waitForDialog(home, "MarketingAdConnection_conn-1")

        // Tapping the video view counts as a click on the ad's content.
        dialog.dialog!!.findViewById<View>(R.id.pvVideo)!!.performClick()
        // A web link is no other app's: it opens in the in-app web view.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals("com.altemex.webview.ui.webview.WebViewActivity", opened.component!!.className)
        assertEquals("https://promo.relay-one.example/conn-1", opened.getStringExtra("key_data"))
        idleUntil { AdRoutes.events.any { it["adId"] == "conn-1" && it["eventType"] == "click" } }
    }

    @Test
    fun cancellingTheConnectionAdClosesItWithoutGoingOn() {
        val home = homeWithAnnouncementsSeen()
        val service = MarketingServiceProvider.get()
        var connected = false
        service.showConnectionAd(home) { connected = true }
        waitForDialog(home, "MarketingAdConnection_conn-1")
        service.cancelConnectionAd(home)
        idleUntil { home.supportFragmentManager.findFragmentByTag("MarketingAdConnection_conn-1") == null }
        assertFalse(connected)
    }

    @Test
    fun displayBannerShowsItsImageAndReportsTheImpressionThenTheClick() {
        val home = homeWithAnnouncementsSeen()
        val ads = runBlocking { MarketingServiceProvider.get().fetchAdsList("display", "me1") }
        assertEquals(listOf("disp-me1-a", "disp-me1-b"), ads.map { it.adId })
        val banner = AdBannerView(home)
        // The banner is attached to the content view at 640 by 360 px so it has a size and can be
        // shown.
        home.findViewById<ViewGroup>(android.R.id.content)!!.addView(banner, ViewGroup.LayoutParams(640, 360))

        banner.bindAd(ads[0], false)
        // The image arrives from the stand-in; once it shows, the impression goes out (once).
        idleUntil { AdRoutes.events.any { it["adId"] == "disp-me1-a" && it["eventType"] == "impression" } }
        // Child 0 is the ImageView used for image ads.
        val image = banner.getChildAt(0) as ImageView
        assertEquals(View.VISIBLE, image.visibility)
        assertTrue(image.drawable != null)
        // Binding the same ad again must not send a second impression, and the count below checks
        // for exactly one.
        banner.bindAd(ads[0], false)
        banner.performClick()
        idleUntil { AdRoutes.events.any { it["adId"] == "disp-me1-a" && it["eventType"] == "click" } }
        assertEquals(1, AdRoutes.events.count { it["adId"] == "disp-me1-a" && it["eventType"] == "impression" })
        // The click starts an activity that carries the ad's link as its intent data, not as a
        // key_data extra.
        assertEquals("https://promo.relay-one.example/disp-me1-a", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun mineTabShowsTheServedDisplayAdAndReportsItsImpression() {
        // Tab 2 opens the mine tab, whose mineBannerAd slot loads the me1 ads itself.
        val home = homeWithAnnouncementsSeen(tab = 2)

        // The mine tab's banner slot (me1) fetches its ads and shows the one in rotation, a video; once it plays, the impression goes out.
        idleUntil { AdRoutes.events.any { it["adId"] == "disp-me1-b" && it["eventType"] == "impression" } }
        val banner = home.findViewById<AdBannerView>(R.id.mineBannerAd)!!
        assertTrue(banner.isShown)
        // For the video ad the player is READY and child 1, the PlayerView, is shown.
        assertEquals(Player.STATE_READY, banner.slotController.player!!.playbackState)
        assertTrue((banner.getChildAt(1) as PlayerView).isShown)
    }

    /** The main screen of a signed-out user who has seen today's announcements (no dialog at start). */
    private fun homeWithAnnouncementsSeen(tab: Int = -1): MainHomeActivity {
        // Writes ann-1 into the shown-once set, today's date (formatted with
        // AnnouncementState.dateFormat) and ann-2 into the daily set, so both announcements count
        // as seen today. When no tab is asked for, -1 is passed as extra_initial_tab.
        PrefsHolder.get().putStringSet("nav_announcement_shown_once", setOf("ann-1"))
        PrefsHolder.get().putString("nav_announcement_daily_date", AnnouncementState.dateFormat.format(java.util.Date()))
        PrefsHolder.get().putStringSet("nav_announcement_daily_shown", setOf("ann-2"))
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainHomeActivity::class.java).putExtra("extra_initial_tab", tab)
        return Robolectric.buildActivity(MainHomeActivity::class.java, intent).setup().get()
    }

    /** Lets an ad's countdown (5 s) run out, a second at a time. */
    private fun watchCountdown() {
        // Runs six steps of 1 s simulated time, one more than the 5 s countdown, each followed by
        // 50 ms of real time for background work. The final idle runs whatever the last step
        // posted.
        repeat(6) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitForDialog(host: FragmentActivity, tag: String): DialogFragment {
        var found: DialogFragment? = null
        // Polls by tag until the fragment's dialog is showing, not merely added, then returns it.
        // A fragment with that tag that is not a DialogFragment throws ClassCastException.
        idleUntil {
            found = host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
            found?.dialog?.isShowing == true
        }
        return found!!
    }

    private fun idleUntil(done: () -> Boolean) {
        // idle() runs main-looper tasks that are already due without moving the looper clock, so
        // delayed work such as countdowns only advances through idleFor. The 20 s limit is real
        // time, and done is tested after each idle.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
