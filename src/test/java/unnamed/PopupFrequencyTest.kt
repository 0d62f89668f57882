package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.Rule

/** The home popup's frequency rules: once, daily once, every login and the 60 s gap. */
@RunWith(RobolectricTestRunner::class)
class PopupFrequencyTest {
    @get:Rule val isolation = AppIsolation()

    @Test
    fun popupFrequencyRulesReadWhatEarlierShowsLeft() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val now = System.currentTimeMillis()
        // What earlier runs stored when their popups closed.
        val prefs = PrefsHolder.store()
        prefs.putStringSet("marketing_ad_shown_once", setOf("ad-once"))
        prefs.putString("marketing_ad_daily_date", "2020-01-01")
        prefs.putStringSet("marketing_ad_daily_shown", setOf("ad-daily"))
        prefs.putString("marketing_ad_last_shown_at", "{\"ad-recent\":${now - 10_000},\"ad-old\":${now - 120_000}}")
        AdShownTracker.initialized = false
        MarketingTimestamps.MARKETING_KEY.loaded = false
        AdShownTracker.sessionShownIds.clear()

        assertFalse(AdShownTracker.shouldShowAd("ad-once", "once", true))
        // Shown on an earlier day: today it may show again, then not twice today.
        assertTrue(AdShownTracker.shouldShowAd("ad-daily", "dailyOnce", true))
        AdShownTracker.dailyShownIds.add("ad-daily")
        assertFalse(AdShownTracker.shouldShowAd("ad-daily", "dailyOnce", true))
        // Shown ten seconds ago: the 60 s gap holds it back whatever its frequency.
        assertFalse(AdShownTracker.shouldShowAd("ad-recent", "everyLogin", true))
        assertTrue(AdShownTracker.shouldShowAd("ad-old", "everyLogin", true))
        AdShownTracker.sessionShownIds.add("ad-old")
        assertFalse(AdShownTracker.shouldShowAd("ad-old", "everyLogin", true))
        MarketingTimestamps.MARKETING_KEY.markShown("ad-new")
        assertFalse(AdShownTracker.shouldShowAd("ad-new", "once", true))
    }
}
