/*
 * Shows a device list in a pull-to-refresh RecyclerView held inside a multi-state view, driven by
 * a DeviceListViewModel. inflateBinding builds the binding and initData wires the list, its
 * padding, the pull listener and the retry taps. setupViews starts four coroutines in the
 * lifecycle scope. loadData switches to the loading state and asks the view model for a first
 * load. Delete taps on a row come from the adapter through onDeleteDevice and go on to the view
 * model as the device id.
 */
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

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.at.welnonix.mine.entity.auth.DeviceInfo;
import com.kennyc.view.MultiStateView.ViewState;

import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.BaseActivity2;
import unnamed.DeviceListAdapter;
import unnamed.DeviceListBinding;
import unnamed.DeviceListCoroutine;
import unnamed.DeviceListViewModel;
import unnamed.EdgeToEdgeHelper;
import unnamed.Preconditions;
import unnamed.SingletonMarker;

public final class DeviceListActivity extends BaseActivity2 {

    /**
     * The adapter is handed onDeleteDevice as its callback, so a row's delete reaches the view
     * model with that device's id.
     */
    public final DeviceListAdapter adapter = new DeviceListAdapter(this::onDeleteDevice);
    /**
     * Set to true when a pull-to-refresh starts.
     */
    public boolean isRefreshing;
    public boolean isInitialized;

    /**
     * The content child of the multi-state view is taken to be the refresh layout; the cast fails
     * if the layout puts anything else there.
     */
    public final SmartRefreshLayout getRefreshLayout() {
        View view = this.getStateView().getView(ViewState.CONTENT);
        return (SmartRefreshLayout) view;
    }

    @Override
    public final ViewBinding inflateBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.activity_device_list, null, false);
        // missingId is advanced before each lookup, so the first absent view is the one named in
        // the error.
        int missingId = R.id.included_refresh_list;
        View includedRefreshList = ViewBindings.findChildViewById(view, R.id.included_refresh_list);
        if (includedRefreshList != null) {
            missingId = R.id.status_refresh_list;
            MultiStateView statusRefreshList = (MultiStateView) ViewBindings.findChildViewById(view, R.id.status_refresh_list);
            if (statusRefreshList != null) {
                missingId = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                if (titleBarView != null) {
                    missingId = R.id.tv_header;
                    // tv_header is only checked for presence; it is not passed into the binding.
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_header) != null) {
                        return new DeviceListBinding((ConstraintLayout) view, includedRefreshList, statusRefreshList, titleBarView);
                    }
                }
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // BaseActivity2 契约实现
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public final Class<DeviceListViewModel> viewModelClass() {
        return DeviceListViewModel.class;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        // Runs after the base setup so the transparent status bar is applied on top of it.
        EdgeToEdgeHelper.setTransparentStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        this.titleBar.setTitle(this.getString(R.string.mine_device_title));
        this.titleBar.addBackButton();

        RecyclerView recyclerView = this.getRefreshLayout().findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
        recyclerView.setHasFixedSize(true);
        // With clipToPadding off, rows scroll into the padding area instead of being cut off at
        // its edge.
        recyclerView.setClipToPadding(false);

        // Converts dp to pixels and truncates: at density 3.0, 12 dp gives 36 px and 24 dp gives
        // 72 px of bottom padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int paddingBottom = (int) (24 * getResources().getDisplayMetrics().density);
        recyclerView.setPadding(padding, padding, padding, paddingBottom);

        SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        // The whole list comes in one load, so load-more stays off.
        refreshLayout.setEnableLoadMore(false);
        // RefreshListener kind 14: a pull reloads the list.
        refreshLayout.setOnRefreshListener(layout -> {
            this.isRefreshing = true;
            ((DeviceListViewModel) this.getViewModel()).refresh();
        });

        View errorStatusView = this.getStateView().getView(ViewState.ERROR);
        // Each state view may be absent, so its click listener is set only when it exists.
        if (errorStatusView != null) {
            // DeviceStateClickListener 0 and 1: a tap on the error or the empty view loads again.
            errorStatusView.setOnClickListener(v -> loadData());
        }
        View emptyStateView = this.getStateView().getView(ViewState.EMPTY);
        if (emptyStateView != null) {
            emptyStateView.setOnClickListener(v -> loadData());
        }
    }

    @Override
    public final void setupViews() {
        // Each launch passes a different index, 0 to 3, to DeviceListCoroutine. All four run on
        // the main dispatcher in the lifecycle scope, so they are cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeviceListCoroutine(this, null, 0));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeviceListCoroutine(this, null, 1));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeviceListCoroutine(this, null, 2));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeviceListCoroutine(this, null, 3));
    }

    @Override
    public final void loadData() {
        // Shows the loading state before asking the view model, and marks no more data so the
        // footer offers no paging.
        this.getStateView().setViewState(ViewState.LOADING);
        this.getRefreshLayout().setEnableLoadMore(false);
        this.getRefreshLayout().setNoMoreData(true);
        ((DeviceListViewModel) this.getViewModel()).load(SingletonMarker.FIRST);
    }

    public final MultiStateView getStateView() {
        // Valid only after the binding has been created.
        return ((DeviceListBinding) this.binding).statusRefreshList;
    }

    /** ItemClickListener kind 5: a row's delete button removes that device. */
    public final Unit onDeleteDevice(DeviceInfo info) {
        ((DeviceListViewModel) this.getViewModel()).deleteDevice(info.getId());
        // Returns Unit because the adapter takes the callback as a Kotlin function.
        return Unit.INSTANCE;
    }
}
