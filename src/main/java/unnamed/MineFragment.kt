/*
 * Shows the "mine" screen: a user header, a subscription summary, a menu and a banner ad slot that
 * falls back to a Pro banner. A view-scoped coroutine combines the user and global config flows
 * and redraws the plan name, remaining days, traffic and warning colours. Ad state runs through
 * shared fields. loadAdsFromStore first restores a cached ad and sets restoreFlag, then fetches
 * the configured list. pickAndShowAd chooses an ad when the fragment is resumed and visible;
 * otherwise the list waits in pendingAds until onResume or onHiddenChanged calls resumePendingAd.
 * rotateAd switches between candidates from those same callbacks, and candidates and rotation
 * state are kept under the "me1" key of DisplayAdsCache.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.arknetprod2.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Handles its own clicks through onClick, with clickGuard dropping clicks it does not allow.
 */
class MineFragment : BaseBindingFragment<MineFragmentBinding>(), View.OnClickListener {

    /**
     * Created in onViewCreated and refilled by the user/config collector: the full list when
     * logged in, without the invite-code entry when logged out.
     */
    var menuAdapter: MineMenuAdapter? = null

    /**
     * Set to true by showAd and reset in onDestroyView.
     */
    var adShown: Boolean = false
    /** 为 true 时跳过 [rotateAd]，并在可见时补走 [loadAdsFromStore]。 */
    @Volatile var pendingRestore: Boolean = false
    /** [loadAdsFromStore] 只跑一次。 */
    var adLoadStarted: Boolean = false
    /** 事件订阅 handle，在 onDestroyView 中解除。 */
    var adDisposable: EventSubscription? = null
    /** 传给 [pickAndShowAd] 的一次性标记，读取后即清除。 */
    @Volatile var restoreFlag: Boolean = false
    /** 等待可见时再展示的候选广告 */
    @Volatile var pendingAds: List<AdItem>? = null
    /**
     * Id of the ad bound to the current view. pickAndShowAd compares it so that the same ad is
     * confirmed rather than rebound, and onDestroyView clears it so a new view shows an ad again.
     */
    @Volatile var shownAdId: String? = null
    /** rotateAd 重入 guard。 */
    var switchingAd: Boolean = false
    /** 当前展示候选广告。 */
    var ads: List<AdItem> = emptyList()
    /**
     * Every onClick first asks this guard and returns early when it refuses.
     */
    val clickGuard = ClickGuard()

    /**
     * Only view-bound ad state is cleared here; ads and adLoadStarted survive. On a recreated
     * view, loadAdsFromStore therefore returns early, and the ads.isNotEmpty() && shownAdId ==
     * null check in onViewCreated shows the kept candidates again.
     */
    override fun onDestroyView() {
        // Unsubscribed before the handle is nulled, so the check in onViewCreated subscribes again
        // for the next view.
        RegexUtils.unsubscribe(adDisposable)
        adDisposable = null
        shownAdId = null
        adShown = false
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MineFragmentBinding {
        return MineFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Hiding pauses the slot and stops. Showing resumes it, then runs the same ad steps as
     * onResume in the same order.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            binding?.mineBannerAd?.slotController?.pause()
            return
        }
        binding?.mineBannerAd?.slotController?.resume()
        if (pendingRestore && !adLoadStarted) loadAdsFromStore()
        // rotateAd runs before resumePendingAd, while restoreFlag may still be set; rotateAd
        // returns early in that case, and resumePendingAd then consumes the flag.
        rotateAd()
        resumePendingAd()
    }

