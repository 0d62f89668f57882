package com.at.welnonix.nav.binder

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.BannerBinding
import unnamed.MultiTaskRunnable2
import unnamed.NavHomeBannerBinder
import unnamed.StateEvent
import unnamed.ll1
import unnamed.sl1

class BannerHolder(
    val navBinder: NavHomeBannerBinder,
    val binding: BannerBinding
) : BaseViewHolder(binding.container) {

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * While this is null, isVisibleAndResumed is false, so scheduleNext never posts.
     */
    var lifecycleOwner: sl1? = null

    val stateEvent = StateEvent(5, this)
    val bannerRunnable =  MultiTaskRunnable2(18, this,navBinder)

    // Shown on screen and the owner's lifecycle is at least RESUMED
    val isVisibleAndResumed: Boolean
        get() = binding.container.isAttachedToWindow && binding.container.isShown && lifecycleOwner?.g()?.b()?.let { it >= ll1.RESUMED } == true

    /**
     * Removing first keeps at most one advance pending. A banner with zero or one item, or with no
     * adapter, gets no repost.
     */
    fun scheduleNext() = navBinder.handler.run {
        removeCallbacks(bannerRunnable)
        if (isVisibleAndResumed && (binding.recyclerView.adapter?.itemCount ?: 0) > 1) {
            postDelayed(bannerRunnable, 4000L)
        }
    }

}
