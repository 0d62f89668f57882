/*
 * Provides exactly two pages to a RecyclerView and builds each page's views when its holder is
 * created: position 0 is the category browse page and position 1 is the hot rank page.
 * onCreateViewHolder inflates the page layout and looks up each required child view in turn. If
 * any lookup fails, it throws with the name of the missing view. Otherwise it stores the page's
 * binding on the activity and wires the page to the adapters, listeners and state that the
 * activity already holds. onBindViewHolder does nothing, so all setup happens once per created
 * holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.welnonix.nav.ui.NavBrowseActivity;
import com.at.arknetprod2.R;
import com.altemex.widget.SidebarTabView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public final class NavBrowseAdapter extends RecyclerView.Adapter {
    /**
     * Owns the bindings, adapters and listeners that the pages are wired to; each created page
     * writes its binding back into it.
     */
    public final NavBrowseActivity activity;
    /**
     * Set to true only after the hot list is set up in onCreateViewHolder; this class never resets
     * it.
     */
    public boolean initialized;
    /**
     * Only the value 1 makes the hot rank page set up its list as soon as it is created.
     */
    public final int viewType;

    public NavBrowseAdapter(NavBrowseActivity navBrowseActivity, int viewType) {
        this.activity = navBrowseActivity;
        this.viewType = viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // The count is fixed at two pages.
        return 2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Returning the position gives each page its own view type, so onCreateViewHolder can tell
        // from the type which layout to build, and the two pages never share recycled holders.
        return position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing to bind; pages are set up in onCreateViewHolder.
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        NavBrowseActivity navBrowseActivity = this.activity;
        // Any type other than 0 builds the hot rank page; because the type equals the position,
        // this is position 1.
        if (type != 0) {
            View inflate = navBrowseActivity.getLayoutInflater().inflate(R.layout.nav_page_hot_rank, parent, false);
            // missingId always holds the ID being checked, so the error names the first view that
            // was not found; for example, if hotPanel is found but layoutEmpty is null, the
            // message names layoutEmpty.
            int missingId = R.id.hotPanel;
            FrameLayout frameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.hotPanel);
            if (frameLayout != null) {
                missingId = R.id.layoutEmpty;
                View layoutEmpty = androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutEmpty);
                if (layoutEmpty != null) {
                    missingId = R.id.layoutError;
                    View layoutError = androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutError);
                    if (layoutError != null) {
                        missingId = R.id.rvHotRank;
                        RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.rvHotRank);
                        if (recyclerView != null) {
                            missingId = R.id.srlHotRank;
                            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.srlHotRank);
                            if (smartRefreshLayout != null) {
                                FrameLayout root = (FrameLayout) inflate;
                                // The binding is stored on the activity before any setup, so
                                // activity code that later reads hotBinding can reach this page.
                                navBrowseActivity.hotBinding = new FabricHolder(root, frameLayout, layoutEmpty, layoutError, recyclerView, smartRefreshLayout, 5);
                                // When viewType is not 1, the page is built without setting up its
                                // list here and initialized stays unchanged.
                                if (this.viewType == 1) {
                                    NavBrowseActivity.setupHotList(navBrowseActivity, navBrowseActivity.hotBinding);
                                    this.initialized = true;
                                }
                                return new BrowseViewHolder(root);
                            }
                        }
                    }
                }
            }
            // Reached only when a required child is missing; the message holds the resource name
            // of missingId.
            Preconditions.throwNpe("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            return null;
        }
        // Type 0 builds the category browse page and checks each required child in the same way.
        View inflate = navBrowseActivity.getLayoutInflater().inflate(R.layout.nav_page_category_browse, parent, false);
        int missingId = R.id.layoutEmpty;
        View layoutEmpty = androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutEmpty);
        if (layoutEmpty != null) {
            missingId = R.id.layoutError;
            View layoutError = androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutError);
            if (layoutError != null) {
                missingId = R.id.rvSidebar;
                RecyclerView rvSidebar = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.rvSidebar);
                if (rvSidebar != null) {
                    missingId = R.id.rvSites;
                    RecyclerView rvSites = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.rvSites);
                    if (rvSites != null) {
                        missingId = R.id.sidebarTab;
                        SidebarTabView sidebarTabView = (SidebarTabView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.sidebarTab);
                        if (sidebarTabView != null) {
                            missingId = R.id.srlCategorySites;
                            SmartRefreshLayout srlCategorySites = (SmartRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.srlCategorySites);
                            if (srlCategorySites != null) {
                                FrameLayout root = (FrameLayout) inflate;
                                CategoryBinding categoryBinding = new CategoryBinding(root, layoutEmpty, layoutError, rvSidebar, rvSites, sidebarTabView, srlCategorySites);
                                navBrowseActivity.contentBinding = categoryBinding;
                                // The activity's single scroll listener object is attached to the
                                // sidebar list below.
                                ScrollListener scrollListener = navBrowseActivity.recyclerScrollListener;
                                rvSidebar.setHasFixedSize(true);
                                // With no item animator, list updates are applied without change
                                // animations.
                                rvSidebar.setItemAnimator(null);
                                rvSidebar.setLayoutManager(new LinearLayoutManager(navBrowseActivity));
                                SidebarCategoryAdapter sidebarCategoryAdapter = navBrowseActivity.sidebarAdapter;
                                if (sidebarCategoryAdapter == null) {
                                    // sidebarAdapter must be set on the activity before this page
                                    // is created; otherwise an uninitialized-property error naming
                                    // it is thrown. The same applies to categorySiteAdapter and
                                    // categoryTracker below.
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sidebarAdapter");
                                    throw null;
                                }
                                rvSidebar.setAdapter(sidebarCategoryAdapter);
                                // Removing before adding keeps the listener from being registered
                                // twice on this RecyclerView.
                                rvSidebar.removeOnScrollListener(scrollListener);
                                rvSidebar.addOnScrollListener(scrollListener);
                                rvSites.setHasFixedSize(true);
                                rvSites.setItemAnimator(null);
                                // The recycled pool for view type 0 is capped at 30;
                                // setMaxRecycledViews also trims the views pooled beyond it.
                                rvSites.getRecycledViewPool().setMaxRecycledViews(0, 30);
                                rvSites.setLayoutManager(new LinearLayoutManager(navBrowseActivity));
                                CategorySiteAdapter categorySiteAdapter = navBrowseActivity.categorySiteAdapter;
                                if (categorySiteAdapter == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("categorySiteAdapter");
                                    throw null;
                                }
                                rvSites.setAdapter(categorySiteAdapter);
                                rvSites.addItemDecoration(new SpacingDecoration(74));
                                CategoryTracker categoryTracker = navBrowseActivity.categoryTracker;
                                if (categoryTracker == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("categoryTracker");
                                    throw null;
                                }
                                // The tracker watches the site list and reports to a
                                // CategorySelectListener bound to the activity.
                                categoryTracker.attach(rvSites, new CategorySelectListener(navBrowseActivity, 0));
                                srlCategorySites.setEnableOverScrollBounce(true);
                                srlCategorySites.setEnableRefresh(true);
                                // Pull-to-refresh on the sites list calls the activity's
                                // loadMoreListener.
                                srlCategorySites.setOnRefreshListener(navBrowseActivity.loadMoreListener);
                                View findViewById = root.findViewById(R.id.layoutError);
                                // Tapping the error layout runs ClickActionListener with the
                                // activity and this page's binding.
                                findViewById.setOnClickListener(new ClickActionListener(navBrowseActivity, categoryBinding));
                                NavCatalogState navUiState = (NavCatalogState) navBrowseActivity.getViewModel().getUiState().getValue();
                                // The current UI state is rendered right away, so a newly created
                                // page shows the state present at creation instead of waiting for
                                // the next change.
                                navBrowseActivity.renderState(navUiState);
                                return new BrowseViewHolder(root);
                            }
                        }
                    }
                }
            }
        }
        Preconditions.throwNpe("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        return null;
    }
}
