/*
 * Binds a horizontal banner carousel into a list row that holds a ViewPager2 and a rectangular
 * page indicator. The pager adapter is created on the first bind and refilled in place on later
 * binds. The latest bound banner list is kept on the binder so that page changes can report
 * impressions by position, each id once. Taps go to the owner. Attach and detach work as a pair:
 * attach clears any earlier auto-advance runnable and lifecycle observer, finds the nearest
 * lifecycle owner up the view tree and observes it, and detach undoes the same registrations.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBindings;

import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem;
import com.at.welnonix.nav.binder.BannerHolder;
import com.at.arknetprod2.R;
import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.altemex.widget.RectIndicatorView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class NavHomeBannerBinder extends BaseItemBinder<Object, BaseViewHolder> {
    public final AnswerAction owner;
    /**
     * Bound to the main looper; every holder posts and removes its auto-advance runnable on this
     * one shared handler.
     */
    public final Handler handler;
    public final String scene = "nav_home_banner";
    /**
     * Holds the ids already sent as impressions; nothing here removes entries, so re-binding the
     * same ids sends nothing new.
     */
    public final LinkedHashSet reportedIds = new LinkedHashSet();
    /**
     * Replaced on every convert call, so impression lookups use the most recently bound section
     * even when several banner rows exist.
     */
    public List banners = CollectionsKt.emptyList();

    public NavHomeBannerBinder(AnswerAction answerAction) {
        this.owner = answerAction;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static final void reportImpression(NavHomeBannerBinder navHomeBannerBinder, int i) {
        // getOrNull yields null for a position outside the current list, so a stale page index
        // after a shorter list is bound is ignored rather than throwing.
        BannerItem bannerAdapter$BannerItem = (BannerItem) CollectionsKt.getOrNull(navHomeBannerBinder.banners, i);
        if (bannerAdapter$BannerItem == null || StringsKt.isBlank(bannerAdapter$BannerItem.getId())) {
            return;
        }
        String id = bannerAdapter$BannerItem.getId();
        // Each banner id is reported at most once per binder.
        if (navHomeBannerBinder.reportedIds.add(id)) {
            // For id "a" at position 2 this sends navId=a, position=2 and the fixed scene and
            // category; a later call for "a" at any position finds it in reportedIds and sends
            // nothing.
            java.util.LinkedHashMap<String, String> immutableMapBuilder = new java.util.LinkedHashMap<>();
            immutableMapBuilder.put("navId", id);
            immutableMapBuilder.put("position", String.valueOf(i));
            immutableMapBuilder.put("scene", navHomeBannerBinder.scene);
            immutableMapBuilder.put("categoryId", "FixedCarouselGroupId");
            AnalyticsReporter.trackEventWithDefaults(immutableMapBuilder, "navigationImpression", null, 4);
        }
    }

    /** A tap on a banner goes to the owner (AnswerAction case 4), which opens its jump URL. */
    public final void onBannerClick(BannerItem bannerItem, int position) {
        this.owner.invoke(bannerItem, position);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        // The casts require this binder to be paired with BannerHolder rows and BannerSection
        // items; anything else throws ClassCastException.
        BannerHolder navHomeBannerBinder = (BannerHolder) baseViewHolder;
        BannerSection bannerSection = (BannerSection) obj;
        navHomeBannerBinder.getClass();
        NavItemBannerPagerBinding binding = navHomeBannerBinder.binding;
        ViewPager2 viewPager2 = binding.bannerPager;
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        BannerPagerAdapter bannerPagerAdapter = adapter instanceof BannerPagerAdapter ? (BannerPagerAdapter) adapter : null;
        // Only a pager that has no BannerPagerAdapter gets one. This means the indicator setup and
        // the page-change callback are registered once per pager, not again on each re-bind.
        if (bannerPagerAdapter == null) {
            bannerPagerAdapter = new BannerPagerAdapter(this::onBannerClick);
            viewPager2.setAdapter(bannerPagerAdapter);
            binding.bannerIndicator.setupWithViewPager(viewPager2);
            viewPager2.registerOnPageChangeCallback(new BannerPageChangeCallback(this));
        }
        List list = bannerSection.banners;
        this.banners = list;
        list.getClass();
        // The adapter's list is cleared and refilled in place, then fully refreshed, so the same
        // adapter instance survives re-binds.
        ArrayList arrayList = bannerPagerAdapter.items;
        arrayList.clear();
        arrayList.addAll(list);
        bannerPagerAdapter.notifyDataSetChanged();
        navHomeBannerBinder.scheduleNext();
        // Posted to the root view so it runs on a later main-thread turn, after the new items have
        // been handed to the pager.
        binding.root.post(new MultiTaskRunnable2(19, this, viewPager2));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_item_banner_pager, viewGroup, false);
        // i holds the id being looked up, so the exception below names the first missing child:
        // bannerIndicator if that is absent, otherwise bannerPager.
        int i = R.id.bannerIndicator;
        RectIndicatorView rectIndicatorView = (RectIndicatorView) ViewBindings.findChildViewById(view, R.id.bannerIndicator);
        if (rectIndicatorView != null) {
            i = R.id.bannerPager;
            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, R.id.bannerPager);
            if (viewPager2 != null) {
                return new BannerHolder(this, new NavItemBannerPagerBinding((FrameLayout) view, rectIndicatorView, viewPager2));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewAttachedToWindow(BaseViewHolder baseViewHolder) {
        BannerHolder navHomeBannerBinder = (BannerHolder) baseViewHolder;
        navHomeBannerBinder.getClass();
        StateEvent stateEvent = navHomeBannerBinder.stateEvent;
        // Clears any registration left from an earlier attach before making new ones, so repeated
        // attach calls do not stack runnables or observers.
        navHomeBannerBinder.navBinder.handler.removeCallbacks(navHomeBannerBinder.bannerRunnable);
        LifecycleOwner lifecycleSource = navHomeBannerBinder.getLifecycleOwner();
        if (lifecycleSource != null) {
            Lifecycle lifecycleHandle = lifecycleSource.getLifecycle();
            if (lifecycleHandle != null) {
                lifecycleHandle.removeObserver(stateEvent);
            }
        }
        navHomeBannerBinder.setLifecycleOwner(null);
        View view = navHomeBannerBinder.binding.root;
        LifecycleOwner foundSource = null;
        view.getClass();
        // Walk up the view tree to find the nearest lifecycle owner tag.
        while (view != null) {
            Object tag = view.getTag(R.id.view_tree_lifecycle_owner);
            LifecycleOwner taggedSource = tag instanceof LifecycleOwner ? (LifecycleOwner) tag : null;
            if (taggedSource != null) {
                foundSource = taggedSource;
                break;
            }
            ViewParent parent = view.getParent();
            // At the top of a window the parent is not a View, which ends the walk; a detached
            // subtree can still continue through its view_tree_disjoint_parent tag.
            if (parent == null) {
                Object tag2 = view.getTag(R.id.view_tree_disjoint_parent);
                if (tag2 instanceof ViewParent) {
                    parent = (ViewParent) tag2;
                }
            }
            view = parent instanceof View ? (View) parent : null;
        }
        // If no ancestor carries an owner tag, the owner stays null and no observer is added, but
        // scheduleNext still runs.
        navHomeBannerBinder.setLifecycleOwner(foundSource);
        if (foundSource != null) {
            Lifecycle lifecycleHandle2 = foundSource.getLifecycle();
            if (lifecycleHandle2 != null) {
                lifecycleHandle2.addObserver(stateEvent);
            }
        }
        navHomeBannerBinder.scheduleNext();
    }

    @Override
    public final void onViewDetachedFromWindow(BaseViewHolder baseViewHolder) {
        BannerHolder navHomeBannerBinder = (BannerHolder) baseViewHolder;
        navHomeBannerBinder.getClass();
        // Mirrors the first half of attach, so no posted runnable or lifecycle observer outlives
        // the row's time in the window.
        navHomeBannerBinder.navBinder.handler.removeCallbacks(navHomeBannerBinder.bannerRunnable);
        LifecycleOwner lifecycleSource = navHomeBannerBinder.getLifecycleOwner();
        if (lifecycleSource != null) {
            Lifecycle lifecycleHandle = lifecycleSource.getLifecycle();
            if (lifecycleHandle != null) {
                lifecycleHandle.removeObserver(navHomeBannerBinder.stateEvent);
            }
        }
        navHomeBannerBinder.setLifecycleOwner(null);
    }
}
