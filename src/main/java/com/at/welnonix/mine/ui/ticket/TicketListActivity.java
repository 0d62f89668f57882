/*
 * Shows the user's tickets as a paged list inside a pull-to-refresh layout, which is the content
 * state of a MultiStateView. loadData switches to the loading state and calls loadTickets for page
 * 1. Pull-to-refresh also reloads page 1, and load-more asks for currentPage + 1; both go through
 * SupportListLoadsKt.startTicketPage, and isLoading allows one request at a time. A title-bar
 * button opens TicketCreateActivity, a row tap opens the detail route, and returning from the
 * detail screen reloads the list through onResume.
 */
package com.at.welnonix.mine.ui.ticket;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import android.content.Intent;

import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import unnamed.BaseActivity;
import unnamed.ClickGuard;
import unnamed.DispatchingLambda;
import unnamed.Logger2;
import unnamed.MultiStateLayoutBinding;
import unnamed.ProviderFactory;
import unnamed.RoutePostcard;
import unnamed.Router;
import unnamed.ResultHandler;
import unnamed.StatusBarUtils;
import unnamed.SupportListLoadsKt;
import unnamed.TicketAdapter;
import unnamed.TicketResult;
import unnamed.TicketUploadRepository;

public final class TicketListActivity extends BaseActivity {

    public static final int FLAG_NONE = 0;

    public final Lazy<TicketUploadRepository> repository = LazyKt.lazy(new ProviderFactory(18));
    // A row tap opens the ticket (ResultHandler 18).
    public final Lazy<TicketAdapter> ticketAdapter = LazyKt.lazy(new DispatchingLambda(7, this));

