/*
 * Runs a two-tab navigation browser with a category tab (sidebar plus site list) and a hot-rank
 * tab, both held in a ViewPager2 under a sliding highlight. initData builds the adapters and
 * exposure trackers, reads the starting tab and category from the intent, inflates a skeleton
 * overlay and launches two coroutines in the lifecycle scope. renderState maps a NavCatalogState
 * onto the views, and setupHotList calls it with the current state once the hot page is bound. The
 * categoryRefreshing and hotRefreshing flags are set by refresh triggers and cleared by
 * renderState once loading ends. onDestroy cancels the animator, removes posted tasks and
 * listeners, and drops the page bindings.
 */
package com.at.welnonix.nav.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.at.welnonix.nav.CategoryItem;
import com.at.welnonix.nav.entity.NavSite;
import com.altemex.widget.SidebarTabView;
import com.altemex.widget.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AnalyticsReporter;
import unnamed.BaseActivity;
import unnamed.CallbackDispatch;
import unnamed.CategoryBinding;
import unnamed.CategorySiteAdapter;
import unnamed.CategoryTracker;
import unnamed.ConstantCallback;
import unnamed.ContentRunnable;
import unnamed.ErrorStatus;
import unnamed.ExposureCallback;
import unnamed.FabricHolder;
import unnamed.HotRankAdapter;
import unnamed.IdleState;
import unnamed.LayoutChangeListener;
import unnamed.LayoutRunnable;
import unnamed.LoadMoreListener;
import unnamed.LoadStatusBase;
import unnamed.LoadingState;
import unnamed.NavBrowseBinding;
import unnamed.NavBrowseCollector;
import unnamed.NavCatalogState;
import unnamed.NavCatalogViewModel;
import unnamed.SwitchTask;
import unnamed.StatusBarUtils;
import unnamed.Logger2;
import unnamed.CategorySelectListener;
import unnamed.ClickActionListener;
import unnamed.ClickDispatcher;
import unnamed.NavStateCollector;
import unnamed.PageCallback;
import unnamed.Preconditions;
import unnamed.RefreshCallback;
import unnamed.RoutePostcard;
import unnamed.Router;
import unnamed.ScrollListener;
import unnamed.SidebarCategoryAdapter;
import unnamed.SpacingDecoration;
import unnamed.TabClickListener;
import unnamed.UpdateListenerDispatch;
import unnamed.UrlHandler;

public final class NavBrowseActivity extends BaseActivity<ViewBinding> {
   public static final int STABLE;
   /**
    * 0 is the category tab and 1 the hot tab; initData clamps the intent value into this range.
    */
   public int currentTab;
   /**
    * Kept so that each new slide can cancel the one still running.
    */
   public ValueAnimator slideAnimator;
   public SidebarCategoryAdapter sidebarAdapter;
   public CategorySiteAdapter categorySiteAdapter;
   public HotRankAdapter hotRankAdapter;
   /**
    * Page bindings are nullable and set outside this class's shown methods; every use null-checks
    * them, and onDestroy clears them so later renders skip those views.
    */
   public CategoryBinding contentBinding;
   public FabricHolder hotBinding;
   public CategoryTracker categoryTracker;
   public CategoryTracker hotTracker;
   public boolean skeletonAdded;
   /**
    * Last category list applied to the sidebar, compared with equals so unchanged lists do not
    * rebuild it.
    */
   public List categoryItems;
   /**
    * Set when a pull-to-refresh starts; renderState finishes the refresh and clears it once
    * loading stops.
    */
   public boolean categoryRefreshing;
   public boolean hotRefreshing;
   /**
    * Ensures the delayed skeleton task is posted at most once.
    */
   public boolean delayedHidePosted;
   public final Lazy<NavCatalogViewModel> viewModel;
   public final PathInterpolator slideInterpolator;
   /**
    * Starts at -1 so the first site list submitted in renderState counts as a tab change.
    */
   public int lastSelectedTab;
   public final ContentRunnable sidebarScrollTask;
   public final ScrollListener recyclerScrollListener;
   public final PageCallback pageChangeCallback;
   public final CallbackDispatch loadMoreListener;
   public final LoadMoreListener hotRefreshListener;