    // Fragment 被 activity 覆盖时不会触发 onHiddenChanged，需要在 onPause/onResume 配合暂停轮播。
    override fun onPause() {
        super.onPause()
        binding?.mineBannerAd?.slotController?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, even while hidden; it does nothing when logged out.
        refreshUserInfo()
        // ResumeChecks is in no file and nothing tells what it checks: ResumeChecks.check(requireActivity())
        // While hidden, resume work is left to onHiddenChanged when the fragment becomes visible.
        if (!isHidden) {
            if (pendingRestore && !adLoadStarted) loadAdsFromStore()
            rotateAd()
            resumePendingAd()
            binding?.mineBannerAd?.slotController?.resume()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding is non-null between createBinding and onDestroyView, so the collectors below
        // capture v and stop with viewLifecycleOwner's scope.
        val v = binding!!

        val statusBarSpace = binding!!.statusBarSpace
        // Sizes the spacer to the status-bar top inset, for example 24dp on a typical phone. It
        // returns the insets unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(statusBarSpace) { space, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            space.updateLayoutParams { height = statusBars.top }
            insets
        }
        // Requests a fresh inset dispatch so the listener runs even if the view already got its
        // first insets.
        statusBarSpace.requestApplyInsets()

        v.layoutUserHeader.setOnClickListener(this)
        v.ivSettings.setOnClickListener(this)
        v.cardTicket.setOnClickListener(this)
        v.cardPurchase.setOnClickListener(this)

        // Each menu type maps to a route or action; the login-gated entries go through
        // requireLogin, which opens the login page instead and returns true.
        menuAdapter = MineMenuAdapter { item ->
            when (item.type) {
                MenuType.ICON_MASK -> {
                    RoutePostcard.navigateWithContext(Router.build("/mine/icon_mask"), requireContext(), 2)
                }
                MenuType.REWARD_RECORD -> {
                    // The promotion rewards, for a logged-in user (ResultHandler kind 9's menu case).
                    if (!requireLogin()) RoutePostcard.navigateWithContext(Router.build("/member/promo/manage"), requireContext(), 2)
                }
                MenuType.FAQ -> {
                    RoutePostcard.navigateWithContext(Router.build("/mine/faq"), requireContext(), 2)
                }
                MenuType.TG -> {
                    // A null or blank link shows the not-configured toast instead of opening
                    // anything.
                    val url = MineServiceLocator.get().telegramContent
                    if (url.isNullOrBlank()) {
                        ContinuationUtils.showToast(getString(R.string.mine_tg_unconfigured))
                    } else {
                        openAdJump(url)
                    }
                }
                MenuType.FRIEND_INVITE_CODE -> {
                    if (!requireLogin()) {
                        RoutePostcard.navigateWithContext(Router.build("/mine/settings/friend_invite_code"), requireContext(), 2)
                    }
                }
            }
        }
        v.rvMenu.adapter = menuAdapter

        // Rounded clip for the menu card; the radius comes from ShapeRoundRectOutlineProvider(1).
        v.menuCard.outlineProvider = ShapeRoundRectOutlineProvider(1)
        v.menuCard.clipToOutline = true

        v.itemLogout.setOnClickListener(this)
        v.proBanner.setOnClickListener(this)

        viewLifecycleOwner.lifecycleScope.launch {
            // 用户信息 / 全局配置绑定
            launch {
                // combine emits a pair whenever either flow emits, and debounce(100) keeps only
                // the last pair of a burst within 100 ms, so a user update and a config update
                // arriving together redraw once.
                getMineService().userInfoFlow
                    .combine(getMineService().globalConfigFlow) { u, c -> u to c }
                    .debounce(100)
                    .collect { (userInfo, globalConfig) ->
                        if (!getMineService().isLoggedIn() || userInfo == null) {
                            // Logged-out state: placeholder name and badge, visitor header
                            // background and subscribe section shown; the invite-code entry is
                            // dropped from the menu.
                            v.tvUserName.text = getString(R.string.mine_login_register)
                            v.tvMemberBadge.setText(R.string.mine_common_value_dash)
                            v.layoutUserHeader.background = ContextCompat.getDrawable(
                                requireContext(), R.drawable.bg_mine_header_visitor
                            )
                            v.cslSubscribe.visibility = View.VISIBLE
                            menuAdapter?.submitList(buildMenuItems().filter {
                                it.type != MenuType.FRIEND_INVITE_CODE
                            })
                            return@collect
                        }

                        v.tvUserName.text = ContinuationUtils.getDisplayName(userInfo.email, userInfo.id)
                        updateVipVisibility(v)
                        // Local holder for the plan fields, so both sources below feed the same
                        // drawing code.
                        data class GroupInfo(
                            val id: Int,
                            val name: String,
                            val expiredAt: Long,
                            val interval: Long,
                            val remindExpire: Int,
                            val remindTraffic: Int
                        )
                        // When the config binds the user's server group, the plan id, localized
                        // name and reminder thresholds come from the config. Otherwise the user's
                        // own plan is used, with -1 for both reminder thresholds.
                        val storeGroup = globalConfig?.groupBinds
                            ?.firstOrNull { it.serverGroupId == userInfo.group }
                        val groupInfo = if (storeGroup != null) {
                            GroupInfo(
                                id = storeGroup.planId,
                                name = ContinuationUtils.getStringValueByLanguage(storeGroup.planNameI18n),
                                expiredAt = userInfo.expiredAt,
                                interval = userInfo.expiredAt - nowServerSeconds(),
                                remindExpire = storeGroup.remindExpire,
                                remindTraffic = storeGroup.remindTraffic
                            )
                        } else {
                            GroupInfo(
                                userInfo.group,
                                userInfo.planName.ifEmpty { getString(R.string.mine_plan_default) },
                                userInfo.expiredAt,
                                userInfo.expiredAt - nowServerSeconds(),
                                -1,
                                -1
                            )
                        }
                        // Shows the plan name picked above; an empty user plan name falls back to
                        // the default string.
                        v.tvCurrentSubscribeValue.text = groupInfo.name

                        // 计算剩余天数
                        val currentTs = nowServerSeconds()
                        val remainingSecs = userInfo.expiredAt - currentTs
                        if (remainingSecs > 0) {
                            // Whole days rounded up: 90000 s is 1 day plus 3600 s, so 2 is shown,
                            // while exactly 86400 s shows 1.
                            val days = (remainingSecs / 86400).let { if (remainingSecs % 86400 > 0) it + 1 else it }.toInt()
                            v.tvRemainingTimeValue.text = days.toString()
                            v.tvRemainingTimeUnit.setText(R.string.mine_remaining_days)
                        } else {
                            v.tvRemainingTimeValue.text = "0"
                            v.tvRemainingTimeUnit.setText(R.string.mine_remaining_days)
                        }

                        // 对于配置中的剩余时间为负数的，展示“不限时”
                        if (groupInfo.interval < 0) {
                            v.tvRemainingTimeValue.setText(R.string.mine_common_value_unlimited)
                            v.tvRemainingTimeUnit.text = ""
                        }

                        // 流量转成GB显示
                        val remainGb = (userInfo.remainTrafficBytes / 1024.0 / 1024.0 / 1024.0)
                            .coerceAtLeast(0.0)
                        v.tvRemainingTrafficValue.text =
                            String.format(java.util.Locale.US, "%.2f", remainGb)

                        val leftSeconds = userInfo.expiredAt - nowServerSeconds()
                        val leftDays = leftSeconds / 86400.0
                        // With the fallback remindExpire of -1, this is true only once expiry is
                        // more than one day in the past. With a configured value of 3, anything
                        // under 3 days left is flagged.
                        val isExpiringSoon = leftDays < groupInfo.remindExpire

                        v.tvRemainingTimeValue.setBold(isExpiringSoon)
                        v.tvRemainingTimeUnit.setBold(isExpiringSoon)
                        v.tvRemainingTimeValue.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                if (isExpiringSoon) R.color.mine_status_error else R.color.mine_text_value
                            )
                        )
                        v.tvRemainingTimeUnit.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                if (isExpiringSoon) R.color.mine_status_error else R.color.mine_text_value
                            )
                        )