    public final int pageSize = 20;
    /**
     * Last page requested; loadTickets resets it to 1 and loadMoreTickets asks for the page after
     * it.
     */
    public int currentPage = 1;
    /**
     * Set when a load starts; while it is true, a new refresh or load-more is ended right away
     * instead of sending a second request.
     */
    public boolean isLoading;
    public final ArrayList<TicketResult> ticketList = new ArrayList<>();
    /**
     * Set when a detail screen is opened, so the list reloads on return.
     */
    public boolean shouldRefreshOnResume;
    public int totalCount = Integer.MAX_VALUE;
    /**
     * True on creation so the first onResume, which follows loadData, does not start a second
     * load.
     */
    public boolean skipNextResume = true;

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_ticket_list, null, false);
        // id tracks each lookup, so the exception names the first required view that is missing.
        int id = R.id.included_refresh_list;
        View includedRefreshList = ViewBindings.findChildViewById(view, R.id.included_refresh_list);
        if (includedRefreshList != null) {
            id = R.id.status_refresh_list;
            MultiStateView statusRefreshList = (MultiStateView) ViewBindings.findChildViewById(view, R.id.status_refresh_list);
            if (statusRefreshList != null) {
                id = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                if (titleBarView != null) {
                    return new MultiStateLayoutBinding((ConstraintLayout) view, includedRefreshList,
                            statusRefreshList, titleBarView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.mine_ticket_title));
        titleBar.addBackButton();

        // The button gets a fresh view id and loses its padding and minimum size so the icon fills
        // its bounds; the dp_12 end margin applies only when the title bar gives it
        // MarginLayoutParams.
        ImageButton addButton = titleBar.addImageButton(R.drawable.mine_ic_add_circle, View.generateViewId());
        addButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addButton.setPadding(0, 0, 0, 0);
        addButton.setMinimumWidth(0);
        addButton.setMinimumHeight(0);
        int addMargin = addButton.getResources().getDimensionPixelSize(R.dimen.dp_12);
        ViewGroup.LayoutParams addLayoutParams = addButton.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams
                = addLayoutParams instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) addLayoutParams
                : null;
        if (marginParams != null) {
            marginParams.setMarginEnd(addMargin);
            addButton.setLayoutParams(marginParams);
        }
        // The first commit's ButtonClickListener 0 (the file of that name holds MarketingAdDialog's
        // clicks, so the ticket list's cases are written here): the
        // create screen has no route and is opened by class.
        ClickGuard addGate = new ClickGuard();
        // The guard is created once, so its state spans taps; each allowed tap starts the create
        // screen with a new explicit Intent.
        addButton.setOnClickListener(v -> {
            if (addGate.allowClick()) {
                startActivity(new Intent(this, TicketCreateActivity.class));
            }
        });

        // The list lives inside the refresh layout, so it is looked up there rather than taken
        // from the binding.
        RecyclerView recyclerView = (RecyclerView) getRefreshLayout().findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        SimpleItemAnimator customAnimator = animator instanceof SimpleItemAnimator ? (SimpleItemAnimator) animator : null;
        if (customAnimator != null) {
            // Change animations are off and take zero time, so updating a row swaps it without a
            // cross-fade flicker.
            customAnimator.setSupportsChangeAnimations(false);
            customAnimator.setChangeDuration(0L);
        }

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // layout request.
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        // Converts dp to px by hand, with truncation: at density 2.625, 12 * 2.625 = 31.5 becomes
        // 31 px for the sides and top, and 24 * 2.625 = 63 px for the bottom; clipToPadding false
        // lets rows scroll through that padding.
        int horizontal = (int) (12.0F * getResources().getDisplayMetrics().density);
        int top = horizontal;
        int bottom = (int) (24.0F * getResources().getDisplayMetrics().density);
        recyclerView.setPadding(horizontal, top, horizontal, bottom);
        recyclerView.setAdapter(ticketAdapter.getValue());
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        // Clears any earlier no-more-data state so load-more can fire again.
        refreshLayout.resetNoMoreData();
        // ActionDispatcher 18: a pull reloads, load-more asks for the next page.
        refreshLayout.setOnRefreshListener(layout -> loadTickets());
        refreshLayout.setOnLoadMoreListener(layout -> loadMoreTickets());

        // Tapping the error or empty view retries through loadData, which shows the loading state
        // again.
        View errorView = getStateView().getView(MultiStateView.ViewState.ERROR);
        if (errorView != null) {
            errorView.setOnClickListener(v -> loadData());
        }

        View emptyView = getStateView().getView(MultiStateView.ViewState.EMPTY);
        if (emptyView != null) {
            emptyView.setOnClickListener(v -> loadData());
        }
    }

    @Override
    public final void loadData() {
        // Pull and load-more are turned off while the loading state is shown, so neither gesture
        // can be used from the loading screen.
        getStateView().setViewState(MultiStateView.ViewState.LOADING);
        getRefreshLayout().setEnableRefresh(false);
        getRefreshLayout().setEnableLoadMore(false);
        loadTickets();
    }

    public final void openTicketDetail(TicketResult item) {
        // Set before navigating, so onResume reloads page 1 on return; it stays set even when the
        // router is not initialized.
        shouldRefreshOnResume = true;
        // Without init the call only logs an error and no screen opens.
        if (Router.initialized) {
            // lazily create the shared router instance
            if (Router.instance == null) {
                // The outer check skips the lock once the instance exists; the inner check stops
                // two threads from both creating it.
                synchronized (Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }
                }
            }
            RoutePostcard postcard = Router.build("/mine/ticket/detail");
            postcard.putString("extra_ticket_id", item.id);
            RoutePostcard.navigateWithContext(postcard, this, 3);
            return;
        }
        Logger2.error("Router::Init::Invoke init(context) first!");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume after creation is skipped because loadData already started the load;
        // later resumes reload only after a detail screen was opened.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        if (shouldRefreshOnResume) {
            shouldRefreshOnResume = false;
            loadTickets();
        }
    }

    public final MultiStateView getStateView() {
        return ((MultiStateLayoutBinding) binding).statusRefreshList;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        // The MultiStateView's content view must be the SmartRefreshLayout, or this cast throws
        // ClassCastException.
        View contentView = getStateView().getView(MultiStateView.ViewState.CONTENT);
        return (SmartRefreshLayout) contentView;
    }

    public final void loadTickets() {
        if (isLoading) {
            // A refresh arriving during another load is ended at once as failed (delay 0, success
            // false), so its spinner stops.
            getRefreshLayout().finishRefresh(0, false, null);
            return;
        }
        isLoading = true;
        // currentPage is reset before the request, so a later load-more continues from page 2.
        currentPage = 1;

        SupportListLoadsKt.startTicketPage(this, 1);  // CoroutineActionLambda case 13
    }

    /** The next page (PageLoadCoroutine.loadTicketPage); one load at a time. */
    public final void loadMoreTickets() {
        if (isLoading) {
            // Same guard for load-more: the footer is finished as failed instead of queuing a
            // request.
            getRefreshLayout().finishLoadMore(false);
            return;
        }
        isLoading = true;
        // currentPage is not advanced here; after page 1 it is still 1, so this asks for page 2.
        SupportListLoadsKt.startTicketPage(this, currentPage + 1);
    }
}
