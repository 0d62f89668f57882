package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.at.welnonix.nav.adapter.BannerAdapter$BannerItem;
import com.at.welnonix.nav.binder.NavBannerBinder$BannerHolder;
import com.at.arknetprod2.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.altemex.widget.RectIndicatorView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Binds the home banner pager, drives auto-scroll from the host lifecycle and reports banner
 * impressions.
 */
public final class NavHomeBannerBinder extends ViewBinderBase {
    public final AnswerAction owner;
    public final Handler handler;
    public final String scene = "nav_home_banner";
    /**
     * Never cleared here, so rebinding the same ids does not report them again.
     */
    public final LinkedHashSet reportedIds = new LinkedHashSet();
    /**
     * Starts empty, so impressions before the first bind report nothing.
     */
    public List banners = EmptyList2.INSTANCE;

    public NavHomeBannerBinder(AnswerAction answerAction) {
        this.owner = answerAction;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static final void reportImpression(NavHomeBannerBinder navHomeBannerBinder, int i) {
        // A missing item at this position, or one with a blank id, is skipped without reporting.
        BannerAdapter$BannerItem bannerAdapter$BannerItem = (BannerAdapter$BannerItem) CollectionHelpers.getOrNull(navHomeBannerBinder.banners, i);
        if (bannerAdapter$BannerItem == null || StringChecks.isBlank(bannerAdapter$BannerItem.getId())) {
            return;
        }
        String id = bannerAdapter$BannerItem.getId();
        // Each banner id is reported at most once per binder.
        if (navHomeBannerBinder.reportedIds.add(id)) {
            ChannelCodeProvider channelCodeProvider = AnalyticsReporter.channelCodeProvider;
            ImmutableMapBuilder immutableMapBuilder = new ImmutableMapBuilder();
            immutableMapBuilder.put("navId", id);
            immutableMapBuilder.put("position", String.valueOf(i));
            immutableMapBuilder.put("scene", navHomeBannerBinder.scene);
            immutableMapBuilder.put("categoryId", "FixedCarouselGroupId");
            AnalyticsReporter.trackEventWithDefaults(immutableMapBuilder.build(), "navigationImpression", null, 4);
        }
    }

    @Override // unnamed.ViewBinderBase
    public final void bindViewHolder(BaseViewHolder baseViewHolder, Object obj) {
        NavBannerBinder$BannerHolder navHomeBannerBinder = (NavBannerBinder$BannerHolder) baseViewHolder;
        BannerSection bannerSection = (BannerSection) obj;
        navHomeBannerBinder.getClass();
        NavItemBannerPagerBinding binding = navHomeBannerBinder.binding;
        ViewPager2 viewPager2 = binding.bannerPager;
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        BannerPagerAdapter bannerPagerAdapter = adapter instanceof BannerPagerAdapter ? (BannerPagerAdapter) adapter : null;
        // The adapter, indicator and page callback are set up only once per pager, so rebinding
        // never registers them twice.
        if (bannerPagerAdapter == null) {
            bannerPagerAdapter = new BannerPagerAdapter(new BannerClickReference(2, this, NavHomeBannerBinder.class, "onBannerClick", "onBannerClick(Lcom/at/welnonix/nav/adapter/BannerAdapter$BannerItem;I)V", 0));
            viewPager2.setAdapter(bannerPagerAdapter);
            RectIndicatorView.c(binding.bannerIndicator, viewPager2);
            viewPager2.registerOnPageChangeCallback(new BannerPageChangeCallback(this));
        }
        List list = bannerSection.banners;
        // Update banners before the adapter so page callbacks index the new list.
        this.banners = list;
        list.getClass();
        ArrayList arrayList = bannerPagerAdapter.items;
        arrayList.clear();
        arrayList.addAll(list);
        // The whole item list is replaced, so a full change notification is used.
        bannerPagerAdapter.notifyDataSetChanged();
        navHomeBannerBinder.restartAutoScroll();
        // Posted so it runs on the UI thread after this bind has returned.
        binding.root.post(new MultiTaskRunnable2(19, this, viewPager2));
    }

    @Override // unnamed.ViewBinderBase
    public final BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = PlatformHelpers.inflateView(viewGroup, R.layout.nav_item_banner_pager, viewGroup, false);
        // i records which view id was looked up last, so the error names the missing one.
        int i = R.id.bannerIndicator;
        RectIndicatorView rectIndicatorView = (RectIndicatorView) ViewFinder.findChildViewById(view, R.id.bannerIndicator);
        if (rectIndicatorView != null) {
            i = R.id.bannerPager;
            ViewPager2 viewPager2 = (ViewPager2) ViewFinder.findChildViewById(view, R.id.bannerPager);
            if (viewPager2 != null) {
                return new NavBannerBinder$BannerHolder(this, new NavItemBannerPagerBinding((FrameLayout) view, rectIndicatorView, viewPager2));
            }
        }
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Never reached, because the call above always throws.
        return null;
    }

