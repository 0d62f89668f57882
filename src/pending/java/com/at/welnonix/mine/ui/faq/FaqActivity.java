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

import unnamed.BaseActivity;
import unnamed.CoroutineActionLambda;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineUtils;
import unnamed.DividerDecoration;
import unnamed.EdgeToEdgeHelper;
import unnamed.Failures;
import unnamed.FaqAdapter;
import unnamed.FaqBinding;
import unnamed.FaqStateClickListener;
import unnamed.IndexedSupplier;
import unnamed.LazyValue;
import unnamed.ListItemAnimator;
import unnamed.OwnerSupplier;
import unnamed.RefreshListener;
import unnamed.ScreenBinding;
import unnamed.ViewFinder;
import unnamed.ViewStateType;

public final class FaqActivity extends BaseActivity {

    public final int PAGE_SIZE = 20;
    public int pageIndex = 1;
    public int maxPage = Integer.MAX_VALUE;
    public final ArrayList faqItems = new ArrayList<>();
    public boolean hasLoaded = false;

    public final LazyValue loadingAdapter = new LazyValue(new IndexedSupplier(16));

    public final LazyValue adapter = new LazyValue(new OwnerSupplier(13, this));

    public final MultiStateView getStateView() {
        return ((FaqBinding) this.binding).statusRefreshList;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        View view = this.getStateView().b(ViewStateType.CONTENT);
        return (SmartRefreshLayout) view;
    }

    @Override
    public final ScreenBinding createBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.activity_faq, null, false);
        int missingId = R.id.included_refresh_list;
        View includedRefreshList = ViewFinder.findChildViewById(view, R.id.included_refresh_list);
        if (includedRefreshList != null) {
            missingId = R.id.status_refresh_list;
            MultiStateView statusRefreshList = (MultiStateView) ViewFinder.findChildViewById(view, R.id.status_refresh_list);
            if (statusRefreshList != null) {
                missingId = R.id.title_bar;
                View titleBarView = ViewFinder.findChildViewById(view, R.id.title_bar);
                if (titleBarView != null) {
                    return new FaqBinding((ConstraintLayout) view, includedRefreshList, statusRefreshList, titleBarView);
                }
            }
        }
        Failures.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        EdgeToEdgeHelper.setTransparentStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        this.titleBar.h(this.getString(R.string.mine_faq_title));
        this.titleBar.a();

        View listView = this.getRefreshLayout().findViewById(R.id.rv_list);
        RecyclerView recyclerView = (RecyclerView) listView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView.ItemAnimator itemAnimatorSafe = recyclerView.getItemAnimator();
        ListItemAnimator safAnimator = itemAnimatorSafe instanceof ListItemAnimator ? (ListItemAnimator) itemAnimatorSafe : null;
        if (safAnimator != null) {
            safAnimator.supportsChangeAnimations = false;  // kill change crossfade
            safAnimator.addDuration = 0L;                  // skip enter fade on initial load
        }
        recyclerView.setHasFixedSize(true);

        recyclerView.setClipToPadding(false);
        recyclerView.setBackground(this.getDrawable(R.drawable.mine_card_bg));
        recyclerView.setClipToOutline(true);
        int paddingHorizontal = (int) (12 * getResources().getDisplayMetrics().density);
        int paddingVertical = (int) (8 * getResources().getDisplayMetrics().density);
        recyclerView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        recyclerView.addItemDecoration(
                new DividerDecoration(this.getColor(R.color.mine_divider))
        );

        recyclerView.setAdapter((FaqAdapter) this.adapter.getValue());

        SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        refreshLayout.A();
        refreshLayout.C(new RefreshListener(17, this));

        View errorStatusView = this.getStateView().b(ViewStateType.ERROR);
        if (errorStatusView != null) {
            errorStatusView.setOnClickListener(new FaqStateClickListener(this, 0));
        }
        View emptyStateView = this.getStateView().b(ViewStateType.EMPTY);
        if (emptyStateView != null) {
            emptyStateView.setOnClickListener(new FaqStateClickListener(this, 1));
        }
    }

    @Override
    public final void loadData() {
        this.getStateView().setViewState(ViewStateType.LOADING);
        this.getRefreshLayout().M = false;
        this.getRefreshLayout().z(false);
        this.refresh();
    }

    /**
     * 首次调用时从第 1 页开始加载；之后的调用只结束 refreshLayout 的刷新状态。
     */
    public final void refresh() {
        if (this.hasLoaded) {
            this.getRefreshLayout().r(0, false, null);
            return;
        }
        this.hasLoaded = true;
        this.pageIndex = 1;
        CoroutineBuilders.launch(CoroutineUtils.scopeOf(this), null, new CoroutineActionLambda(this, null, 6), 3);
    }
}
