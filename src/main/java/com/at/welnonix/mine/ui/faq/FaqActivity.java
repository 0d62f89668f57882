/*
 * Shows a paged FAQ list in a pull-to-refresh RecyclerView held inside a multi-state view.
 * createBinding builds the binding, and initData styles the list and wires refresh, load-more and
 * the retry taps. loadData shows the loading state, disables both gestures and calls refresh.
 * refresh and loadMore start a page fetch through SupportListLoadsKt.startFaqPage only while
 * hasLoaded is false; after that, both only end the running gesture. refresh resets pageIndex to
 * 1, and loadMore asks for the page after it.
 */
package com.at.welnonix.mine.ui.faq;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.BaseActivity;
import unnamed.SwitchTask;
import unnamed.DividerDecoration;
import unnamed.FaqAdapter;
import unnamed.MultiStateLayoutBinding;
import unnamed.RangeFetcher;
import unnamed.StatusBarUtils;
import unnamed.SupportListLoadsKt;

public final class FaqActivity extends BaseActivity {

    public final int PAGE_SIZE = 20;
    public int pageIndex = 1;
    public int maxPage = Integer.MAX_VALUE;
    public final ArrayList<unnamed.FaqEntry> faqItems = new ArrayList<>();
    /**
     * Set by the first refresh or loadMore. While it is true, both calls only finish the gesture,
     * and nothing in this class sets it back to false.
     */
    public boolean hasLoaded = false;

    /**
     * Created on first access through the companion's get.
     */
    public final Lazy<RangeFetcher> repository = LazyKt.lazy(RangeFetcher.Companion::get);

    /**
     * Built on first getValue, which happens in initData.
     */
    public final Lazy<FaqAdapter> adapter = LazyKt.lazy(new SwitchTask(13, this));

    public final MultiStateView getStateView() {
        return ((MultiStateLayoutBinding) this.binding).statusRefreshList;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        View view = this.getStateView().getView(MultiStateView.ViewState.CONTENT);
        return (SmartRefreshLayout) view;
    }

    @Override
    public final ViewBinding createBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.activity_faq, null, false);
        // missingId is advanced before each lookup, so the error names the first view that is
        // absent.
        int missingId = R.id.included_refresh_list;
        View includedRefreshList = ViewBindings.findChildViewById(view, R.id.included_refresh_list);
        if (includedRefreshList != null) {
            missingId = R.id.status_refresh_list;
            MultiStateView statusRefreshList = (MultiStateView) ViewBindings.findChildViewById(view, R.id.status_refresh_list);
            if (statusRefreshList != null) {
                missingId = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                if (titleBarView != null) {
                    return new MultiStateLayoutBinding((ConstraintLayout) view, includedRefreshList, statusRefreshList, titleBarView);
                }
            }
        }
        // Throws directly, so no null return follows.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        this.titleBar.setTitle(this.getString(R.string.mine_faq_title));
        this.titleBar.addBackButton();

        View listView = this.getRefreshLayout().findViewById(R.id.rv_list);
        RecyclerView recyclerView = (RecyclerView) listView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView.ItemAnimator itemAnimatorSafe = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator offers these switches; any other animator is left unchanged.
        SimpleItemAnimator safAnimator = itemAnimatorSafe instanceof SimpleItemAnimator ? (SimpleItemAnimator) itemAnimatorSafe : null;
        if (safAnimator != null) {
            safAnimator.setSupportsChangeAnimations(false);  // kill change crossfade
            safAnimator.setAddDuration(0L);                  // skip enter fade on initial load
        }
        recyclerView.setHasFixedSize(true);

        recyclerView.setClipToPadding(false);
        recyclerView.setBackground(this.getDrawable(R.drawable.mine_card_bg));
        // Clips the list to its background's outline, so rows do not draw past the card shape.
        recyclerView.setClipToOutline(true);
        // At density 2.0 this gives 24 px of horizontal and 16 px of vertical padding.
        int paddingHorizontal = (int) (12 * getResources().getDisplayMetrics().density);
        int paddingVertical = (int) (8 * getResources().getDisplayMetrics().density);
        recyclerView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        // Dividers between rows take the mine_divider colour.
        recyclerView.addItemDecoration(
                new DividerDecoration(this.getColor(R.color.mine_divider))
        );

        recyclerView.setAdapter(this.adapter.getValue());

        SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        // Clears any earlier no-more-data mark so load-more can fire again.
        refreshLayout.resetNoMoreData();
        // RefreshListener(17): a pull reloads the first page, load-more asks for the next one.
        refreshLayout.setOnRefreshListener(layout -> this.refresh());
        refreshLayout.setOnLoadMoreListener(layout -> this.loadMore());

        View errorStatusView = this.getStateView().getView(MultiStateView.ViewState.ERROR);
        if (errorStatusView != null) {
            errorStatusView.setOnClickListener(v -> this.loadData());  // FaqStateClickListener 0: retry
        }
        View emptyStateView = this.getStateView().getView(MultiStateView.ViewState.EMPTY);
        if (emptyStateView != null) {
            emptyStateView.setOnClickListener(v -> this.loadData());  // FaqStateClickListener 1: retry
        }
    }

    @Override
    public final void loadData() {
        this.getStateView().setViewState(MultiStateView.ViewState.LOADING);
        // Both gestures are disabled while the full-screen loading state shows.
        this.getRefreshLayout().setEnableRefresh(false);
        this.getRefreshLayout().setEnableLoadMore(false);
        this.refresh();
    }

    /**
     * 首次调用时从第 1 页开始加载；之后的调用只结束 refreshLayout 的刷新状态。
     */
    public final void refresh() {
        // Example: the first call sets hasLoaded and fetches page 1; a later pull ends the refresh
        // at once, marked as unsuccessful.
        if (this.hasLoaded) {
            this.getRefreshLayout().finishRefresh(0, false, null);
            return;
        }
        this.hasLoaded = true;
        this.pageIndex = 1;
        SupportListLoadsKt.startFaqPage(this, 1);  // CoroutineActionLambda case 6
    }

    /** The next page (PageLoadCoroutine.loadFaqPage); one load at a time, as refresh. */
    public final void loadMore() {
        if (this.hasLoaded) {
            this.getRefreshLayout().finishLoadMore(false);
            return;
        }
        this.hasLoaded = true;
        // With pageIndex at 1 this requests page 2; pageIndex itself is not advanced here.
        SupportListLoadsKt.startFaqPage(this, this.pageIndex + 1);
    }
}
