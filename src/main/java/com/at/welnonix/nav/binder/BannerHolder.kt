package com.at.welnonix.nav.binder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.viewholder.BaseViewHolder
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

    /**
     * While this is null, isVisibleAndResumed is false, so scheduleNext never posts.
     */
    var lifecycleOwner: LifecycleOwner? = null

    @JvmField val stateEvent = StateEvent(5, this)
    // Advances one page with wrap-around and posts itself again while it may run (the
    // auto-advance task, kind 18 of MultiTaskRunnable2).
    @JvmField val bannerRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!isVisibleAndResumed) return
            val pager = binding.bannerPager
            val itemCount = pager.adapter?.itemCount ?: 0
            if (itemCount > 1) {
                pager.setCurrentItem((pager.currentItem + 1) % itemCount, true)
                navBinder.handler.postDelayed(this, 4000L)
            }
        }
    }

    // Shown on screen and the owner's lifecycle is at least RESUMED
    val isVisibleAndResumed: Boolean
        get() = binding.root.isAttachedToWindow && binding.root.isShown && lifecycleOwner?.lifecycle?.currentState?.let { it >= Lifecycle.State.RESUMED } == true

    /**
     * Removing first keeps at most one advance pending. A banner with zero or one item, or with no
     * adapter, gets no repost.
     */
    fun scheduleNext() = navBinder.handler.run {
        removeCallbacks(bannerRunnable)
        if (isVisibleAndResumed && (binding.bannerPager.adapter?.itemCount ?: 0) > 1) {
            postDelayed(bannerRunnable, 4000L)
        }
    }

}