    @Override // unnamed.ViewBinderBase
    public final void onViewAttachedToWindow(BaseViewHolder baseViewHolder) {
        NavBannerBinder$BannerHolder navHomeBannerBinder = (NavBannerBinder$BannerHolder) baseViewHolder;
        navHomeBannerBinder.getClass();
        StateEvent stateEvent = navHomeBannerBinder.stateObserver;
        // Cancel any pending auto-scroll first, so reattaching never leaves two tasks running.
        navHomeBannerBinder.binder.handler.removeCallbacks(navHomeBannerBinder.autoScrollTask);
        LifecycleSource lifecycleSource = navHomeBannerBinder.lifecycleSource;
        if (lifecycleSource != null) {
            LifecycleHandle lifecycleHandle = lifecycleSource.getLifecycle();
            if (lifecycleHandle != null) {
                lifecycleHandle.removeObserver(stateEvent);
            }
        }
        // Detach from the previous owner before searching, since the holder may now sit under a
        // different one.
        navHomeBannerBinder.lifecycleSource = null;
        View view = navHomeBannerBinder.binding.root;
        LifecycleSource foundSource = null;
        view.getClass();
        // Walk up the view tree to find the nearest lifecycle owner tag.
        while (view != null) {
            Object tag = view.getTag(R.id.view_tree_lifecycle_owner);
            LifecycleSource taggedSource = tag instanceof LifecycleSource ? (LifecycleSource) tag : null;
            if (taggedSource != null) {
                foundSource = taggedSource;
                break;
            }
            ViewParent parent = view.getParent();
            if (parent == null) {
                // A parentless view can carry a disjoint-parent tag, which lets the search
                // continue upward.
                Object tag2 = view.getTag(R.id.view_tree_disjoint_parent);
                if (tag2 instanceof ViewParent) {
                    parent = (ViewParent) tag2;
                }
            }
            view = parent instanceof View ? (View) parent : null;
        }
        // Stays null when no ancestor is tagged; then no observer is added, but auto-scroll still
        // restarts.
        navHomeBannerBinder.lifecycleSource = foundSource;
        if (foundSource != null) {
            LifecycleHandle lifecycleHandle2 = foundSource.getLifecycle();
            if (lifecycleHandle2 != null) {
                lifecycleHandle2.addObserver(stateEvent);
            }
        }
        navHomeBannerBinder.restartAutoScroll();
    }

    @Override // unnamed.ViewBinderBase
    public final void onViewDetachedFromWindow(BaseViewHolder baseViewHolder) {
        NavBannerBinder$BannerHolder navHomeBannerBinder = (NavBannerBinder$BannerHolder) baseViewHolder;
        navHomeBannerBinder.getClass();
        // Stop scrolling and drop the observer, so a detached holder neither scrolls nor stays
        // registered.
        navHomeBannerBinder.binder.handler.removeCallbacks(navHomeBannerBinder.autoScrollTask);
        LifecycleSource lifecycleSource = navHomeBannerBinder.lifecycleSource;
        if (lifecycleSource != null) {
            LifecycleHandle lifecycleHandle = lifecycleSource.getLifecycle();
            if (lifecycleHandle != null) {
                lifecycleHandle.removeObserver(navHomeBannerBinder.stateObserver);
            }
        }
        navHomeBannerBinder.lifecycleSource = null;
    }
}
