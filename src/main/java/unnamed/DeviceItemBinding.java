/*
 * Holds one device-list row's views, which arrive already looked up. getRoot returns the
 * ConstraintLayout root for ViewBinding. Every field is final and set once by the constructor.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of item_device, a row of the device list; DeviceListAdapter looks its views up. */
public final class DeviceItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnDelete;
    public final ImageView ivDeviceIcon;
    /**
     * The marker for the current device. DeviceListCallback asks every row to redraw it with the
     * "current" payload when the current device changes.
     */
    public final TextView tvCurrent;
    public final TextView tvLastLogin;
    public final TextView tvModel;
    public final TextView tvTitle;

    public DeviceItemBinding(ConstraintLayout root, TextView btnDelete, ImageView ivDeviceIcon, TextView tvCurrent,
            TextView tvLastLogin, TextView tvModel, TextView tvTitle) {
        this.root = root;
        this.btnDelete = btnDelete;
        this.ivDeviceIcon = ivDeviceIcon;
        this.tvCurrent = tvCurrent;
        this.tvLastLogin = tvLastLogin;
        this.tvModel = tvModel;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
