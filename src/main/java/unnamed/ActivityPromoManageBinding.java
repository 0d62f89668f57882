/*
 * Holds the promo-manage screen's views, under the ConstraintLayout that getRoot returns. A header
 * carries the invite count and two reward values, each with its own unit text. Below it are a
 * sort-by-time row with its icon and a record list wrapped in a SmartRefreshLayout and a
 * MultiStateView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kennyc.view.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of activity_promo_manage; the screen looks its views up in createBinding. */
public final class ActivityPromoManageBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View headerBg;
    public final ImageView ivSortIcon;
    public final LinearLayout layoutSortTime;
    public final RecyclerView rvRecords;
    /**
     * srlRefresh gives pull-to-refresh, and statusRefreshList switches among MultiStateView's
     * content, loading, empty and error views. Both wrap the record list but are reached through
     * their own fields, apart from rvRecords.
     */
    public final SmartRefreshLayout srlRefresh;
    public final MultiStateView statusRefreshList;
    public final View titleBar;
    public final TextView tvInviteCount;
    /**
     * Each value has a separate unit TextView, so the number and its unit can be set or styled
     * independently.
     */
    public final TextView tvPromoReward;
    public final TextView tvPromoRewardUnit;
    public final TextView tvRewardMinutes;
    public final TextView tvRewardMinutesUnit;

    public ActivityPromoManageBinding(ConstraintLayout rootView, View headerBg, ImageView ivSortIcon, LinearLayout layoutSortTime, RecyclerView rvRecords, SmartRefreshLayout srlRefresh, MultiStateView statusRefreshList, View titleBar, TextView tvInviteCount, TextView tvPromoReward, TextView tvPromoRewardUnit, TextView tvRewardMinutes, TextView tvRewardMinutesUnit) {
        this.rootView = rootView;
        this.headerBg = headerBg;
        this.ivSortIcon = ivSortIcon;
        this.layoutSortTime = layoutSortTime;
        this.rvRecords = rvRecords;
        this.srlRefresh = srlRefresh;
        this.statusRefreshList = statusRefreshList;
        this.titleBar = titleBar;
        this.tvInviteCount = tvInviteCount;
        this.tvPromoReward = tvPromoReward;
        this.tvPromoRewardUnit = tvPromoRewardUnit;
        this.tvRewardMinutes = tvRewardMinutes;
        this.tvRewardMinutesUnit = tvRewardMinutesUnit;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
