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
import unnamed.MarketingAdDialog
import unnamed.MarketingAdDialogs
import unnamed.MarketingAdPresenter
import unnamed.MarketingTimestamps
import unnamed.MineServiceLocator
import unnamed.UiTaskCoroutine
import unnamed.hv3
import unnamed.jx0
import unnamed.nl1
import unnamed.ns
import unnamed.nw0
import unnamed.qh0
import unnamed.s80
import unnamed.va0
import unnamed.vi

class MarketingServiceImpl : IMarketingService {

    val repository = AdRepository()
    /**
     * Preloads and event reports run in this scope instead of a host's lifecycle scope.
     */
    private val reportScope = vi.a(ns.b() + va0.n)
    private val announcementController = AnnouncementController(repository)
    private val adPopupController = MarketingAdPresenter(repository)
    private val adRewardController = AdLoadState(repository)
    private val adConnectionController = AdConnectionManager(repository)

    override fun init(context: Context) {
    }

    /**
     * The ad popup waits until the announcements finish. Login is checked again at that moment,
     * not when this is called.
     */
    override fun showHomeMarketing(host: nw0) =
        announcementController.show(hv3.C(host), host.l()) {
            if (MineServiceLocator.get().isLoggedIn()) {
                adPopupController.show(hv3.C(host), host.l())
            }
        }

    override fun showAnnouncements(host: nw0) =
        announcementController.show(hv3.C(host), host.l(), null)

    override fun onUserLoggedIn(host: nw0) {
        if (!MineServiceLocator.get().isLoggedIn()) return
        // Clears session-shown ids, so "everyLogin" ads can show again after this login.
        AdShownTracker.sessionShownIds.clear()
        val showPopupAfterLogin: () -> Unit = {
            val lifecycleScope = hv3.C(host)
            val fragmentManager = host.l()
            if (MineServiceLocator.get().isLoggedIn()) {
                // Resets the loaded flag, queue, current ad and token, so show reloads instead of
                // reusing the previous user's queue.
                adPopupController.isLoaded = false
                adPopupController.adQueue.clear()
                adPopupController.currentAd = null
                adPopupController.requestToken = null
                adPopupController.show(lifecycleScope, fragmentManager)
            }
        }
        // announcements first, ad popup once they are finished
        if (announcementController.hasStarted && !announcementController.hasFinished) {
            // Chains onto the existing callback rather than replacing it, so the earlier handler
            // still runs before the popup.
            val previous = announcementController.onFinished
            announcementController.onFinished = {
                previous?.invoke()
                showPopupAfterLogin()
            }
            return
        }
        showPopupAfterLogin()
    }

    override suspend fun fetchAds(adType: String, placement: String?): AdItem? = repository.fetchAd(adType, placement)

    override suspend fun fetchAdsList(adType: String, placement: String?): List<AdItem>? = repository.fetchAdList(adType, placement)

    override suspend fun fetchAdsOrThrow(adType: String, placement: String?): AdItem? = repository.fetchAdOrThrow(adType, placement)

    override fun showAdPopup(host: nw0): Unit = adPopupController.show(hv3.C(host), host.l())

    override fun onAdPopupResult(adId: String, action: String, host: nw0) {
        val lifecycleScope = hv3.C(host)
        val fragmentManager = host.l()
        when (action) {
            "ready" -> {
                // The "ready" task always runs. The token task follows only for the current
                // "linked" ad with a non-blank token.
                s80.E(lifecycleScope, null, AdPopupTask(adPopupController, adId, null, 0), 3)
                val ad = adPopupController.currentAd
                if (ad == null || ad.adId != adId || ad.rewardMode != "linked") return
                val token = adPopupController.requestToken
                if (token != null && !token.isBlank()) {
                    s80.E(lifecycleScope, null, AdPopupActionTask(adPopupController, ad, token, null), 3)
                }
            }
            "click", "confirm" -> {
                val ad = adPopupController.currentAd
                // The ad item is passed only when adId matches the current ad; otherwise null.
                val item = if (ad == null || ad.adId != adId) null else ad
                s80.E(lifecycleScope, null, AdPopupActionTask(adPopupController, adId, item, null), 3)
            }
            "close", "dismiss", "abort", "limit_skip" -> showPopupShown(adId, lifecycleScope, fragmentManager)
        }
    }

