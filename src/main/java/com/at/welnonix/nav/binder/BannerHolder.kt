/*
 * Holds a banner pager row and runs its auto-advance timer. scheduleNext reposts bannerRunnable on
 * the binder's handler after 4000 ms only when the row is attached and shown, the pager holds more
 * than one item, and lifecycleOwner is at least RESUMED. While lifecycleOwner is null, nothing is
 * posted.
 */
package com.at.welnonix.nav.binder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.MultiTaskRunnable2
import unnamed.NavItemBannerPagerBinding
import unnamed.NavHomeBannerBinder
import unnamed.StateEvent

class BannerHolder(
    @JvmField val navBinder: NavHomeBannerBinder,
    @JvmField val binding: NavItemBannerPagerBinding
) : BaseViewHolder(binding.root) {

    companion object {
        const val VIEW_TYPE = 0
    }

    var lifecycleOwner: LifecycleOwner? = null

    @JvmField val stateEvent = StateEvent(5, this)
    @JvmField val bannerRunnable: Runnable =  MultiTaskRunnable2(18, this,navBinder)

    // Shown on screen and the owner's lifecycle is at least RESUMED
    val isVisibleAndResumed: Boolean
        get() = binding.root.isAttachedToWindow && binding.root.isShown && lifecycleOwner?.lifecycle?.currentState?.let { it >= Lifecycle.State.RESUMED } == true

    fun scheduleNext() = navBinder.handler.run {
        // Removing first keeps at most one post pending, so repeated calls never stack timers.
        removeCallbacks(bannerRunnable)
        if (isVisibleAndResumed && (binding.bannerPager.adapter?.itemCount ?: 0) > 1) {
            postDelayed(bannerRunnable, 4000L)
        }
    }

}
