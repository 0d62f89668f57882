package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.marketing.MarketingServiceImpl
import java.util.ArrayDeque
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The marketing service's coroutine blocks: each is launched as a block (`scope.launch(block =
 * task)` or BuildersKt.launch from Java) and runs [run].
 */
abstract class MarketingTask : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { run() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    abstract suspend fun run()
}

/** The popup ads waiting to be shown, in delivery order. */
class AdQueue : ArrayDeque<AdItem>()

/** Opens an ad's landing page; a blank or unopenable URL opens nothing. */
internal fun openAdJump(url: String) {
    if (url.isBlank()) return
    runCatching {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.get().startActivity(intent)
    }.onFailure { AppLogger.log("[Marketing] open jump failed: ", it.message, null) }
}

/** Kind 2: loads the popup ads for the logged-in user, queues them and shows the first. */
class MultiTaskCoroutine(
    private val presenter: MarketingAdPresenter,
    private val scope: LifecycleCoroutineScope,
    private val fragmentManager: FragmentManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : MarketingTask() {
    override suspend fun run() {
        // The delivery answer is already filtered by each ad's popup frequency.
        val ads = try {
            presenter.host.fetchAdList("popup", null)
        } catch (e: CancellationException) {
            // The host went away before the list came: the next show loads again.
            presenter.adRequested = false
            throw e
        }
        if (ads == null) {
            // A failed request may be tried again by the next show.
            presenter.adRequested = false
            return
        }
        presenter.pendingAds.clear()
        presenter.pendingAds.addAll(ads.filter { it.adType == "popup" })
        presenter.showNextAd(scope, fragmentManager)
    }
}

/** Reports the popup ad's impression (every kind). */
class ImpressionReportContinuation(
    private val presenter: MarketingAdPresenter,
    private val ad: AdItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : MarketingTask() {
    override suspend fun run() = reportImpression(presenter, ad)
}

/** Kind 0: a popup ad was watched to its end ("ready"; the dialog reported it complete). */
class AdPopupTask(
    private val presenter: MarketingAdPresenter,
    private val adId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : MarketingTask() {
    override suspend fun run() {
        AppLogger.log("[Marketing] popup ready: ", adId, null)
    }
}

/**
 * With an ad and a token: claims the popup ad's reward. With an ad id: a click, reported and
 * opened (the landing page only when the ad is the current one).
 */
class AdPopupActionTask private constructor(
    private val presenter: MarketingAdPresenter,
    private val adId: String,
    private val ad: AdItem?,
    private val token: String?,
) : MarketingTask() {
    constructor(presenter: MarketingAdPresenter, ad: AdItem, token: String, completion: Continuation<*>?) :
        this(presenter, ad.adId, ad, token)

    constructor(presenter: MarketingAdPresenter, adId: String, ad: AdItem?, completion: Continuation<*>?) :
        this(presenter, adId, ad, null as String?)

    override suspend fun run() {
        if (token != null && ad != null) {
            presenter.MarketingRewardClaim(ad, token)
            return
        }
        presenter.reportAdClick(adId, ad ?: AdItem.EMPTY.copy(adId = adId))
        ad?.let { openAdJump(it.jumpUrl) }
    }
}

/** Fetches the reward ad and shows it, or the limit dialog when today's rewards are used up. */
class AdRewardShowTask(
    private val state: AdLoadState,
    private val fragmentManager: FragmentManager,
    @Suppress("UNUSED_PARAMETER") scope: LifecycleCoroutineScope,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : MarketingTask() {
    override suspend fun run() {
        try {
            val ad = state.loader.fetchAd("reward", null)
            if (ad == null) {
                ContinuationUtils.showToast("暂无可观看的广告，请稍后重试")
                return
            }
            if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) return
            state.currentAd = ad
            val remaining = ad.remainingRewardCount
            if (ad.rewardMode == "linked" && remaining != null && remaining == 0) {
                // Today's rewards are used up: the limit dialog asks to watch without reward.
                state.awaitingContinue = true
                val dialog = AdRewardLimitDialog()
                dialog.arguments = Bundle().apply {
                    putString("adId", ad.adId)
                    putString("requestKey", "req_ad_reward")
                }
                dialog.show(fragmentManager, "MarketingAdRewardLimit_" + ad.adId)
                return
            }
            sendAdEvent(2, ad, state)
            MarketingAdDialogs.newInstance(ad, "reward", "req_ad_reward")
                .show(fragmentManager, "MarketingAdReward_" + ad.adId)
        } finally {
            state.isInProgress.set(false)
        }
    }
}

/** Kind 0: the reward was earned (logged; the claim follows); 1: a click; 2: an impression. */
class AdRewardTask(
    private val state: AdLoadState,
    private val ad: AdItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : MarketingTask() {
    override suspend fun run() {
        when (kind) {
            0 -> AppLogger.log("[Marketing] reward earned: ", ad.adId, null)
            1 -> {
                sendAdEvent(0, ad, state)
                openAdJump(ad.jumpUrl)
            }
            else -> sendAdEvent(2, ad, state)
        }
    }
}

/** Claims the reward of a reward ad (kind 0) with the show's token as the client claim id. */
class AdRewardTokenTask(
    private val state: AdLoadState,
    private val ad: AdItem,
    private val token: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : MarketingTask() {
    override suspend fun run() = claimReward(state.loader, ad, token, "reward")
}

/** Fetches a connection ad ahead of connecting and keeps it for the next connect. */
class AdConnectionPreloadTask(
    private val manager: AdConnectionManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : MarketingTask() {
    override suspend fun run() = AdConnectionManager.refreshConnection(manager)
}

/** A click on the connection ad: reported and opened. */
class AdConnectionTask(
    private val manager: AdConnectionManager,
    private val ad: AdItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : MarketingTask() {
    override suspend fun run() {
        runCatching { manager.client.reportAdEvent(ad.adId, "click", ad, null) }
        openAdJump(ad.jumpUrl)
    }
}

/** Claims the connection ad's reward with the show's token. */
class AdConnectionTokenTask(
    private val manager: AdConnectionManager,
    private val ad: AdItem,
    private val token: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : MarketingTask() {
    override suspend fun run() = claimReward(manager.client, ad, token, "connection")
}

/** Claims [ad]'s reward; the answer is logged, a refusal (daily limit) shown as a toast. */
internal suspend fun claimReward(repository: AdRepository, ad: AdItem, token: String, what: String) {
    val r = runCatching { withContext(Dispatchers.IO) { repository.rewardClaim(ad, token) } }
    r.onSuccess { data ->
        AppLogger.log("[Marketing] $what rewardClaim ok: status=${data?.status} claimedToday=${data?.claimedToday}/${data?.dailyRewardLimit}", null)
    }
    r.onFailure { e ->
        if (e is CancellationException) throw e
        AppLogger.log("[Marketing] $what rewardClaim failed: ", e.message, null)
        ContinuationUtils.showToast(e.message ?: "领取奖励失败，请稍后重试")
    }
}

/**
 * Kind 0: shows the connection ad (the stored one, else a fresh one); with none, the connect goes
 * on at once. Kind 1: reports an ad event for the service.
 */
class UiTaskCoroutine private constructor(
    private val kind: Int,
    private val manager: AdConnectionManager?,
    private val scope: LifecycleCoroutineScope?,
    private val fragmentManager: FragmentManager?,
    private val service: MarketingServiceImpl?,
    private val adId: String,
    private val eventType: String,
    private val ad: AdItem?,
    private val progressPercent: Int?,
) : MarketingTask() {
    constructor(manager: AdConnectionManager, scope: LifecycleCoroutineScope, fragmentManager: FragmentManager, completion: Continuation<*>?, kind: Int) :
        this(kind, manager, scope, fragmentManager, null, "", "", null, null)

    constructor(service: MarketingServiceImpl, adId: String, eventType: String, ad: AdItem?, progressPercent: Int?, completion: Continuation<*>?, kind: Int) :
        this(kind, null, null, null, service, adId, eventType, ad, progressPercent)

    override suspend fun run() {
        if (kind == 1) {
            service!!.repository.reportAdEvent(adId, eventType, ad, progressPercent)
            return
        }
        val manager = manager!!
        val stored = ConnectionAdStore.takeConnectionAd()
        val item = stored ?: runCatching { manager.client.fetchRandomAd("connection", null) }.getOrNull()
        if (manager.isCancelled.get()) return
        if (!AdConnectionManager.isPlayableAd(item)) {
            manager.finish()
            return
        }
        AdConnectionManager.handleAd(manager, scope!!, fragmentManager!!, item!!)
    }
}

/** The ad dialogs by mode: "reward", "no_reward" (watch without reward), "connection". */
object MarketingAdDialogs {
    @JvmStatic
    @JvmOverloads
    fun newInstance(ad: AdItem, mode: String, requestKey: String, skippable: Boolean = false, limitReached: Boolean = false): MarketingAdDialog2 {
        val dialog = MarketingAdDialog2()
        dialog.arguments = Bundle().apply {
            putString("adId", ad.adId)
            putString("title", ad.name)
            putString("asset", ad.assetUrl)
            putString("mediaKind", ad.getMediaKind())
            putString("contentType", ad.contentType)
            putString("jump", ad.jumpUrl)
            putInt("duration", ad.browseDurationSec)
            // Without a reward the ad links to none, so no "ready" (reward) goes out.
            putString("rewardMode", if (mode == "no_reward") "none" else ad.rewardMode)
            putString("mode", mode)
            putString("requestKey", requestKey)
            putBoolean("skippable", skippable)
            putBoolean("limitReached", limitReached)
        }
        return dialog
    }

    /** [defaultsMask] 16: the default for the last two options (not skippable, limit not reached). */
    @JvmStatic
    fun newInstanceDefault(ad: AdItem, mode: String, requestKey: String, @Suppress("UNUSED_PARAMETER") defaultsMask: Int): MarketingAdDialog2 =
        newInstance(ad, mode, requestKey)
}