    /**
     * Results for an ad other than the current one are ignored. Otherwise the shown state is
     * recorded by popupMode and the queue advances.
     */
    private fun showPopupShown(adId: String, lifecycleScope: nl1, fm: jx0) {
        val ad = adPopupController.currentAd
        if (ad != null && ad.adId == adId) {
            val shownAdId = ad.adId
            val popupMode = ad.popupMode
            if (!shownAdId.isBlank()) {
                AdShownTracker.loadShownState()
                when (popupMode) {
                    "everyLogin" -> AdShownTracker.sessionShownIds.add(shownAdId)
                    "once" -> synchronized(AdShownTracker.lock) {
                        // add returns true only for a new id, so the preference is written once
                        // per ad. The shared lock guards the set while it is saved.
                        if (AdShownTracker.shownOnceIds.add(shownAdId)) {
                            ns.v().putStringSet("marketing_ad_shown_once", AdShownTracker.shownOnceIds)
                        }
                    }
                    "dailyOnce" -> synchronized(AdShownTracker.lock) {
                        // Runs under the same lock, before the add and save.
                        AdShownTracker.resetDailyIfNeeded()
                        if (AdShownTracker.dailyShownIds.add(shownAdId)) {
                            ns.v().putStringSet("marketing_ad_daily_shown", AdShownTracker.dailyShownIds)
                        }
                    }
                }
                MarketingTimestamps.MARKETING_KEY.markShown(shownAdId)
            }
            // Advances the queue even when the ad id is blank and nothing was recorded.
            adPopupController.showNext(lifecycleScope, fm)
        }
    }

    override fun showRewardAd(host: nw0, onReward: (AdItem) -> Unit) {
        val lifecycleScope = hv3.C(host)
        val fragmentManager = host.l()
        // compareAndSet lets only one show start while the flag is set, so rapid repeat clicks are
        // dropped.
        if (!adRewardController.isInProgress.compareAndSet(false, true)) {
            AppLogger.log("[Marketing] reward ad show already in progress, ignore rapid click", null)
            return
        }
        adRewardController.onReward = onReward
        adRewardController.rewardGranted = false
        adRewardController.awaitingContinue = false
        // A hyphen-free UUID is 32 hex characters; the first 16 become the token.
        adRewardController.requestToken = UUID.randomUUID().toString().replace("-", "").take(16)
        s80.E(lifecycleScope, null, AdRewardShowTask(adRewardController, fragmentManager, lifecycleScope, null), 3)
    }

    override fun onAdRewardResult(adId: String, action: String, host: nw0) {
        val lifecycleScope = hv3.C(host)
        val fragmentManager = host.l()
        val ad = adRewardController.currentAd
        // Results for anything but the current reward ad are ignored.
        if (ad == null || ad.adId != adId) return
        when (action) {
            "limit_skip", "abort", "close" -> {
                adRewardController.currentAd = null
                adRewardController.requestToken = null
                adRewardController.awaitingContinue = false
            }
            "continue" -> {
                // "continue" is honoured only once per awaiting state, because the flag is cleared
                // right away.
                if (!adRewardController.awaitingContinue) return
                adRewardController.awaitingContinue = false
                if (!fragmentManager.R() && !fragmentManager.K) {
                    // a reward dialog is already showing
                    for (fragment in fragmentManager.c.D()) {
                        if (fragment is MarketingAdDialog) {
                            val tag = fragment.K
                            if (tag != null && tag.startsWith("MarketingAdReward_")) return
                        }
                    }
                    s80.E(lifecycleScope, null, AdRewardTask(adRewardController, ad, null, 2), 3)
                    MarketingAdDialogs.newInstance(ad, "no_reward", "req_ad_reward")
                        .i0(fragmentManager, "MarketingAdReward_" + ad.adId)
                }
            }
            "click" -> {
                s80.E(lifecycleScope, null, AdRewardTask(adRewardController, ad, null, 1), 3)
            }
            "ready" -> {
                // rewardGranted makes onReward fire at most once per showRewardAd, even if "ready"
                // repeats.
                if (ad.rewardMode == "linked" && !adRewardController.rewardGranted) {
                    adRewardController.rewardGranted = true
                    s80.E(lifecycleScope, null, AdRewardTask(adRewardController, ad, null, 0), 3)
                    val token = adRewardController.requestToken
                    if (token != null && !token.isBlank()) {
                        s80.E(lifecycleScope, null, AdRewardTokenTask(adRewardController, ad, token, null, 0), 3)
                    }
                    adRewardController.onReward?.invoke(ad)
                }
                // The current ad and token are cleared on every "ready", so later results for this
                // ad are ignored.
                adRewardController.currentAd = null
                adRewardController.requestToken = null
            }
        }
    }

