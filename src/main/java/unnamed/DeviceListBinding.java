/*
 * Holds the device list screen's views, which arrive already looked up. getRoot returns the
 * ConstraintLayout root. statusRefreshList switches among the list's display states.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kennyc.view.MultiStateView;

/** Binding of activity_device_list; DeviceListActivity looks its views up in inflateBinding. */
public final class DeviceListBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View includedRefreshList;
    public final MultiStateView statusRefreshList;
    public final View titleBar;

    public DeviceListBinding(ConstraintLayout root, View includedRefreshList, MultiStateView statusRefreshList, View titleBar) {
        this.root = root;
        this.includedRefreshList = includedRefreshList;
        this.statusRefreshList = statusRefreshList;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
