/*
 * Shows a member's promotion rewards: a summary card with invite count, reward duration and
 * traffic, and a paged, sortable list of reward records. On start, initData wires the refresh and
 * load-more gestures. It then restores this user's cached record list and summary from shared
 * preferences, so content shows before the first network load started through loadRecords. Each
 * load runs as a PromoLoadJob coroutine in the lifecycle scope, guarded by isLoading. The records
 * list, currentPage and totalCount are state shared with sortRecords and updateEmptyState, which
 * redraw the adapter and decide whether another page may be requested. handleLoadError reports
 * failed loads.
 */
package com.at.welnonix.member.promo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.welnonix.member.promo.entity.RewardListData;
import com.at.welnonix.member.promo.entity.RewardRecordData;
import com.at.welnonix.member.promo.entity.RewardSummaryData;
import com.at.welnonix.member.promo.entity.TrafficSummaryData;
import com.at.welnonix.mine.entity.UserInfo;
import com.at.arknetprod2.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.squareup.moshi.JsonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import unnamed.ActivityPromoManageBinding;
import unnamed.BaseActivity;
import unnamed.EntitlementAdapter;
import unnamed.KindComparator;
import unnamed.Logger2;
import unnamed.MineServiceLocator;
import unnamed.Preconditions;
import unnamed.PrefsHolder;
import unnamed.PromoClickListener;
import unnamed.PromoLoadJob;
import unnamed.RewardCache;
import unnamed.RewardRecordMapper;
import unnamed.RewardSource;
import unnamed.StatusBarUtils;
import unnamed.TimestampedItem;