    override fun preloadConnectionAd() {
        s80.E(reportScope, null, AdConnectionPreloadTask(adConnectionController, null, 0), 3)
    }

    override fun showConnectionAd(host: nw0, onFinished: () -> Unit) {
        val lifecycleScope = hv3.C(host)
        val fragmentManager = host.l()
        // Clears state from any earlier connection ad before the new task runs, so stale results
        // cannot match.
        adConnectionController.onFinished = onFinished
        adConnectionController.isCancelled.set(false)
        adConnectionController.currentAd = null
        adConnectionController.requestToken = null
        s80.E(lifecycleScope, null, UiTaskCoroutine(adConnectionController, lifecycleScope, fragmentManager, null, 0), 3)
    }

    override fun onConnectionAdResult(adId: String, action: String, host: nw0) {
        val lifecycleScope = hv3.C(host)
        when (action) {
            "limit_skip", "complete", "abort" -> {
                val ad = adConnectionController.currentAd
                if (ad != null && ad.adId == adId) {
                    adConnectionController.finish()
                }
            }
            "click" -> {
                val ad = adConnectionController.currentAd
                if (ad != null && ad.adId == adId) {
                    s80.E(lifecycleScope, null, AdConnectionTask(adConnectionController, ad, null, 0), 3)
                }
            }
            "ready" -> {
                val ad = adConnectionController.currentAd
                if (ad != null && ad.adId == adId && ad.rewardMode == "linked") {
                    val token = adConnectionController.requestToken
                    if (token != null && !token.isBlank()) {
                        s80.E(lifecycleScope, null, AdConnectionTokenTask(adConnectionController, ad, token, null, 0), 3)
                    }
                }
            }
            "dismiss" -> {
                val ad = adConnectionController.currentAd
                if (ad != null && ad.adId == adId) {
                    // Unlike "complete", "dismiss" drops the callback and marks the ad cancelled
                    // instead of calling finish().
                    adConnectionController.onFinished = null
                    adConnectionController.isCancelled.set(true)
                    adConnectionController.currentAd = null
                    adConnectionController.requestToken = null
                }
            }
        }
    }

    override fun cancelConnectionAd(host: nw0) {
        val fragmentManager = host.l()
        // State is cleared before the tagged dialogs are closed, so any result they report finds
        // no current ad.
        adConnectionController.onFinished = null
        adConnectionController.isCancelled.set(true)
        adConnectionController.currentAd = null
        adConnectionController.requestToken = null
        for (fragment in fragmentManager.c.D()) {
            if (fragment is qh0) {
                val tag = fragment.K
                if (tag != null && tag.startsWith("MarketingAdConnection_")) {
                    fragment.b0()
                }
            }
        }
    }

    override fun reportAdEvent(adId: String, eventType: String, ad: AdItem?, progressPercent: Int?) {
        s80.E(reportScope, null, UiTaskCoroutine(this, adId, eventType, ad, progressPercent, null, 1), 3)
    }
}
