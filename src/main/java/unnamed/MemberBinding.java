/*
 * Holds the member screen's views as final fields so callers reach them without further lookups.
 * Nothing here inflates or searches, so each field is exactly what the caller passed, null
 * included, and getRoot returns the root given first.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of member_activity; the screen looks its views up in createBinding. */
public final class MemberBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView benefitList;
    public final LinearLayout benefitsBlock;
    public final TextView btnBuy;
    public final LinearLayout content;
    public final RecyclerView productList;
    public final TextView tabPlan;
    public final TextView tabTraffic;
    public final View titleBar;
    public final TextView tvTrafficTitle;

    /**
     * Arguments are stored in field order. Two RecyclerViews and several TextViews share a type,
     * so swapping same-typed arguments still compiles but binds the wrong view.
     */
    public MemberBinding(ConstraintLayout rootView, RecyclerView benefitList, LinearLayout benefitsBlock, TextView btnBuy, LinearLayout content, RecyclerView productList, TextView tabPlan, TextView tabTraffic, View titleBar, TextView tvTrafficTitle) {
        this.rootView = rootView;
        this.benefitList = benefitList;
        this.benefitsBlock = benefitsBlock;
        this.btnBuy = btnBuy;
        this.content = content;
        this.productList = productList;
        this.tabPlan = tabPlan;
        this.tabTraffic = tabTraffic;
        this.titleBar = titleBar;
        this.tvTrafficTitle = tvTrafficTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
