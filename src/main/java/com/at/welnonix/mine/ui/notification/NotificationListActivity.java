/*
 * Paged notification list: a RecyclerView inside a SmartRefreshLayout, which is the content view
 * of a MultiStateView that switches between loading, error, empty and content. loadData shows the
 * loading state with both pull gestures off and calls refreshList, which resets page to 1.
 * loadMore asks loadNotificationPage for the page after page. The loading flag lets one load run
 * at a time; a second request only ends its refresh or load-more animation. markRead stores read
 * times in ReadStateStore, redraws the matching row and sets needsReload, so the next onResume
 * after the first one reloads the list.
 */
package com.at.welnonix.mine.ui.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.AnnouncementAdapter;
import unnamed.BaseActivity;
import unnamed.CoroutineActionLambda;
import unnamed.SwitchTask;
import unnamed.CoroutineRequester;
import unnamed.ProviderFactory;
import unnamed.Logger2;
import unnamed.MmkvPreferences;
import unnamed.NotificationClickListener;
import unnamed.NotificationJobs;
import unnamed.NotificationListBinding;
import unnamed.NotificationModel;
import unnamed.Preconditions;
import unnamed.PrefsHolder;
import unnamed.ReadStateStore;
import unnamed.RoutePostcard;
import unnamed.Router;
import unnamed.StatusBarUtils;
import unnamed.TextHelpers;
import unnamed.UrlHandler;

