/*
 * Holds the member order records screen's views: a LinearLayout for the orders and a title bar,
 * under the ConstraintLayout that getRoot returns.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_member_order_records; the screen looks its views up in createBinding. */
public final class ActivityMemberOrderRecordsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A LinearLayout, not a RecyclerView, so any orders it holds are ordinary children with no
     * recycling.
     */
    public final LinearLayout orderList;
    public final View titleBar;

    public ActivityMemberOrderRecordsBinding(ConstraintLayout rootView, LinearLayout orderList, View titleBar) {
        this.rootView = rootView;
        this.orderList = orderList;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