                        val totalTrafficBytes = userInfo.trafficQuotaBytes
                        val remainingTrafficBytes = userInfo.remainTrafficBytes
                        // remindTraffic is a percentage of the quota. With 10 and a 100 GB quota,
                        // the threshold is 10 GB and 10 GB or less left is flagged; a zero or
                        // negative quota never flags.
                        val isTrafficRunningOut = if (totalTrafficBytes > 0) {
                            val thresholdBytes =
                                (groupInfo.remindTraffic.toDouble() / 100.0 * totalTrafficBytes.toDouble())
                                    .toLong()
                            remainingTrafficBytes <= thresholdBytes
                        } else {
                            false
                        }

                        v.tvRemainingTrafficValue.setBold(isTrafficRunningOut)
                        v.tvRemainingTrafficUnit.setBold(isTrafficRunningOut)
                        v.tvRemainingTrafficValue.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                if (isTrafficRunningOut) R.color.mine_status_error else R.color.mine_text_value
                            )
                        )
                        v.tvRemainingTrafficUnit.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                if (isTrafficRunningOut) R.color.mine_status_error else R.color.mine_text_value
                            )
                        )

                        v.tvMemberBadge.text = userInfo.level

                        // Logged-in state gets the full menu, including the invite-code entry.
                        menuAdapter?.submitList(buildMenuItems())
                    }
            }
        }

        // banner 圆角：布局完成后以及尺寸变化时设置
        v.mineBannerAd.run {
            // 16dp in pixels; at density 3.0 the radius is 48 px.
            val radius = this@MineFragment.resources.displayMetrics.density * 16.0f
            val roundOutline = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }

            // 1) 布局完成后设置一次（处理 bind 在 layout 之前的情况）
            if (isLaidOut && !isLayoutRequested) {
                // Already laid out with no pending layout, so the outline is set at once.
                // Otherwise the one-shot listener below waits for the first layout and removes
                // itself.
                applyRoundedOutline(v.mineBannerAd, roundOutline)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v2: View,
                        l: Int,
                        t: Int,
                        r: Int,
                        b: Int,
                        oldL: Int,
                        oldT: Int,
                        oldR: Int,
                        oldB: Int
                    ) {
                        removeOnLayoutChangeListener(this)
                        applyRoundedOutline(v.mineBannerAd, roundOutline)
                    }
                })
            }

            // 2) 任意尺寸变化后再设置一次
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v2: View,
                    l: Int,
                    t: Int,
                    r: Int,
                    b: Int,
                    oldL: Int,
                    oldT: Int,
                    oldR: Int,
                    oldB: Int
                ) {
                    applyRoundedOutline(v.mineBannerAd, roundOutline)
                }
            })
        }
        // Passes the same 16dp radius to the banner view itself, in addition to the outline clip.
        v.mineBannerAd.setCornerRadiusPx(resources.displayMetrics.density * 16.0f)

        // 已有候选广告但尚未展示：可见时立即挑选，否则交给 resumePendingAd 处理。
        loadAdsFromStore()
        // Covers candidates already in memory that are not yet shown, as on a recreated view. A
        // list that is already pending is not overwritten.
        if (ads.isNotEmpty() && shownAdId == null) {
            if (isResumed && !isHidden) {
                val rd = restoreFlag
                restoreFlag = false
                pickAndShowAd(v, ads, rd)
            } else if (pendingAds == null) {
                pendingAds = ads
            }
        }

        // Subscribes once per view; each event triggers refreshUserInfo.
        if (adDisposable == null) {
            adDisposable = RegexUtils.subscribe(requireActivity()) {
                refreshUserInfo()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // 仅登录状态下可点击登出
            UserSessionManager.instance.loginInfoFlow.collect {
                // Each login-info emission re-reads isLoggedIn to set clickability and colour: the
                // error colour when logged in, the secondary colour when logged out.
                v.itemLogout.isClickable = UserSessionManager.instance.isLoggedIn
                v.itemLogout.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (UserSessionManager.instance.isLoggedIn) R.color.mine_status_error else R.color.mine_text_secondary
                    )
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
        }
    }

    /**
     * hadRuns is the consumed restoreFlag. Callers only pass non-empty lists, so the fallback to
     * index 0 below always has an item.
     */
    fun pickAndShowAd(v: MineFragmentBinding, all: List<AdItem>, hadRuns: Boolean) {
        // Restore is due only right after a cache restore and only when every candidate has weight
        // 0 or less. In that case 0 is passed as the last switch time instead of the stored one.
        val isRestoreDue = hadRuns && all.all { it.weight <= 0 }
        val state = DisplayAdsCache.loadRotationState("me1")
        val pick = AdSelection.pickWeightedAd(
            all,
            state?.lastAdId,
            if (!isRestoreDue && state != null) state.lastSwitchMs else 0L,
            System.currentTimeMillis(),
            DisplayAdsCache.getRotationInterval()
        )
        val ad = all[pick?.index ?: 0]
        ads = all
        // The full candidate list is cached under "me1", so the next cold start can restore from
        // it in loadAdsFromStore.
        DisplayAdsCache.saveAds(all, "me1")
        if (shownAdId != ad.adId) {
            Logger3.log("[DisplayAd][mine] 落位 ad=${ad.adId} restoreDue=$isRestoreDue 候选=${all.size}条", null)
            // Passes false, so the banner binds as a fresh placement, unlike the cache restore,
            // which passes true.
            showAd(v, ad, isResumed = false)
            // 仅当 adId 真正变化才记录切换时间，避免 lastSwitchMs 被无谓刷新。
            val st = DisplayAdsCache.loadRotationState("me1")
            if (st?.lastAdId != ad.adId) {
                DisplayAdsCache.saveRotationState(System.currentTimeMillis(), "me1", ad.adId)
            }
        } else {
            // 数据未变化：继续展示当前广告并确认挂起的 impression。
            Logger3.log("[DisplayAd][mine] 数据未变化续显 ad=${ad.adId} confirm 挂起 impression", null)
            // Same ad as on screen: the banner is not rebound, and its deferred state is confirmed
            // instead.
            v.mineBannerAd.confirmDeferred()
        }
    }

    /**
     * 可见时把挂起的候选广告交给 [pickAndShowAd]。
     */
    fun resumePendingAd() {
        // Nothing pending or no view: returns without touching restoreFlag.
        val all = pendingAds ?: return
        val v = binding ?: return
        // Cleared after the visibility check, so a call made while hidden or not resumed keeps
        // the held candidates.
        if (!isResumed || isHidden) return
        pendingAds = null
        Logger3.log("[DisplayAd][mine] hidden 落位重放", null)
        val rd = restoreFlag
        restoreFlag = false
        pickAndShowAd(v, all, rd)
    }

    /**
     * 在广告位展示广告，并隐藏 Pro 横幅。
     */
    fun showAd(v: MineFragmentBinding, ad: AdItem, isResumed: Boolean) {
        v.mineBannerAd.bindAd(ad, isResumed)
        // The Pro banner and the ad share the slot, so binding an ad hides the banner.
        v.proBanner.visibility = View.GONE
        adShown = true
        shownAdId = ad.adId
    }

    /**
     * Called from onViewCreated and, when pendingRestore is set, from the resume paths. The fetch
     * below starts only once per fragment instance.
     */
    fun loadAdsFromStore() {
        val v = binding ?: return
        // Set on every call, before the once-only check, so each new view's banner gets a failure
        // handler; a failed load re-evaluates the Pro banner instead.
        v.mineBannerAd.onLoadFailed = {
            binding?.let { updateVipVisibility(it) }
        }
        if (adLoadStarted) return
        // 从缓存恢复广告（排除 assetUrl 为空者），优先上次展示的那条。
        if (ads.isEmpty()) {
            // Blank assetUrl entries are dropped before use. A null or empty result skips the
            // restore, and only the fetch below runs.
            val raw = (DisplayAdsCache.loadAds("me1") as List<AdItem>?)?.filter { !it.assetUrl.isBlank() }
            if (!raw.isNullOrEmpty()) {
                val state = DisplayAdsCache.loadRotationState("me1")
                val lastAdId = state?.lastAdId
                val pick = raw.firstOrNull { it.adId == lastAdId } ?: raw.first()
                ads = raw
                // Marks the shown ad as a restore: rotateAd stays idle until pickAndShowAd
                // consumes the flag with the fetched list.
                restoreFlag = true
                Logger3.log("[DisplayAd][mine] restore ad=${pick.adId} 挂起待比对 lastAdId=$lastAdId", null)
                showAd(v, pick, isResumed = true)
                // The switch time is stored only when the restored ad differs from the saved
                // lastAdId, so reopening on the same ad keeps its rotation timer.
                if (lastAdId != pick.adId) {
                    DisplayAdsCache.saveRotationState(System.currentTimeMillis(), "me1", pick.adId)
                }
            }
        }
        adLoadStarted = true
        viewLifecycleOwner.lifecycleScope.launch {
            // Takes only the first appConfigFlow value; an empty list leaves the restored ad, if
            // any, on screen.
            val all = getMineService().appConfigFlow.first()?.ads?.filter { !it.assetUrl.isBlank() } ?: emptyList()
            if (all.isEmpty()) return@launch
            if (isResumed && !isHidden) {
                val rd = restoreFlag
                restoreFlag = false
                pickAndShowAd(v, all, rd)
            } else {
                pendingAds = all
            }
        }
    }

    /**
     * 候选广告不少于两条且到了切换时机时，轮播到下一条。
     */
    fun rotateAd() {
        // Returns early while a restore is pending, during a nested call, with fewer than two
        // candidates, or while a restored ad awaits comparison.
        if (pendingRestore || switchingAd) return
        if (ads.size < 2) return
        if (restoreFlag) return
        val v = binding ?: return
        switchingAd = true
        // try/finally clears switchingAd on every exit, including the early returns when no pick
        // or no switch is due.
        try {
            val state = DisplayAdsCache.loadRotationState("me1")
            val pick = AdSelection.pickWeightedAd(
                ads,
                state?.lastAdId,
                state?.lastSwitchMs ?: 0L,
                System.currentTimeMillis(),
                DisplayAdsCache.getRotationInterval()
            ) ?: return
            if (!pick.shouldSwitch) return
            showAd(v, ads[pick.index], isResumed = false)
            // The switch time is saved right after showing, so the next call measures the rotation
            // interval from now.
            DisplayAdsCache.saveRotationState(System.currentTimeMillis(), "me1", ads[pick.index].adId)
        } finally {
            switchingAd = false
        }
    }

    /**
     * 未登录时跳转登录页并返回 true。
     */
    fun requireLogin(): Boolean {
        if (!UserSessionManager.instance.isLoggedIn) {
            if (Router.initialized) {
                // Creates Router.instance once under a lock, with a second null check inside so
                // concurrent callers do not build two.
                if (Router.instance == null) {
                    synchronized(Router::class.java) {
                        if (Router.instance == null) {
                            Router.instance = Router()
                        }
                    }
                }
                RoutePostcard.navigateWithContext(Router.build("/mine/auth/login"), requireContext(), 2)
                return true
            }
            // Router not initialized: the error is logged and false is returned, so the caller
            // goes on as it would for a logged-in user.
            Logger2.error("Router::Init::Invoke init(context) first!")
        }
        return false
    }

    fun refreshUserInfo() {
        // Logged-out users skip the fetch. The coroutine uses the view's lifecycle scope, so it is
        // cancelled with the view.
        if (!UserSessionManager.instance.isLoggedIn) return
        viewLifecycleOwner.lifecycleScope.launch {
            UserSessionManager.instance.fetchUserInfo()
        }
    }

    override fun onClick(v: View) {
        if (!clickGuard.allowClick()) return
        when (v.id) {
            R.id.layoutUserHeader -> {
                // Tapping the header only prompts login; a logged-in tap does nothing.
                if (requireLogin()) return
            }
            R.id.ivSettings -> {
                RoutePostcard.navigateWithContext(Router.build("/mine/settings"), requireContext(), 2)
            }
            R.id.cardTicket -> {
                if (requireLogin()) return
                RoutePostcard.navigateWithContext(Router.build("/mine/ticket"), requireContext(), 2)
            }
            R.id.proBanner -> RoutePostcard.navigateWithContext(Router.build("/member/center"), requireContext(), 2)
            R.id.cardPurchase -> {
                ContinuationUtils.showToast(getString(R.string.mine_common_coming_soon))
            }
            R.id.itemLogout -> {
                // Logout runs only for a logged-in session; the event is tracked with the current
                // user id before the session is cleared.
                if (UserSessionManager.instance.isLoggedIn) {
                    AnalyticsReporter.trackEventWithDefaults(
                        null, "logout", UserSessionManager.instance.userId, 2
                    )
                    UserSessionManager.instance.logout()
                    ContinuationUtils.showToast(getString(R.string.mine_logout_toast))
                }
            }
            else -> {}
        }
    }

    companion object {
        /** The banner's rounded clip once it has a size (TicketViews.applyRoundedOutline's, which waits with the ticket views). */
        @JvmStatic
        fun applyRoundedOutline(banner: View, outline: ViewOutlineProvider) {
            // A zero-sized banner is left unclipped; the layout listeners call this again once it
            // has a size.
            if (banner.width <= 0 || banner.height <= 0) return
            banner.outlineProvider = outline
            banner.clipToOutline = true
        }

        @JvmStatic
        fun buildMenuItems(): List<MenuItem> {
            // Fixed order: icon mask, reward record, FAQ, then Telegram when enabled, and the
            // invite-code entry last, which the logged-out path filters out.
            val items = mutableListOf(
                MenuItem(
                    MenuType.ICON_MASK,
                    R.drawable.ic_mine_icon_mask,
                    R.string.mine_menu_icon_mask
                ),
                MenuItem(
                    MenuType.REWARD_RECORD,
                    R.drawable.ic_mine_promo,
                    R.string.mine_menu_reward_record
                ),
                MenuItem(
                    MenuType.FAQ,
                    R.drawable.ic_mine_faq,
                    R.string.mine_menu_faq
                )
            )
            // Telegram 入口由配置开关控制
            if (MineServiceLocator.get().telegramEnabled) {
                items += MenuItem(
                    MenuType.TG,
                    R.drawable.ic_mine_tg,
                    R.string.mine_menu_tg
                )
            }
            items += MenuItem(
                MenuType.FRIEND_INVITE_CODE,
                R.drawable.ic_mine_invite_code,
                R.string.mine_settings_friend_invite_code
            )
            // Returns a read-only copy, so callers cannot change the builder's list.
            return items.toList()
        }

        /**
         * 已登录且 group >= 2 的用户隐藏 Pro 横幅。
         */
        @JvmStatic
        fun updateVipVisibility(v: MineFragmentBinding) {
            // A missing user info counts as group 0, so the Pro banner stays visible for it as
            // well as for logged-out users.
            val isVipUser = UserSessionManager.instance.isLoggedIn &&
                    (UserSessionManager.instance.userInfoFlow.value?.group ?: 0) >= 2
            v.proBanner.visibility = if (isVipUser) View.GONE else View.VISIBLE
        }
    }
}