import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PromoManageActivity extends BaseActivity {

    /**
     * Receives only sorted copies of records from sortRecords, never the records list itself.
     */
    public final EntitlementAdapter recordAdapter = new EntitlementAdapter();
    public final RewardSource rewardSource = new RewardSource();
    /**
     * Mapped record items in the order they were added; sorting never reorders this list, so it
     * stays the source for each re-sort.
     */
    public final ArrayList records = new ArrayList<>();

    /**
     * True while a load coroutine is running; a second loadRecords call made meanwhile returns
     * early.
     */
    public boolean isLoading;
    /**
     * Set once any records have been shown, including cached ones, so later non-gesture loads skip
     * the full-screen LOADING state.
     */
    public boolean hasLoaded;
    /**
     * Chooses which of the two KindComparator instances sortRecords uses.
     */
    public boolean sortDescending;
    /**
     * Last page number known to be loaded; load more asks for this plus one.
     */
    public int currentPage = 1;
    /**
     * Total record count reported with a page; updateEmptyState compares it with records.size() to
     * allow or block load more.
     */
    public int totalCount;

    /** The page of records the running load asks for. */
    public int requestedPage = 1;

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // An empty title is set, so the header card rather than the title bar carries the screen's
        // heading.
        titleBar.setTitle("");
        titleBar.addBackButton();

        ((ActivityPromoManageBinding) binding).statusRefreshList.setViewState(MultiStateView.ViewState.LOADING);
        ((ActivityPromoManageBinding) binding).rvRecords.setAdapter(recordAdapter);

        // Joined when CoroutineActionLambda's kind 9 compiles: it hands IMineService's billing policy to
        // SuspendActionLambda kind 8 (no file; its body is CoroutineTask2 label 8, which marks the
        // policy's entitlement in the record adapter).
        // CoroutineBuilders2.launch(CoroutineUtils.scopeOf(this), null,
        //         new CoroutineActionLambda(this, null, 9), 3);

        ((ActivityPromoManageBinding) binding).layoutSortTime.setOnClickListener(new PromoClickListener(this, 0));

        // The same layout drives both pull-to-refresh (page 1) and load-more (next page).
        final SmartRefreshLayout refreshLayout = ((ActivityPromoManageBinding) binding).srlRefresh;

        // Clears any earlier no-more-data footer state, so load more can work again when the
        // screen is set up.
        refreshLayout.resetNoMoreData();
        // refresh and load-more listeners (ActionDispatcher 4, DispatchHandler 12); load more is
        // enabled unless it is controlled manually
        refreshLayout.setOnRefreshListener(layout -> loadRecords(true));
        // Reads currentPage when the gesture fires, so after restoring a cached page 3, load more
        // asks for page 4.
        refreshLayout.setOnLoadMoreListener(layout -> loadRecords(true, currentPage + 1));

        // The MultiStateView may have no error view set, in which case no click handler is
        // attached.
        final View errorView = ((ActivityPromoManageBinding) binding).statusRefreshList.getView(MultiStateView.ViewState.ERROR);
        if (errorView != null) {
            errorView.setOnClickListener(new PromoClickListener(this, 1));
        }

        // show the cached records and summary of this user until fresh data arrives
        final String userId = getCurrentUserId();
        // getCurrentUserId returns an empty string when no user or user id is known, so the cache
        // is skipped entirely for signed-out users.
        if (!StringsKt.isBlank(userId)) {
            Object cachedList = null;
            // Cache keys are per user: the prefix combined with the user id. If buildKey gives
            // null, there is no list cache to read.
            final String listKey = RewardCache.buildKey("member.reward.records.", userId);
            if (listKey != null) {
                final String listJson = PrefsHolder.getPrefs().getString(listKey, null);
                if (listJson != null && !StringsKt.isBlank(listJson)) {
                    try {
                        // A corrupt or incompatible cached JSON string throws during parsing; it
                        // is caught and treated the same as no cache, so startup never fails on
                        // bad stored data.
                        cachedList = (RewardListData) ((JsonAdapter) RewardCache.listAdapter.getValue()).fromJson(listJson);
                    } catch (Throwable e) {
                        cachedList = null;
                    }
                }
            }
            final RewardListData listData = (RewardListData) cachedList;
            // The summary is only restored when a cached list exists; a summary cached on its own
            // is ignored.
            if (listData != null) {
                Object cachedSummary = null;
                final String summaryKey = RewardCache.buildKey("member.reward.summary.", userId);
                if (summaryKey != null) {
                    final String summaryJson = PrefsHolder.getPrefs().getString(summaryKey, null);
                    if (summaryJson != null && !StringsKt.isBlank(summaryJson)) {
                        try {
                            cachedSummary = (RewardSummaryData) ((JsonAdapter) RewardCache.summaryAdapter.getValue()).fromJson(summaryJson);
                        } catch (Throwable e) {
                            cachedSummary = null;
                        }
                    }
                }
                final RewardSummaryData summaryData = (RewardSummaryData) cachedSummary;
                // A missing or unreadable summary leaves the summary views as the layout defines
                // them, while the cached list is still shown.
                if (summaryData != null) {
                    bindSummary(summaryData);
                }
                // Restoring page and total from the cache lets load more continue after the cached
                // pages. For example, a cached page 2 of 45 records makes the next load-more
                // request page 3.
                currentPage = listData.getPage().getPage();
                totalCount = listData.getPage().getTotal();
                records.clear();
                final Iterable recordList = listData.getRecords();
                // Presizes the mapped list to the record count, or 10 when the iterable's size
                // cannot be known up front.
                final int initialCapacity = CollectionsKt.collectionSizeOrDefault(recordList, 10);
                final ArrayList targetList = new ArrayList(initialCapacity);
                for (Object record : recordList) {
                    targetList.add(RewardRecordMapper.toRecordItem((RewardRecordData) record));
                }
                records.addAll(targetList);
                // Marking data as loaded here keeps the loadRecords(false) call below from
                // covering the cached content with the LOADING state.
                hasLoaded = true;
                // Sorting comes before updateEmptyState, so the adapter already holds items when
                // the content state is shown.
                sortRecords();
                updateEmptyState();
            }
        }

        // The first network load always runs, cache or not; it is not a gesture load, so errors
        // are only logged and no toast is shown.
        loadRecords(false);
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent, so the root view is used as the content view.
        final View contentView = getLayoutInflater().inflate(R.layout.activity_promo_manage, null, false);
        // viewId always holds the id being checked, so if a lookup fails the error names the first
        // missing view. Some views here are only checked for presence and not kept in the binding;
        // emptyRecords, for instance, is later looked up again through rootView in
        // updateEmptyState.
        int viewId = R.id.cardRecords;
        if ((LinearLayout) ViewBindings.findChildViewById(contentView, R.id.cardRecords) != null) {
            viewId = R.id.cardSummary;
            if ((LinearLayout) ViewBindings.findChildViewById(contentView, R.id.cardSummary) != null) {
                viewId = R.id.emptyRecords;
                final View emptyRecordsView = ViewBindings.findChildViewById(contentView, R.id.emptyRecords);
                if (emptyRecordsView != null) {
                    final LinearLayout emptyRecords = (LinearLayout) emptyRecordsView;
                    viewId = R.id.headerBg;
                    final View headerBg = ViewBindings.findChildViewById(contentView, R.id.headerBg);
                    if (headerBg != null) {
                        viewId = R.id.ivHero;
                        if ((ImageView) ViewBindings.findChildViewById(contentView, R.id.ivHero) != null) {
                            viewId = R.id.ivSortIcon;
                            final ImageView ivSortIcon = (ImageView) ViewBindings.findChildViewById(contentView, R.id.ivSortIcon);
                            if (ivSortIcon != null) {
                                viewId = R.id.layoutSortTime;
                                final LinearLayout layoutSortTime = (LinearLayout) ViewBindings.findChildViewById(contentView, R.id.layoutSortTime);
                                if (layoutSortTime != null) {
                                    viewId = R.id.rvRecords;
                                    final RecyclerView rvRecords = (RecyclerView) ViewBindings.findChildViewById(contentView, R.id.rvRecords);
                                    if (rvRecords != null) {
                                        viewId = R.id.scroll;
                                        if ((NestedScrollView) ViewBindings.findChildViewById(contentView, R.id.scroll) != null) {
                                            viewId = R.id.srlRefresh;
                                            final SmartRefreshLayout srlRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(contentView, R.id.srlRefresh);
                                            if (srlRefresh != null) {
                                                viewId = R.id.statusRefreshList;
                                                final MultiStateView statusRefreshList = (MultiStateView) ViewBindings.findChildViewById(contentView, R.id.statusRefreshList);
                                                if (statusRefreshList != null) {
                                                    viewId = R.id.title_bar;
                                                    final View titleBar = ViewBindings.findChildViewById(contentView, R.id.title_bar);
                                                    if (titleBar != null) {
                                                        viewId = R.id.tvHeaderSubtitle;
                                                        if ((AppCompatTextView) ViewBindings.findChildViewById(contentView, R.id.tvHeaderSubtitle) != null) {
                                                            viewId = R.id.tvHeaderTitle;
                                                            if ((TextView) ViewBindings.findChildViewById(contentView, R.id.tvHeaderTitle) != null) {
                                                                viewId = R.id.tvInviteCount;
                                                                final TextView tvInviteCount = (TextView) ViewBindings.findChildViewById(contentView, R.id.tvInviteCount);
                                                                if (tvInviteCount != null) {
                                                                    viewId = R.id.tvPromoReward;
                                                                    final TextView tvPromoReward = (TextView) ViewBindings.findChildViewById(contentView, R.id.tvPromoReward);
                                                                    if (tvPromoReward != null) {
                                                                        viewId = R.id.tvPromoRewardUnit;
                                                                        final TextView tvPromoRewardUnit = (TextView) ViewBindings.findChildViewById(contentView, R.id.tvPromoRewardUnit);
                                                                        if (tvPromoRewardUnit != null) {
                                                                            viewId = R.id.tvRewardMinutes;
                                                                            final TextView tvRewardMinutes = (TextView) ViewBindings.findChildViewById(contentView, R.id.tvRewardMinutes);
                                                                            if (tvRewardMinutes != null) {
                                                                                viewId = R.id.tvRewardMinutesUnit;
                                                                                final TextView tvRewardMinutesUnit = (TextView) ViewBindings.findChildViewById(contentView, R.id.tvRewardMinutesUnit);
                                                                                if (tvRewardMinutesUnit != null) {
                                                                                    viewId = R.id.tvRewardNotice;
                                                                                    if ((TextView) ViewBindings.findChildViewById(contentView, R.id.tvRewardNotice) != null) {
                                                                                        return new ActivityPromoManageBinding((ConstraintLayout) contentView, headerBg, ivSortIcon,
                                                                                                layoutSortTime, rvRecords, srlRefresh, statusRefreshList, titleBar,
                                                                                                tvInviteCount, tvPromoReward, tvPromoRewardUnit, tvRewardMinutes,
                                                                                                tvRewardMinutesUnit);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required views is missing from the inflated layout; viewId
        // then holds that view's id.
        final String resourceName = contentView.getResources().getResourceName(viewId);
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(resourceName));
        return null;
    }

    public static String getCurrentUserId() {
        // Reads the current value of the user holder at call time; it is not observed, so a later
        // sign-in does not reload the cache.
        final UserInfo userInfo = (UserInfo) MineServiceLocator.getService().getUser().getValue();
        final String userId;
        if (userInfo != null) {
            userId = userInfo.getUserId();
        } else {
            userId = null;
        }
        // Collapses both "no user" and "user without id" into an empty string for callers' isBlank
        // checks.
        if (userId == null) return "";
        return userId;
    }

    public final void loadRecords(final boolean isRefreshOrLoadMore) {
        // Always starts from page 1, which is the refresh path and the initial load.
        loadRecords(isRefreshOrLoadMore, 1);
    }

    /** Page 1 replaces the records; a later page (load more) is added to them. */
    public final void loadRecords(final boolean isRefreshOrLoadMore, final int page) {
        // A gesture that arrives during a running load would otherwise leave its header or footer
        // spinning, so it is closed right away; non-gesture calls are just dropped.
        if (isLoading) {
            if (isRefreshOrLoadMore) ((ActivityPromoManageBinding) binding).srlRefresh.closeHeaderOrFooter();
            return;
        }
        isLoading = true;
        // The full-screen loading state is shown only on the very first non-gesture load with
        // nothing displayed; gesture loads use the refresh layout's own indicator.
        if (!hasLoaded && !isRefreshOrLoadMore) {
            ((ActivityPromoManageBinding) binding).statusRefreshList.setViewState(MultiStateView.ViewState.LOADING);
        }
        ((ActivityPromoManageBinding) binding).srlRefresh.setEnableLoadMore(false);
        requestedPage = page;
        // The lifecycle scope cancels the job when the activity is destroyed; the resulting
        // CancellationException is ignored by handleLoadError.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new PromoLoadJob(this, isRefreshOrLoadMore, null));
    }

    public final void bindSummary(final RewardSummaryData rewardSummaryData) {
        final ActivityPromoManageBinding activityPromoManageBinding = (ActivityPromoManageBinding) binding;
        final TextView tvRewardMinutes = activityPromoManageBinding.tvRewardMinutes;
        final TextView tvPromoReward = activityPromoManageBinding.tvPromoReward;
        final TextView tvRewardMinutesUnit = activityPromoManageBinding.tvRewardMinutesUnit;
        final TextView tvPromoRewardUnit = activityPromoManageBinding.tvPromoRewardUnit;

        activityPromoManageBinding.tvInviteCount.setText(String.valueOf(rewardSummaryData.getPromotionUserCount()));
        long max;
        // Negative durations are clamped to 0 before choosing a unit.
        if (rewardSummaryData.getTotalDurationSeconds() >= 0L) max = rewardSummaryData.getTotalDurationSeconds();
        else max = 0L;
        // The largest unit that fits is chosen with whole-number division. For example, 90000 s
        // shows 1 day, 7200 s shows 2 hours, and 59 s shows 0 minutes.
        if (max >= 86400L) {
            tvRewardMinutes.setText(String.valueOf(max / 86400L));
            tvRewardMinutesUnit.setText(R.string.mine_promo_time_unit_day);
        } else if (max >= 3600L) {
            tvRewardMinutes.setText(String.valueOf(max / 3600L));
            tvRewardMinutesUnit.setText(R.string.mine_promo_time_unit_hour);
        } else {
            tvRewardMinutes.setText(String.valueOf(max / 60L));
            tvRewardMinutesUnit.setText(R.string.mine_reward_minutes_unit);
        }

        long totalBytes = 0L;
        // Traffic from every summary entry is summed into one byte total before formatting.
        for (Object traffic : rewardSummaryData.getTrafficSummaries()) {
            totalBytes += ((TrafficSummaryData) traffic).getTotalTrafficBytes();
        }
        // Thresholds are binary: 1024^4 bytes for TB, with the matching divisor 1,099,511,627,776.
        // The value is passed as a double, so 1,610,612,736 bytes falls in the GB branch and is
        // formatted as 1.5 GB.
        if (totalBytes >= 1024L * 1024L * 1024L * 1024L) {
            tvPromoReward.setText(getString(R.string.mine_promo_flow_value, totalBytes / 1.099511627776E12));
            tvPromoRewardUnit.setText(R.string.mine_promo_tb);
        } else if (totalBytes >= 1024L * 1024L * 1024L) {
            tvPromoReward.setText(getString(R.string.mine_promo_flow_value, totalBytes / 1.073741824E9));
            tvPromoRewardUnit.setText(R.string.mine_promo_gb);
        } else if (totalBytes >= 1024L * 1024L) {
            tvPromoReward.setText(getString(R.string.mine_promo_flow_value, totalBytes / 1048576.0));
            tvPromoRewardUnit.setText(R.string.mine_promo_mb);
        } else {
            tvPromoReward.setText(getString(R.string.mine_promo_flow_value, 0.0));
            tvPromoRewardUnit.setText(R.string.mine_promo_mb);
        }
    }

    /**
     * sortedWith returns a new list, so records keeps its load order and toggling the sort can
     * re-sort from it without loss.
     */
    public final void sortRecords() {
        final List sorted;
        if (sortDescending) {
            sorted = CollectionsKt.sortedWith(records, new KindComparator(21));
        } else {
            sorted = CollectionsKt.sortedWith(records, new KindComparator(22));
        }
        recordAdapter.setItems(sorted);
    }

    public final void updateEmptyState() {
        ((ActivityPromoManageBinding) binding).statusRefreshList.setViewState(MultiStateView.ViewState.CONTENT);
        if (records.isEmpty()) {
            ((ActivityPromoManageBinding) binding).rootView.findViewById(R.id.emptyRecords).setVisibility(View.VISIBLE);
            ((ActivityPromoManageBinding) binding).srlRefresh.setEnableLoadMore(false);
        } else {
            ((ActivityPromoManageBinding) binding).rootView.findViewById(R.id.emptyRecords).setVisibility(View.GONE);
            ((ActivityPromoManageBinding) binding).srlRefresh.setEnableLoadMore(records.size() < totalCount);
        }
    }

    /**
     * Static, taking the activity explicitly, so it can be called from the load coroutine.
     */
    public static final void handleLoadError(final PromoManageActivity promoManageActivity, final Throwable t,
                                             final boolean isRefreshing) {
        // Cancellation and a finishing or destroyed activity end the call silently, so no log or
        // toast follows for a screen that is going away.
        if ((t instanceof CancellationException)
                || promoManageActivity.isFinishing()
                || promoManageActivity.isDestroyed()) {
            return;
        }
        Logger2.error("PromoManage load failed: " + t.getMessage());
        // Only gesture-triggered loads toast the failure; initial and retry-free background loads
        // are just logged.
        if (isRefreshing) {
            final String string = promoManageActivity.getString(R.string.mine_reward_load_failed);
            Toast.makeText(promoManageActivity, string, Toast.LENGTH_SHORT).show();
        }
    }

    public static final int INITIAL_OFFSET = 0;
}