public final class NotificationListActivity
extends BaseActivity
{
    public static final int STABLE = 0;
    /**
     * Adapter built on first use; later reads return the same AnnouncementAdapter.
     */
    public final Lazy adapter = LazyKt.lazy(new SwitchTask(24, this));
    // ProviderFactory kind 7: the notification repository
    public final Lazy placeholderLazy = LazyKt.lazy(new ProviderFactory(7));
    public final int pageSize = 20;
    /**
     * Page number that refreshList resets to 1; loadMore requests page + 1.
     */
    public int page = 1;
    public final ArrayList items = new ArrayList();
    public int totalCount = Integer.MAX_VALUE;
    /**
     * True while a refresh or page load runs; refreshList and loadMore set it and start nothing
     * while it is true.
     */
    public boolean loading;
    /**
     * Set by markRead; onResume clears it and refreshes the list.
     */
    public boolean needsReload;
    /**
     * The first onResume is skipped, since loadData has already started the first load.
     */
    public boolean skipFirstResume = true;

    /**
     * Records the ids parsed from s as read at the current time, saves the read map when it
     * changed, and then redraws the row whose id equals s.
     */
    public final void markRead(final String s) {
        if (!StringsKt.isBlank(s)) {
            ReadStateStore.ensureLoaded();
            // parseIds turns s into ids; an empty result leaves the store untouched.
            final Collection ids = TextHelpers.parseIds(s);
            if (!ids.isEmpty()) {
                // Changes to the shared readTimes map and its saved copy happen under
                // ReadStateStore.lock.
                synchronized (ReadStateStore.lock) {
                    ReadStateStore.ensureLoaded();
                    String storageKey = ReadStateStore.storageKey;
                    if (storageKey == null) {
                        // A missing storage key is created here, before the map is saved under it.
                        storageKey = ReadStateStore.createStorageKey();
                    }
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Expired entries are pruned first; changed starts as true when pruning
                    // changed the map, and becomes true once any non-blank id is stored.
                    boolean changed = ReadStateStore.pruneExpired(ReadStateStore.readTimes, currentTimeMillis);
                    for (String id : (Collection<String>) ids) {
                        if (!StringsKt.isBlank(id)) {
                            // An id that is already present has its time overwritten with now.
                            ReadStateStore.readTimes.put(id, currentTimeMillis);
                            changed = true;
                        }
                    }
                    if (changed) {
                        final MmkvPreferences prefs = PrefsHolder.prefs();
                        // The whole map is serialized and written under storageKey, and only when
                        // something changed.
                        prefs.putString(storageKey, ReadStateStore.serialize(ReadStateStore.readTimes));
                    }
                }
                // notifyChanged runs after the lock has been released.
                ReadStateStore.notifyChanged();
            }
        }
        // only the row of this notification is redrawn
        final AnnouncementAdapter listAdapter = (AnnouncementAdapter) this.adapter.getValue();
        final List list = listAdapter.getCurrentList();
        final Iterator iterator = list.iterator();
        int index = 0;
        // Linear search for the first row whose id equals s; for example, rows a, b, c with s =
        // "b" give index 1, and an id not in the list gives -1.
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (Intrinsics.areEqual(((NotificationModel) iterator.next()).id, s)) {
                break;
            }
            index++;
        }
        if (index != -1) {
            // The "read_state" payload lets the adapter do a partial bind of that row instead of a
            // full rebind.
            listAdapter.notifyItemChanged(index, "read_state");
        }
        // Set whether or not a row matched, so the list reloads on the next resume.
        this.needsReload = true;
    }

    public final void openLink(final String url) {
        // Only strings that start with a lowercase "http" are accepted; anything else shows the
        // mine_notification_action_invalid toast.
        if (!StringsKt.startsWith(url, "http", false)) {
            Toast.makeText(this, R.string.mine_notification_action_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // UrlHandler gets the first chance, and true means it handled the URL.
        if (UrlHandler.handle(this, url)) {
            return;
        }
        // Otherwise the URL goes to the /webview/WebViewActivity route under key_data; the Router
        // instance is made lazily with double-checked locking.
        if (Router.initialized) {
            if (Router.instance == null) {
                synchronized (Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }
                }
            }
            final RoutePostcard postcard = Router.build("/webview/WebViewActivity");
            postcard.putString("key_data", url);
            postcard.greenChannel = true;
            RoutePostcard.navigateWithContext(postcard, null, 3);
            return;
        }
        // When Router is not initialized, only an error is logged and nothing opens.
        Logger2.error("Router::Init::Invoke init(context) first!");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // the first resume follows the initial load and is skipped
        if (this.skipFirstResume) {
            this.skipFirstResume = false;
            return;
        }
        if (this.needsReload) {
            this.needsReload = false;
            this.refreshList();
        }
    }

    @Override
    public final ViewBinding createBinding() {
        final View view = this.getLayoutInflater().inflate(R.layout.activity_notification_list, null, false);
        int missingId = R.id.included_refresh_list;
        final View includedRefreshList = ViewBindings.findChildViewById(view, R.id.included_refresh_list);
        if (includedRefreshList != null) {
            missingId = R.id.status_refresh_list;
            final MultiStateView stateView = (MultiStateView) ViewBindings.findChildViewById(view, R.id.status_refresh_list);
            if (stateView != null) {
                return new NotificationListBinding((LinearLayout) view, includedRefreshList, stateView);
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(final Bundle bundle) {
        this.titleBar.setTitle(this.getString(R.string.mine_notification_title));
        this.titleBar.addBackButton();

        // rv_list is found inside the refresh layout, which is the state view's content view.
        final View viewById = this.getRefreshLayout().findViewById(R.id.rv_list);
        final RecyclerView recyclerView = (RecyclerView)viewById;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        // Padding is 12dp on the left, top and right and 24dp at the bottom, converted with the
        // display density; at density 2.0 that is 24, 24, 24 and 48 pixels. With clipToPadding
        // off, rows scroll through the padding.
        viewById.setPadding(
            (int)(12.0f * this.getResources().getDisplayMetrics().density),
            (int)(12.0f * this.getResources().getDisplayMetrics().density),
            (int)(12.0f * this.getResources().getDisplayMetrics().density),
            (int)(24.0f * this.getResources().getDisplayMetrics().density)
        );
        recyclerView.setAdapter((AnnouncementAdapter)this.adapter.getValue());
        final SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        // Clears any "no more data" state left on the refresh layout before its listener is set.
        refreshLayout.resetNoMoreData();
        refreshLayout.setOnRefreshLoadMoreListener(NotificationJobs.refreshListener(this));
        // Tapping the error view or the empty view calls NotificationClickListener with index 0 or
        // 1; a state that has no view is skipped.
        final View errorView = this.getStateView().getView(ViewState.ERROR);
        if (errorView != null) {
            errorView.setOnClickListener(new NotificationClickListener(this, 0));
        }
        final View emptyView = this.getStateView().getView(ViewState.EMPTY);
        if (emptyView != null) {
            emptyView.setOnClickListener(new NotificationClickListener(this, 1));
        }
    }

    @Override
    public final void loadData() {
        this.getStateView().setViewState(ViewState.LOADING);
        // Pull-to-refresh and load-more are turned off for the first load, and the loading view is
        // shown.
        this.getRefreshLayout().setEnableRefresh(false);
        this.getRefreshLayout().setEnableLoadMore(false);
        this.refreshList();
    }

    public final MultiStateView getStateView() {
        return ((NotificationListBinding) this.binding).stateView;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        // The CONTENT view of the state view is cast to SmartRefreshLayout, so the layout must put
        // one there.
        final View view = this.getStateView().getView(ViewState.CONTENT);
        return (SmartRefreshLayout) view;
    }

    public final void refreshList() {
        // a load already running only ends the refresh animation
        if (this.loading) {
            // Ends the refresh animation at once, passing false for success, without starting
            // another load.
            this.getRefreshLayout().finishRefresh(0, false, null);
            return;
        }
        this.loading = true;
        // A refresh always starts again from the first page.
        this.page = 1;
        // ActivitySuspendBlock kind 8 (CoroutineActionLambda case 8)
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new CoroutineActionLambda(8, this));
    }

    public final CoroutineRequester getRepository() {
        // The repository built by the ProviderFactory lazy on first use.
        return (CoroutineRequester) this.placeholderLazy.getValue();
    }

    /** The next page, after the pages shown (RefreshCallback kind 25's load-more). */
    public final void loadMore() {
        if (this.loading) {
            // A load already running only ends the load-more animation, passing false for success.
            this.getRefreshLayout().finishLoadMore(false);
            return;
        }
        this.loading = true;
        // For example, with page 2 the request is for page 3; page itself is not changed here.
        final int next = this.page + 1;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> unnamed.PageLoadCoroutineKt.loadNotificationPage(this, next, continuation));
    }

}
