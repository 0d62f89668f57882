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

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.CoroutineActionLambda;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineBuilders2;
import unnamed.CoroutineUtils;
import unnamed.CustomItemAnimator;
import unnamed.DispatchingLambda;
import unnamed.LayoutBinding;
import unnamed.LazyValue;
import unnamed.Logger2;
import unnamed.MultiStateLayoutBinding;
import unnamed.PageState;
import unnamed.Preconditions;
import unnamed.ProviderFactory;
import unnamed.RoutePostcard;
import unnamed.Router;
import unnamed.TicketAdapter;
import unnamed.TicketResult;
import unnamed.ViewFinder;

/**
 * Paged list of the user's tickets with pull-to-refresh, error and empty states, and a title-bar
 * button for a new ticket.
 */
public final class TicketListActivity extends BaseActivity {

    public final LazyValue repository = new LazyValue(new ProviderFactory(18));
    public final LazyValue ticketAdapter = new LazyValue(new DispatchingLambda(7, this));

    public final int pageSize = 20;
    public int currentPage = 1;
    public boolean isLoading;
    public final ArrayList ticketList = new ArrayList<>();
    public boolean shouldRefreshOnResume;
    public int totalCount = Integer.MAX_VALUE;
    /**
     * The first onResume only clears this flag and never reloads, so only later resumes can act on
     * shouldRefreshOnResume.
     */
    public boolean skipNextResume = true;

    @Override
    public final LayoutBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_ticket_list, null, false);
        int id = R.id.included_refresh_list;
        View includedRefreshList = ViewFinder.findChildViewById(view, R.id.included_refresh_list);
        if (includedRefreshList != null) {
            id = R.id.status_refresh_list;
            MultiStateView statusRefreshList = (MultiStateView) ViewFinder.findChildViewById(view, R.id.status_refresh_list);
            if (statusRefreshList != null) {
                id = R.id.title_bar;
                View titleBarView = ViewFinder.findChildViewById(view, R.id.title_bar);
                if (titleBarView != null) {
                    return new MultiStateLayoutBinding((ConstraintLayout) view, includedRefreshList,
                            statusRefreshList, titleBarView);
                }
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        CoroutineBuilders.applyStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.mine_ticket_title));
        titleBar.addBackButton();

        // A generated id keeps the add button from colliding with other ids in the title bar.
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
        // The end margin is applied only when the parent's layout params support margins.
        if (marginParams != null) {
            marginParams.setMarginEnd(addMargin);
            addButton.setLayoutParams(marginParams);
        }
        addButton.setOnClickListener(new ButtonClickListener(this, 0));

        RecyclerView recyclerView = (RecyclerView) getRefreshLayout().findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        CustomItemAnimator customAnimator = animator instanceof CustomItemAnimator ? (CustomItemAnimator) animator : null;
        // Change animations are disabled and take zero time, so updated rows are redrawn in place.
        if (customAnimator != null) {
            customAnimator.supportsChangeAnimations = false;
            customAnimator.changeDuration = 0L;
        }

        // The RecyclerView's own size does not depend on its adapter contents.
        recyclerView.setHasFixedSize(true);
        // Items scroll into the padding. That padding is 12dp on the sides and top and 24dp at the
        // bottom, which at density 2.0 is 24px and 48px.
        recyclerView.setClipToPadding(false);
        int horizontal = (int) (12.0F * getResources().getDisplayMetrics().density);
        int top = horizontal;
        int bottom = (int) (24.0F * getResources().getDisplayMetrics().density);
        recyclerView.setPadding(horizontal, top, horizontal, bottom);
        recyclerView.setAdapter((TicketAdapter) ticketAdapter.getValue());
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        refreshLayout.A();
        refreshLayout.C(new ActionDispatcher(18, this));

        View errorView = getStateView().b(PageState.ERROR);
        if (errorView != null) {
            errorView.setOnClickListener(new ButtonClickListener(this, 1));
        }

        View emptyView = getStateView().b(PageState.EMPTY);
        if (emptyView != null) {
            emptyView.setOnClickListener(new ButtonClickListener(this, 2));
        }
    }

    @Override
    public final void loadData() {
        getStateView().setViewState(PageState.LOADING);
        getRefreshLayout().M = false;
        getRefreshLayout().z(false);
        loadTickets();
    }

    public final void openTicketDetail(TicketResult item) {
        // The flag is set before navigation, so the list reloads when the user returns. It is set
        // even when the router is not initialized and nothing opens.
        shouldRefreshOnResume = true;
        if (Router.initialized) {
            // lazily create the shared router instance
            if (Router.instance == null) {
                synchronized (Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }
                }
            }
            RoutePostcard postcard = Router.build("/mine/ticket/detail");
            postcard.putString("extra_ticket_id", item.id);
            RoutePostcard.navigate(postcard, null, 3);
            return;
        }
        Logger2.error("Router::Init::Invoke init(context) first!");
    }

    @Override
    public final void onResume() {
        super.onResume();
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
        // The state view's content view must be a SmartRefreshLayout, or this cast throws.
        View contentView = getStateView().b(PageState.CONTENT);
        return (SmartRefreshLayout) contentView;
    }

    public final void loadTickets() {
        // If a load is already running, a new request only ends the refresh indicator and does not
        // launch a second load.
        if (isLoading) {
            getRefreshLayout().r(0, false, null);
            return;
        }
        isLoading = true;
        // Every load starts again from the first page.
        currentPage = 1;

        CoroutineBuilders2.launch(CoroutineUtils.getCoroutineScope(this), null,
                new CoroutineActionLambda(this, null, 13), 3);
    }

}
