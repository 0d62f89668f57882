/*
 * Holds the notification list screen's views as final fields: the root LinearLayout, the included
 * refresh list and the MultiStateView. getRoot returns the same root object.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.kennyc.view.MultiStateView;

/** Binding of activity_notification_list; NotificationListActivity looks its views up in createBinding. */
public final class NotificationListBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Typed only as View, so code that needs the refresh list's own children has to look them up
     * from this view.
     */
    public final View includedRefreshList;
    public final MultiStateView stateView;

    public NotificationListBinding(LinearLayout rootView, View includedRefreshList, MultiStateView stateView) {
        this.rootView = rootView;
        this.includedRefreshList = includedRefreshList;
        this.stateView = stateView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
