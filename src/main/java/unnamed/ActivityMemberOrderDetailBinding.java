/*
 * Holds the member order detail screen's views: a LinearLayout for the detail rows and a title
 * bar, under the ConstraintLayout that getRoot returns.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_member_order_detail; the screen looks its views up in createBinding. */
public final class ActivityMemberOrderDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A LinearLayout, not a RecyclerView, so any rows it holds are ordinary children with no
     * recycling.
     */
    public final LinearLayout detailList;
    public final View titleBar;

    public ActivityMemberOrderDetailBinding(ConstraintLayout rootView, LinearLayout detailList, View titleBar) {
        this.rootView = rootView;
        this.detailList = detailList;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