   static {
      STABLE = 0;
   }

   public NavBrowseActivity() {
      kotlin.jvm.functions.Function0 factoryProducer = this::getDefaultViewModelProviderFactory;
      // The view model is created on the first getValue call, scoped to this activity's
      // ViewModelStore.
      this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(NavCatalogViewModel.class), this::getViewModelStore, factoryProducer, this::getDefaultViewModelCreationExtras);
      // Cubic Bezier control points that shape the highlight slide's easing.
      this.slideInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
      this.lastSelectedTab = -1;
      this.sidebarScrollTask = new ContentRunnable(this, 5);
      this.recyclerScrollListener = new ScrollListener(2, this);
      this.pageChangeCallback = new PageCallback(this);
      this.loadMoreListener = new CallbackDispatch(23, this);
      this.hotRefreshListener = new LoadMoreListener(0, this);
   }

   /**
    * Builds an ordered parameter map and reports it as a navigationClick event. The category comes
    * from the site when its id is non-blank, otherwise from fallbackCategoryId; the rank is sent
    * only when positive. Example: a site with blank category, fallback "c7" and hotRank 0 yields
    * categoryId "c7" and no rank entry.
    */
   public static void trackNavigationClick(NavSite site, int listPosition, String scene, String fallbackCategoryId, Integer hotRank) {
      java.util.LinkedHashMap<String, String> params = new java.util.LinkedHashMap<>();
      params.put("navId", site.getId());
      params.put("position", String.valueOf(listPosition));
      params.put("scene", scene);
      String categoryId = site.getCategoryId();
      // A blank site category is treated as absent so the fallback can apply.
      if (StringsKt.isBlank(categoryId)) {
         categoryId = null;
      }

      // the site's own category wins over the one passed in
      if (categoryId != null) {
         fallbackCategoryId = categoryId;
      }

      if (fallbackCategoryId != null) {
         params.put("categoryId", fallbackCategoryId);
      }

      params.put("recommended", String.valueOf(site.getRecommended()));
      if (hotRank != null) {
         // Zero or negative ranks are dropped rather than reported.
         if (hotRank.intValue() <= 0) {
            hotRank = null;
         }

         if (hotRank != null) {
            params.put("rank", String.valueOf(hotRank.intValue()));
         }
      }

      AnalyticsReporter.trackEventWithDefaults(params, "navigationClick", null, 4);
   }

   /**
    * Configures the hot page once its views exist: rounded clipping through the background
    * outline, a fixed-size list without item animations, the rank adapter and an exposure tracker.
    * hotRankAdapter and hotTracker must already be set by initData, or an uninitialized-property
    * exception is thrown.
    */
   public static final void setupHotList(NavBrowseActivity activity, FabricHolder hotBinding) {
      View card = (FrameLayout) hotBinding.cardContainer;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) hotBinding.refreshLayout;
      // Clipping to the background outline makes the card's children follow the background's
      // shape.
      card.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
      ((FrameLayout) hotBinding.cardContainer).setClipToOutline(true);
      RecyclerView recyclerView = (RecyclerView) hotBinding.recyclerView;
      recyclerView.setHasFixedSize(true);
      recyclerView.setItemAnimator(null);
      // keep at most 30 recycled views of type 0
      // setMaxRecycledViews also drops the views already pooled beyond 30.
      recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 30);

      recyclerView.setLayoutManager(new LinearLayoutManager(activity));
      HotRankAdapter rankAdapter = activity.hotRankAdapter;
      if (rankAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("hotRankAdapter");
         throw null;
      }

      recyclerView.setAdapter(rankAdapter);
      recyclerView.addItemDecoration(new SpacingDecoration(110));
      CategoryTracker tracker = activity.hotTracker;
      if (tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("hotTracker");
         throw null;
      }

      tracker.attach(recyclerView, new ExposureCallback(activity, 1));
      refreshLayout.setEnableOverScrollBounce(true);
      refreshLayout.setEnableRefresh(true);
      // Pull-to-refresh on this page goes through hotRefreshListener.
      refreshLayout.setOnRefreshListener(activity.hotRefreshListener);
      ((FrameLayout) hotBinding.stateContainer).findViewById(com.at.arknetprod2.R.id.layoutError).setOnClickListener(new ClickDispatcher(activity));
      activity.getViewModel();
      // Renders the state already held by the view model, so a page bound after data arrived shows
      // it at once.
      activity.renderState((NavCatalogState) activity.getViewModel().getUiState().getValue());
   }

   /**
    * Moves the tab highlight under the chosen tab. The target is min(tabIndex, 1) times the
    * category tab width; with a width of 360, tabIndex 1 gives 360 and 0.5 gives 180. Returns
    * early while the tab has no width yet, which initData handles by waiting for layout.
    */
   public static final void slideContent(NavBrowseActivity activity, float tabIndex, boolean animate) {
      ViewBinding viewBinding = activity.binding;
      viewBinding.getClass();
      NavBrowseBinding navBinding = (NavBrowseBinding) viewBinding;
      View pagerTrack = navBinding.tabHighlight;
      int width = navBinding.tabCategory.getWidth();
      if (width <= 0) {
         return;
      }

      // The highlight takes the category tab's width; it is resized only when different, to avoid
      // needless layout passes.
      if (pagerTrack.getLayoutParams().width != width) {
         ViewGroup.LayoutParams lp = pagerTrack.getLayoutParams();
         lp.width = width;
         pagerTrack.setLayoutParams(lp);
         pagerTrack.requestLayout();
      }

      float tabWidth = width;
      float target = RangesKt.coerceAtMost(tabIndex, 1.0F) * tabWidth;
      ValueAnimator running = activity.slideAnimator;
      if (running != null) {
         // A running slide is cancelled first so two animators never drive translationX at once.
         running.cancel();
      }

      if (!animate) {
         pagerTrack.setTranslationX(target);
         return;
      }

      // Animates from the current position, so an interrupted slide continues smoothly from where
      // it stopped.
      ValueAnimator anim = ValueAnimator.ofFloat(pagerTrack.getTranslationX(), target);
      anim.setDuration(280L);
      anim.setInterpolator(activity.slideInterpolator);
      anim.addUpdateListener(new UpdateListenerDispatch(3, pagerTrack));
      anim.start();
      activity.slideAnimator = anim;
   }

   /**
    * Retries the hot list only when the last load failed and no load is running, so repeated taps
    * during loading do nothing. hotRefreshing lets renderState finish the refresh indicator when
    * the result arrives.
    */
   public static final void refreshHot(NavBrowseActivity activity) {
      NavCatalogState state = (NavCatalogState) activity.getViewModel().getUiState().getValue();
      if (state.hotError != null && !state.hotLoading) {
         activity.hotRefreshing = true;
         FabricHolder hot = activity.hotBinding;
         if (hot != null) {
            ((SmartRefreshLayout) hot.refreshLayout).autoRefreshAnimationOnly();
         }

         activity.getViewModel().loadHot();
      }
   }

   /**
    * Shows or hides an error layout (visibility 0 is VISIBLE, 8 is GONE) and, when showing, fills
    * its hint with the error's message. A null, missing or blank message falls back to the common
    * unknown-error string; e.g. a message of "  " shows that string. A null layout makes this a
    * no-op.
    */
   public final void showErrorState(View errorLayout, boolean show, Throwable error) {
      if (errorLayout != null) {
         errorLayout.setVisibility(show ? 0 : 8);
         if (show) {
            TextView hintView = (TextView) errorLayout.findViewById(com.at.arknetprod2.R.id.tv_hint);
            if (hintView != null) {
               String message;
               if (error != null) {
                  message = error.getMessage();
                  if (message != null) {
                     if (StringsKt.isBlank(message)) {
                        message = null;
                     }

                     if (message == null) {
                        message = this.getString(com.at.arknetprod2.R.string.common_unknown_error);
                        message.getClass();
                     }
                  } else {
                     message = this.getString(com.at.arknetprod2.R.string.common_unknown_error);
                     message.getClass();
                  }
               } else {
                  message = this.getString(com.at.arknetprod2.R.string.common_unknown_error);
                  message.getClass();
               }

               hintView.setText(message);
            }
         }
      }
   }

   /**
    * getOrNull yields null when selectedIndex is out of range, such as -1 or an empty list; a
    * blank id also returns null.
    */
   public final String currentCategoryId() {
      CategoryItem category = (CategoryItem) CollectionsKt.getOrNull(((NavCatalogState) this.getViewModel().getUiState().getValue()).categories, ((NavCatalogState) this.getViewModel().getUiState().getValue()).selectedIndex);
      if (category != null) {
         String id = category.getId();
         if (id != null && !StringsKt.isBlank(id)) {
            return id;
         }
      }

      return null;
   }

   public final NavCatalogViewModel getViewModel() {
      return (NavCatalogViewModel) this.viewModel.getValue();
   }

   /**
    * Gives UrlHandler the first chance to open the URL; if it returns false, the URL goes to the
    * web view route under key_data. When Router is not initialized, only an error is logged and
    * nothing opens.
    */
   public final void openSite(NavSite site) {
      if (UrlHandler.handle(this, site.getUrl())) {
         return;
      }

      if (Router.initialized) {
         // Double-checked creation under the class lock builds the Router singleton at most once.
         if (Router.instance == null) {
            synchronized (Router.class) {
               if (Router.instance == null) {
                  Router.instance = new Router();
               }
            }
         }

         Router.instance.getClass();
         RoutePostcard postcard = Router.build("/webview/WebViewActivity");
         postcard.putString("key_data", site.getUrl());
         postcard.greenChannel = true;
         RoutePostcard.navigateWithContext(postcard, this, 2);
         return;
      }

      Logger2.error("Router::Init::Invoke init(context) first!");
   }

   /**
    * Applies one NavCatalogState to both pages: skeleton removal, sidebar contents and selection,
    * category and hot site lists, error and empty layouts, and the end of any pull-to-refresh.
    * Each page section is skipped when its binding is null.
    */
   public final void renderState(NavCatalogState state) {
      LoadStatusBase status = state.status;
      boolean hotHasMore = state.hotHasMore;
      boolean hotLoaded = state.hotLoaded;
      boolean categoryHasMore = state.categoryHasMore;
      int selectedIndex = state.selectedIndex;
      boolean hotLoading = state.hotLoading;
      Throwable hotError = state.hotError;
      List hotSites = state.hotSites;
      Throwable categoryError = state.categoryError;
      List categories = state.categories;
      boolean categorySitesLoading = state.categorySitesLoading;
      List categorySites = state.categorySites;
      // Once the status stops being LoadingState while the skeleton is up, the first task is
      // posted on each such render, and the 350 ms delayed task only once because of
      // delayedHidePosted.
      if (!(status instanceof LoadingState) && this.skeletonAdded) {
         ViewBinding viewBinding = this.binding;
         viewBinding.getClass();
         ((NavBrowseBinding) viewBinding).root.post(new ContentRunnable(this, 0));
         if (!this.delayedHidePosted) {
            this.delayedHidePosted = true;
            ViewBinding viewBinding1 = this.binding;
            viewBinding1.getClass();
            ((NavBrowseBinding) viewBinding1).root.postDelayed(new ContentRunnable(this, 1), 350L);
         }
      }

      // An empty category list leaves the sidebar as it was.
      if (!categories.isEmpty()) {
         if (!categories.equals(this.categoryItems)) {
            this.categoryItems = categories;
            SidebarCategoryAdapter adapter = this.sidebarAdapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sidebarAdapter");
               throw null;
            }

            ArrayList names = new ArrayList<>(categories.size());
            Iterator iterator = categories.iterator();
            while (iterator.hasNext()) {
               names.add(((CategoryItem) iterator.next()).getName());
            }

            // Names are compared too, so a list whose items changed but whose names did not skips
            // the full rebind. A selection past the new end resets to 0; e.g. index 5 with 3 names
            // becomes 0.
            if (!names.equals(adapter.items)) {
               adapter.items = names;
               if (adapter.selectedIndex >= names.size()) {
                  adapter.selectedIndex = 0;
               }

               adapter.notifyDataSetChanged();
            }
         }

         SidebarCategoryAdapter sidebar = this.sidebarAdapter;
         if (sidebar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sidebarAdapter");
            throw null;
         }

         // Out-of-range selections are ignored. The "text" payload asks for a partial rebind of
         // just the old and new rows.
         if (selectedIndex >= 0 && selectedIndex < sidebar.items.size()) {
            int previous = sidebar.selectedIndex;
            if (selectedIndex != previous) {
               sidebar.selectedIndex = selectedIndex;
               sidebar.notifyItemChanged(previous, "text");
               sidebar.notifyItemChanged(selectedIndex, "text");
            }
         }

         CategoryBinding content = this.contentBinding;
         if (content != null) {
            View sidebarTab = (SidebarTabView) content.sidebarTab;
            ContentRunnable task = this.sidebarScrollTask;
            // Removing before posting leaves one pending scroll task however many renders happen
            // in a frame.
            sidebarTab.removeCallbacks(task);
            sidebarTab.post(task);
         }
      }

      // An empty list that is still loading is not submitted, so existing sites stay visible
      // during a load.
      if (!categorySites.isEmpty() || !categorySitesLoading) {
         boolean tabChanged = selectedIndex != this.lastSelectedTab;
         this.lastSelectedTab = selectedIndex;
         if (tabChanged) {
            CategorySiteAdapter siteAdapter = this.categorySiteAdapter;
            if (siteAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("categorySiteAdapter");
               throw null;
            }

            // After a tab switch the list is submitted with its own completion task instead of the
            // refresh-aware callback.
            siteAdapter.submitList(categorySites, new ContentRunnable(this, 2));
         } else {
            boolean refreshing = this.categoryRefreshing;
            CategorySiteAdapter siteAdapter = this.categorySiteAdapter;
            if (siteAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("categorySiteAdapter");
               throw null;
            }

            // The refreshing flag is read before renderState may clear it later in this method.
            siteAdapter.submitList(categorySites, new RefreshCallback(refreshing, this, 0));
         }
      }

      boolean isSuccess = status instanceof IdleState;
      boolean isError = status instanceof ErrorStatus;
      boolean showError;
      // The error shows for an ErrorStatus, or for an idle status with a category error and no
      // sites. Example: idle, categoryError set and 4 sites held gives no error layout.
      if (!isError && (!isSuccess || categoryError == null || !categorySites.isEmpty())) {
         showError = false;
      } else {
         showError = true;
      }

      ErrorStatus errorStatus;
      if (isError) {
         errorStatus = (ErrorStatus) status;
      } else {
         errorStatus = null;
      }

      // The status error wins; otherwise the category error is shown.
      Throwable error = errorStatus != null ? errorStatus.error : categoryError;
      CategoryBinding content = this.contentBinding;
      View contentContainer;
      View errorView;
      if (content != null && (contentContainer = (FrameLayout) content.stateContainer) != null) {
         errorView = contentContainer.findViewById(com.at.arknetprod2.R.id.layoutError);
      } else {
         errorView = null;
      }

      this.showErrorState(errorView, showError, error);
      CategoryBinding content1 = this.contentBinding;
      int gone = 8;
      if (content1 != null) {
         View container = (FrameLayout) content1.stateContainer;
         if (container != null) {
            View layoutEmpty = container.findViewById(com.at.arknetprod2.R.id.layoutEmpty);
            if (layoutEmpty != null) {
               // The empty layout needs an idle status, no error, no loading and an empty site
               // list.
               layoutEmpty.setVisibility(isSuccess && !showError && !categorySitesLoading && categorySites.isEmpty() ? 0 : 8);
            }
         }
      }

      boolean categoryBusy = categorySitesLoading || status instanceof LoadingState;
      boolean categorySuccess;
      if (isSuccess && categoryError == null) {
         categorySuccess = true;
      } else {
         categorySuccess = false;
      }

      // The refresh ends only when neither the site list nor the overall status is loading. It
      // counts as successful only when idle with no category error, and only then is the
      // no-more-data footer updated from categoryHasMore.
      if (this.categoryRefreshing && !categoryBusy) {
         this.categoryRefreshing = false;
         CategoryBinding content2 = this.contentBinding;
         if (content2 != null) {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) content2.refreshLayout;
            refreshLayout.finishRefresh(categorySuccess);
            if (categorySuccess) {
               if (categoryHasMore) {
                  refreshLayout.setNoMoreData(false);
               } else {
                  refreshLayout.setNoMoreData(true);
               }
            }
         }
      }

      // Hot sites are submitted only after the first hot load has finished.
      if (hotLoaded) {
         boolean refreshing = this.hotRefreshing;
         HotRankAdapter rankAdapter = this.hotRankAdapter;
         if (rankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hotRankAdapter");
            throw null;
         }

         rankAdapter.submitList(hotSites, new RefreshCallback(refreshing, this, 1));
      }

      boolean showHotError;
      // With hot sites already shown, a hot error stays hidden.
      if (hotError != null && hotSites.isEmpty()) {
         showHotError = true;
      } else {
         showHotError = false;
      }

      FabricHolder hot = this.hotBinding;
      View hotContainer;
      View hotErrorView;
      if (hot != null && (hotContainer = (FrameLayout) hot.stateContainer) != null) {
         hotErrorView = hotContainer.findViewById(com.at.arknetprod2.R.id.layoutError);
      } else {
         hotErrorView = null;
      }

      this.showErrorState(hotErrorView, showHotError, hotError);
      FabricHolder hot1 = this.hotBinding;
      if (hot1 != null) {
         View container = (FrameLayout) hot1.stateContainer;
         if (container != null) {
            View layoutEmpty = container.findViewById(com.at.arknetprod2.R.id.layoutEmpty);
            if (layoutEmpty != null) {
               layoutEmpty.setVisibility(!showHotError && hotLoaded && !hotLoading && hotSites.isEmpty() ? 0 : gone);
            }
         }
      }

      // Same ending as the category page: success means no hot error, and hotHasMore decides
      // whether more data can load.
      if (this.hotRefreshing && !hotLoading) {
         this.hotRefreshing = false;
         FabricHolder hot2 = this.hotBinding;
         if (hot2 != null) {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) hot2.refreshLayout;
            boolean hotSuccess;
            if (hotError == null) {
               hotSuccess = true;
            } else {
               hotSuccess = false;
            }

            refreshLayout.finishRefresh(hotSuccess);
            if (hotSuccess) {
               if (hotHasMore) {
                  refreshLayout.setNoMoreData(false);
                  return;
               }

               refreshLayout.setNoMoreData(true);
            }
         }
      }
   }

   /**
    * Moves the sidebar highlight to a row. A visible row's top is used directly; otherwise it is
    * estimated as index times item height minus the list's scroll offset. Example: item height 48,
    * index 3, offset 100 gives top 44 and scrollOffset 144 - 44 = 100.
    */
   public final void scrollSidebarTo(int index, boolean animate) {
      CategoryBinding content = this.contentBinding;
      if (content == null) {
         return;
      }

      SidebarTabView sidebarTab = (SidebarTabView) content.sidebarTab;
      RecyclerView categoryList = (RecyclerView) content.categoryList;
      float itemHeight = sidebarTab.getItemHeight();
      RecyclerView.ViewHolder holder = categoryList.findViewHolderForAdapterPosition(index);
      float top;
      if (holder != null) {
         top = holder.itemView.getTop();
      } else {
         top = index * itemHeight - categoryList.computeVerticalScrollOffset();
      }

      sidebarTab.selectedIndex = index;
      sidebarTab.scrollOffset = index * sidebarTab.getItemHeight() - top;
      sidebarTab.animateTopTo(top, animate);
   }

   /**
    * Tab 0 gives the category label the selected colour and the hot label the other, and vice
    * versa; both drop fake bold and are invalidated to redraw.
    */
   public final void updateTabStyle(int currentTab) {
      boolean categorySelected = true;
      if (currentTab != 0) {
         categorySelected = false;
      }

      ViewBinding viewBinding = this.binding;
      viewBinding.getClass();
      NavBrowseBinding navBinding = (NavBrowseBinding) viewBinding;
      TextView tabHot = navBinding.tabHot;
      TextView tabCategory = navBinding.tabCategory;
      tabCategory.setTextColor(categorySelected ? -1 : -14670283);
      tabHot.setTextColor(!categorySelected ? -1 : -14670283);
      tabCategory.getPaint().setFakeBoldText(false);
      tabHot.getPaint().setFakeBoldText(false);
      tabCategory.invalidate();
      tabHot.invalidate();
   }

   /**
    * Stops the animator and the posted sidebar task, removes listeners and the pager adapter, then
    * clears the page bindings before the base class finishes destruction.
    */
   @Override
   public final void onDestroy() {
      ValueAnimator animator = this.slideAnimator;
      if (animator != null) {
         animator.cancel();
      }

      CategoryBinding content = this.contentBinding;
      if (content != null) {
         ((SidebarTabView) content.sidebarTab).removeCallbacks(this.sidebarScrollTask);
      }

      CategoryBinding content1 = this.contentBinding;
      if (content1 != null) {
         ((RecyclerView) content1.categoryList).removeOnScrollListener(this.recyclerScrollListener);
      }

      // binding may already be null here, so it is checked instead of forced.
      NavBrowseBinding navBinding = (NavBrowseBinding) this.binding;
      if (navBinding != null) {
         ViewPager2 pager = navBinding.pager;
         pager.unregisterOnPageChangeCallback(this.pageChangeCallback);
         pager.setAdapter(null);
      }

      this.contentBinding = null;
      this.hotBinding = null;
      super.onDestroy();
   }

   /**
    * Inflates the browse layout and binds its views. id follows each lookup so the message names
    * the first missing view; tabLabels is required but not passed to the binding.
    */
   @Override
   public final ViewBinding createBinding() {
      View view = this.getLayoutInflater().inflate(com.at.arknetprod2.R.layout.nav_activity_browse, null, false);
      int id = com.at.arknetprod2.R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.pager);
      if (pager != null) {
         id = com.at.arknetprod2.R.id.skeletonOverlay;
         FrameLayout skeletonOverlay = (FrameLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.skeletonOverlay);
         if (skeletonOverlay != null) {
            id = com.at.arknetprod2.R.id.tabBar;
            FrameLayout tabBar = (FrameLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tabBar);
            if (tabBar != null) {
               id = com.at.arknetprod2.R.id.tabCategory;
               TextView tabCategory = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tabCategory);
               if (tabCategory != null) {
                  id = com.at.arknetprod2.R.id.tabHighlight;
                  View tabHighlight = ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tabHighlight);
                  if (tabHighlight != null) {
                     id = com.at.arknetprod2.R.id.tabHot;
                     TextView tabHot = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tabHot);
                     if (tabHot != null) {
                        id = com.at.arknetprod2.R.id.tabLabels;
                        if ((LinearLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tabLabels) != null) {
                           return new NavBrowseBinding((LinearLayout) view, pager, skeletonOverlay, tabBar, tabCategory, tabHighlight, tabHot);
                        }
                     }
                  }
               }
            }
         }
      }

      Preconditions.throwNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   @Override
   public final void setupWindow() {
      super.setupWindow();
      // Light status bar for the light title bar.
      StatusBarUtils.setLightStatusBar(this, true);
   }

   @Override
   public final void initData(Bundle savedInstanceState) {
      TitleBar titleBar = this.titleBar;
      titleBar.getClass();
      titleBar.setTitle("网址导航");
      titleBar.setTitleColor(-14867919);
      titleBar.getTitleView().setTextSize(2, 16.0F);
      titleBar.addBackButton();
      // SwitchTask's cases 0-2 for this screen: a sidebar row, a category site, a hot site.
      this.sidebarAdapter = new SidebarCategoryAdapter(new CategorySelectListener(this, 0));
      // Category exposures go through SwitchTask; hot exposures use a ConstantCallback.
      this.categoryTracker = new CategoryTracker("nav_browse_category", new SwitchTask(23, this));
      this.hotTracker = new CategoryTracker("nav_browse_hot", new ConstantCallback(2));
      this.categorySiteAdapter = new CategorySiteAdapter(new CategorySelectListener(this, 1));
      this.hotRankAdapter = new HotRankAdapter(new CategorySelectListener(this, 2));
      ViewBinding viewBinding = this.binding;
      viewBinding.getClass();
      NavBrowseBinding navBinding = (NavBrowseBinding) viewBinding;
      View tabCategory = navBinding.tabCategory;
      // The tab listeners get the binding and the tab index, 0 for category and 1 for hot.
      tabCategory.setOnClickListener(new TabClickListener(navBinding, 0));
      navBinding.tabHot.setOnClickListener(new TabClickListener(navBinding, 1));
      ViewParent parent = tabCategory.getParent();
      parent.getClass();
      ((View) parent).bringToFront();
      // Out-of-range tabs clamp, e.g. 5 becomes 1 and -2 becomes 0; the category id may be null.
      int currentTab = RangesKt.coerceIn(this.getIntent().getIntExtra("nav_tab", 0), 0, 1);
      String categoryId = this.getIntent().getStringExtra("nav_category_id");
      this.currentTab = currentTab;
      this.updateTabStyle(currentTab);
      ViewBinding viewBinding1 = this.binding;
      viewBinding1.getClass();
      FrameLayout skeletonOverlay = ((NavBrowseBinding) viewBinding1).skeletonOverlay;
      // The skeleton matches the starting tab and stays until renderState sees a non-loading
      // status.
      int skeletonLayout = this.currentTab == 1 ? com.at.arknetprod2.R.layout.nav_skeleton_browse_hot
              : com.at.arknetprod2.R.layout.nav_skeleton_browse_category;
      this.getLayoutInflater().inflate(skeletonLayout, skeletonOverlay, true);
      this.skeletonAdded = true;
      navBinding.root.post(new LayoutRunnable(this, navBinding, currentTab, 1));
      View tabBar = navBinding.tabBar;
      // slideContent needs a measured tab width, so an already laid-out bar is positioned now
      // without animation; otherwise a layout listener does it later.
      if (tabBar.isLaidOut() && !tabBar.isLayoutRequested()) {
         slideContent(this, currentTab, false);
      } else {
         tabBar.addOnLayoutChangeListener(new LayoutChangeListener(this, currentTab));
      }

      // The first coroutine receives the intent's category id and starting tab; the second gets
      // only this activity.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NavBrowseCollector(this, categoryId, currentTab, null));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NavStateCollector(this, null, 1));
   }

   /**
    * Left empty; this screen starts its work from initData.
    */
   @Override
   public final void loadData() {
   }
}
