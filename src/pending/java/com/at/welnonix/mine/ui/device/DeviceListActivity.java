package com.at.welnonix.mine.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.BaseActivity2;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineUtils;
import unnamed.DeviceItemListener;
import unnamed.DeviceListAdapter;
import unnamed.DeviceListBinding;
import unnamed.DeviceListCoroutine;
import unnamed.DeviceListViewModel;
import unnamed.DeviceStateClickListener;
import unnamed.EdgeToEdgeHelper;
import unnamed.Failures;
import unnamed.RefreshListener;
import unnamed.ScreenBinding;
import unnamed.SingletonMarker;
import unnamed.ViewFinder;
import unnamed.ViewStateType;

public final class DeviceListActivity extends BaseActivity2 {

    public final DeviceListAdapter adapter = new DeviceListAdapter(new DeviceItemListener(this, 0));
    public boolean isRefreshing;
    public boolean isInitialized;

    public final SmartRefreshLayout getRefreshLayout() {
        View view = this.getStateView().b(ViewStateType.CONTENT);
        return (SmartRefreshLayout) view;
    }

    @Override
    public final ScreenBinding createBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.activity_device_list, null, false);
        int missingId = R.id.included_refresh_list;
        View includedRefreshList = ViewFinder.findChildViewById(view, R.id.included_refresh_list);
        if (includedRefreshList != null) {
            missingId = R.id.status_refresh_list;
            MultiStateView statusRefreshList = (MultiStateView) ViewFinder.findChildViewById(view, R.id.status_refresh_list);
            if (statusRefreshList != null) {
                missingId = R.id.title_bar;
                View titleBarView = ViewFinder.findChildViewById(view, R.id.title_bar);
                if (titleBarView != null) {
                    missingId = R.id.tv_header;
                    if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_header) != null) {
                        return new DeviceListBinding((ConstraintLayout) view, includedRefreshList, statusRefreshList, titleBarView);
                    }
                }
            }
        }
        Failures.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // BaseActivity2 契约实现
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public final Class<DeviceListViewModel> getViewModelClass() {
        return DeviceListViewModel.class;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        EdgeToEdgeHelper.setTransparentStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        this.titleBar.h(this.getString(R.string.mine_device_title));
        this.titleBar.a();

        RecyclerView recyclerView = this.getRefreshLayout().findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);

        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int paddingBottom = (int) (24 * getResources().getDisplayMetrics().density);
        recyclerView.setPadding(padding, padding, padding, paddingBottom);

        SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        refreshLayout.A();
        refreshLayout.C(new RefreshListener(14, this));

        View errorStatusView = this.getStateView().b(ViewStateType.ERROR);
        if (errorStatusView != null) {
            errorStatusView.setOnClickListener(new DeviceStateClickListener(this, 0));
        }
        View emptyStateView = this.getStateView().b(ViewStateType.EMPTY);
        if (emptyStateView != null) {
            emptyStateView.setOnClickListener(new DeviceStateClickListener(this, 1));
        }
    }

    @Override
    public final void setupDataObservers() {
        CoroutineBuilders.launch(CoroutineUtils.scopeOf(this), null, new DeviceListCoroutine(this, null, 0), 3);
        CoroutineBuilders.launch(CoroutineUtils.scopeOf(this), null, new DeviceListCoroutine(this, null, 1), 3);
        CoroutineBuilders.launch(CoroutineUtils.scopeOf(this), null, new DeviceListCoroutine(this, null, 2), 3);
        CoroutineBuilders.launch(CoroutineUtils.scopeOf(this), null, new DeviceListCoroutine(this, null, 3), 3);
    }

    @Override
    public final void loadData() {
        this.getStateView().setViewState(ViewStateType.LOADING);
        this.getRefreshLayout().M = false;
        this.getRefreshLayout().z(false);
        ((DeviceListViewModel) this.getViewModel()).load(SingletonMarker.FIRST);
    }

    public final MultiStateView getStateView() {
        return ((DeviceListBinding) this.binding).statusRefreshList;
    }
}
