/*
 * Holds the member checkout screen's views as final fields: the cancel and pay buttons, the
 * payment list and the order text fields, with the ConstraintLayout returned by getRoot as the
 * root.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_member_checkout; the screen looks its views up in createBinding. */
public final class ActivityMemberCheckoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnCancel;
    public final TextView btnPay;
    public final RecyclerView payList;
    public final View titleBar;
    public final TextView tvAmountTop;
    public final TextView tvCreateTimeValue;
    public final TextView tvNeedPay;
    public final TextView tvOrderNoValue;
    public final TextView tvProductName;

    /**
     * The ten views are stored in parameter order with no checks. btnCancel and btnPay are
     * TextViews, not Buttons, so any click handling is set on plain text views.
     */
    public ActivityMemberCheckoutBinding(ConstraintLayout rootView, TextView btnCancel, TextView btnPay, RecyclerView payList, View titleBar, TextView tvAmountTop, TextView tvCreateTimeValue, TextView tvNeedPay, TextView tvOrderNoValue, TextView tvProductName) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnPay = btnPay;
        this.payList = payList;
        this.titleBar = titleBar;
        this.tvAmountTop = tvAmountTop;
        this.tvCreateTimeValue = tvCreateTimeValue;
        this.tvNeedPay = tvNeedPay;
        this.tvOrderNoValue = tvOrderNoValue;
        this.tvProductName = tvProductName;
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers get the concrete layout without
     * a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
