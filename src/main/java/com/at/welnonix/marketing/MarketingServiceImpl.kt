/*
 * Implements IMarketingService by coordinating announcements, popup ads, reward ads and connection
 * ads through four controllers that share one AdRepository. Dialogs report back through fragment
 * results that carry an adId and an action string. Each result handler ignores ids that don't
 * match its controller's currentAd, then either launches a task in the host's lifecycleScope or
 * clears controller state. On the home screen, announcements are shown first, and the popup ad is
 * requested from their callback only when the user is logged in. Preloads and event reports run in
 * a separate IO scope that is not tied to any host.
 */
package com.at.welnonix.marketing

import android.content.Context
import com.at.welnonix.export.marketing.IMarketingService
import com.at.welnonix.export.marketing.entity.AdItem
import java.util.UUID
import unnamed.AdConnectionManager
import unnamed.AdConnectionPreloadTask
import unnamed.AdConnectionTask
import unnamed.AdConnectionTokenTask
import unnamed.AdLoadState
import unnamed.AdPopupActionTask
import unnamed.AdPopupTask
import unnamed.AdRepository
import unnamed.AdRewardShowTask
import unnamed.AdRewardTask
import unnamed.AdRewardTokenTask
import unnamed.AdShownTracker
import unnamed.AnnouncementController
import unnamed.AppLogger
import unnamed.MarketingAdDialog2
import unnamed.MarketingAdDialogs
import unnamed.MarketingAdPresenter
import unnamed.MarketingTimestamps
import unnamed.MineServiceLocator
import unnamed.UiTaskCoroutine
import unnamed.PrefsHolder
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MarketingServiceImpl : IMarketingService {

    /**
     * One repository instance is passed to every controller, and the fetch methods also use it
     * directly.
     */
    val repository = AdRepository()
    /**
     * SupervisorJob keeps one failed child from cancelling the others. The scope follows no
     * lifecycle, so its work continues after a host is destroyed.
     */
    private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val announcementController = AnnouncementController(repository)
    private val adPopupController = MarketingAdPresenter(repository)
    private val adRewardController = AdLoadState(repository)
    private val adConnectionController = AdConnectionManager(repository)

    /**
     * Has no body, so no setup is needed before the other methods are used.
     */
    override fun init(context: Context) {
    }

    override fun showHomeMarketing(host: FragmentActivity) =
        listenForPopupResults(host).let { announcementController.show(host.lifecycleScope, host.supportFragmentManager) {
            if (MineServiceLocator.get().isLoggedIn) {
                adPopupController.requestAdIfLoggedIn(host.lifecycleScope, host.supportFragmentManager)
            }
        } }

    /**
     * The popup dialogs answer through the host's fragment results ("req_ad_popup"); they reach
     * [onAdPopupResult] while the host lives.
     */
    private fun listenForPopupResults(host: FragmentActivity) {
        // FragmentManager keeps one listener per key, so registering again replaces the earlier
        // one instead of adding another. Missing bundle entries become empty strings.
        host.supportFragmentManager.setFragmentResultListener("req_ad_popup", host) { _, result ->
            onAdPopupResult(result.getString("adId").orEmpty(), result.getString("action").orEmpty(), host)
        }
    }

    override fun showAnnouncements(host: FragmentActivity) =
        announcementController.show(host.lifecycleScope, host.supportFragmentManager, null)

    override fun onUserLoggedIn(host: FragmentActivity) {
        if (!MineServiceLocator.get().isLoggedIn) return
        // Clearing the session set lets "everyLogin" popups appear again after each login.
        AdShownTracker.sessionShownIds.clear()
        val showPopupAfterLogin: () -> Unit = {
            val lifecycleScope = host.lifecycleScope
            val fragmentManager = host.supportFragmentManager
            listenForPopupResults(host)
            if (MineServiceLocator.get().isLoggedIn) {
                // Empties the popup controller's flag, queue, current ad and token, so the request
                // starts without state left over from before the login.
                adPopupController.adRequested = false
                adPopupController.pendingAds.clear()
                adPopupController.currentAd = null
                adPopupController.currentToken = null
                adPopupController.requestAdIfLoggedIn(lifecycleScope, fragmentManager)
            }
        }
        // announcements first, ad popup once they are finished
        if (announcementController.hasStarted && !announcementController.hasFinished) {
            val previous = announcementController.onFinished
            announcementController.onFinished = {
                previous?.invoke()
                showPopupAfterLogin()
            }
            return
        }
        showPopupAfterLogin()
    }

    /**
     * The three fetch variants differ on failure or absence: a null item, an empty list (a null
     * list becomes empty), or a thrown exception.
     */
    override suspend fun fetchAds(adType: String, placement: String): AdItem? = repository.fetchAd(adType, placement)

    override suspend fun fetchAdsList(adType: String, placement: String): List<AdItem> = repository.fetchAdList(adType, placement).orEmpty()

    override suspend fun fetchAdsOrThrow(adType: String, placement: String): AdItem = repository.fetchAdOrThrow(adType, placement)

    override fun showAdPopup(host: FragmentActivity) {
        listenForPopupResults(host)
        adPopupController.requestAdIfLoggedIn(host.lifecycleScope, host.supportFragmentManager)
    }

    override fun onAdPopupResult(adId: String, action: String, host: FragmentActivity) {
        val lifecycleScope = host.lifecycleScope
        val fragmentManager = host.supportFragmentManager
        when (action) {
            "ready" -> {
                // Launched for every "ready", even when it doesn't match the current ad. The
                // action task below runs only for a matching "linked" ad that has a non-blank
                // token.
                lifecycleScope.launch { AdPopupTask(adPopupController, adId, null, 0).run() }
                val ad = adPopupController.currentAd
                if (ad == null || ad.adId != adId || ad.rewardMode != "linked") return
                val token = adPopupController.currentToken
                if (token != null && !token.isBlank()) {
                    lifecycleScope.launch { AdPopupActionTask(adPopupController, ad, token, null).run() }
                }
            }
            "click", "confirm" -> {
                val ad = adPopupController.currentAd
                // The full item is passed only when the current ad has this id; otherwise only the
                // id goes to the task.
                val item = if (ad == null || ad.adId != adId) null else ad
                lifecycleScope.launch { AdPopupActionTask(adPopupController, adId, item, null).run() }
            }
            "close", "dismiss", "abort", "limit_skip" -> showPopupShown(adId, lifecycleScope, fragmentManager)
        }
    }

    /**
     * When adId doesn't match the current ad, nothing is recorded and no next ad is shown.
     */
    private fun showPopupShown(adId: String, lifecycleScope: LifecycleCoroutineScope, fm: FragmentManager) {
        val ad = adPopupController.currentAd
        if (ad != null && ad.adId == adId) {
            val shownAdId = ad.adId
            val popupMode = ad.popupMode
            if (!shownAdId.isBlank()) {
                // Loads the stored state before adding to it, so the sets written back include
                // earlier entries.
                AdShownTracker.loadShownState()
                when (popupMode) {
                    "everyLogin" -> AdShownTracker.sessionShownIds.add(shownAdId)
                    "once" -> synchronized(AdShownTracker.lock) {
                        // add returns true only for a new id, so preferences are written only when
                        // the set changed; the lock serializes these updates.
                        if (AdShownTracker.shownOnceIds.add(shownAdId)) {
                            PrefsHolder.store().putStringSet("marketing_ad_shown_once", AdShownTracker.shownOnceIds)
                        }
                    }
                    "dailyOnce" -> synchronized(AdShownTracker.lock) {
                        // Resets the daily set first when needed, so an id from an earlier period
                        // doesn't block today's display.
                        AdShownTracker.resetDailyIfNeeded()
                        if (AdShownTracker.dailyShownIds.add(shownAdId)) {
                            PrefsHolder.store().putStringSet("marketing_ad_daily_shown", AdShownTracker.dailyShownIds)
                        }
                    }
                }
                // Recorded for any popupMode, including unrecognized ones, as long as the id isn't
                // blank.
                MarketingTimestamps.MARKETING_KEY.markShown(shownAdId)
            }
            adPopupController.showNextAd(lifecycleScope, fm)
        }
    }

    override fun showRewardAd(host: FragmentActivity, onReward: (AdItem) -> Unit) {
        val lifecycleScope = host.lifecycleScope
        val fragmentManager = host.supportFragmentManager
        // Only the caller that flips false to true goes on; any call while the flag is true is
        // logged and dropped.
        if (!adRewardController.isInProgress.compareAndSet(false, true)) {
            AppLogger.log("[Marketing] reward ad show already in progress, ignore rapid click", null)
            return
        }
        // The reward dialogs answer through "req_ad_reward".
        fragmentManager.setFragmentResultListener("req_ad_reward", host) { _, result ->
            onAdRewardResult(result.getString("adId").orEmpty(), result.getString("action").orEmpty(), host)
        }
        // The per-show state is reset before the task is launched, so that result handling begins
        // from a fresh state.
        adRewardController.onReward = onReward
        adRewardController.rewardGranted = false
        adRewardController.awaitingContinue = false
        // A UUID string without hyphens has 32 hex characters; the first 16 are kept as this
        // show's token.
        adRewardController.requestToken = UUID.randomUUID().toString().replace("-", "").take(16)
        lifecycleScope.launch { AdRewardShowTask(adRewardController, fragmentManager, lifecycleScope, null).run() }
    }

    override fun onAdRewardResult(adId: String, action: String, host: FragmentActivity) {
        val lifecycleScope = host.lifecycleScope
        val fragmentManager = host.supportFragmentManager
        val ad = adRewardController.currentAd
        // Results for any ad other than the current one are dropped, including everything after
        // currentAd has been cleared.
        if (ad == null || ad.adId != adId) return
        when (action) {
            "limit_skip", "abort", "close" -> {
                adRewardController.currentAd = null
                adRewardController.requestToken = null
                adRewardController.awaitingContinue = false
            }
            "continue" -> {
                // A "continue" is honoured only once, and only while awaitingContinue is true.
                if (!adRewardController.awaitingContinue) return
                adRewardController.awaitingContinue = false
                // Showing a DialogFragment after the state has been saved throws
                // IllegalStateException, so in that case nothing is shown and the flag stays
                // cleared.
                if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                    // a reward dialog is already showing
                    for (fragment in fragmentManager.fragments) {
                        if (fragment is MarketingAdDialog2) {
                            val tag = fragment.tag
                            // Returns if a reward dialog with the same tag prefix is already
                            // present, so no second dialog is stacked.
                            if (tag != null && tag.startsWith("MarketingAdReward_")) return
                        }
                    }
                    lifecycleScope.launch { AdRewardTask(adRewardController, ad, null, 2).run() }
                    // The new dialog answers on the same "req_ad_reward" key, and its result comes
                    // back to this method.
                    MarketingAdDialogs.newInstance(ad, "no_reward", "req_ad_reward")
                        .show(fragmentManager, "MarketingAdReward_" + ad.adId)
                }
            }
            "click" -> {
                lifecycleScope.launch { AdRewardTask(adRewardController, ad, null, 1).run() }
            }
            "ready" -> {
                // A "linked" ad grants its reward once per show, because rewardGranted is reset
                // only in showRewardAd. onReward runs synchronously on the caller's thread.
                if (ad.rewardMode == "linked" && !adRewardController.rewardGranted) {
                    adRewardController.rewardGranted = true
                    lifecycleScope.launch { AdRewardTask(adRewardController, ad, null, 0).run() }
                    val token = adRewardController.requestToken
                    if (token != null && !token.isBlank()) {
                        lifecycleScope.launch { AdRewardTokenTask(adRewardController, ad, token, null, 0).run() }
                    }
                    adRewardController.onReward?.invoke(ad)
                }
                // Cleared for every "ready", linked or not, so later results for this ad are
                // dropped by the id check.
                adRewardController.currentAd = null
                adRewardController.requestToken = null
            }
        }
    }

    override fun preloadConnectionAd() {
        // Runs in the detached IO scope, so the preload continues even if no host is active.
        reportScope.launch { AdConnectionPreloadTask(adConnectionController, null, 0).run() }
    }

    override fun showConnectionAd(host: FragmentActivity, onFinished: () -> Unit) {
        val lifecycleScope = host.lifecycleScope
        val fragmentManager = host.supportFragmentManager
        // Clears cancellation and leftover ad state before the task starts, so an earlier dismiss
        // or cancel doesn't affect this show.
        adConnectionController.onFinished = onFinished
        adConnectionController.isCancelled.set(false)
        adConnectionController.currentAd = null
        adConnectionController.requestToken = null
        lifecycleScope.launch { UiTaskCoroutine(adConnectionController, lifecycleScope, fragmentManager, null, 0).run() }
    }

    override fun onConnectionAdResult(adId: String, action: String, host: FragmentActivity) {
        val lifecycleScope = host.lifecycleScope
        when (action) {
            "limit_skip", "complete", "abort" -> {
                val ad = adConnectionController.currentAd
                if (ad != null && ad.adId == adId) {
                    // Only these three actions, and only for the matching ad, go through finish().
                    adConnectionController.finish()
                }
            }
            "click" -> {
                val ad = adConnectionController.currentAd
                if (ad != null && ad.adId == adId) {
                    lifecycleScope.launch { AdConnectionTask(adConnectionController, ad, null, 0).run() }
                }
            }
            "ready" -> {
                val ad = adConnectionController.currentAd
                if (ad != null && ad.adId == adId && ad.rewardMode == "linked") {
                    val token = adConnectionController.requestToken
                    if (token != null && !token.isBlank()) {
                        lifecycleScope.launch { AdConnectionTokenTask(adConnectionController, ad, token, null, 0).run() }
                    }
                }
            }
            "dismiss" -> {
                val ad = adConnectionController.currentAd
                if (ad != null && ad.adId == adId) {
                    // Unlike the completion actions, dismiss drops onFinished and marks the ad
                    // cancelled instead of calling finish().
                    adConnectionController.onFinished = null
                    adConnectionController.isCancelled.set(true)
                    adConnectionController.currentAd = null
                    adConnectionController.requestToken = null
                }
            }
        }
    }

    override fun cancelConnectionAd(host: FragmentActivity) {
        val fragmentManager = host.supportFragmentManager
        adConnectionController.onFinished = null
        adConnectionController.isCancelled.set(true)
        adConnectionController.currentAd = null
        adConnectionController.requestToken = null
        // Closes every DialogFragment whose tag starts with "MarketingAdConnection_", after the
        // same state reset that dismiss performs.
        for (fragment in fragmentManager.fragments) {
            if (fragment is DialogFragment) {
                val tag = fragment.tag
                if (tag != null && tag.startsWith("MarketingAdConnection_")) {
                    fragment.dismiss()
                }
            }
        }
    }

    override fun reportAdEvent(adId: String, eventType: String, ad: AdItem?, progressPercent: Int?) {
        // Reports run in the detached IO scope with this service passed in, so they don't depend
        // on any host lifecycle.
        reportScope.launch { UiTaskCoroutine(this@MarketingServiceImpl, adId, eventType, ad, progressPercent, null, 1).run() }
    }
}
