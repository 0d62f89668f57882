/*
 * ViewBinding that holds a title TextView and a subtitle TextView, and returns the title view as
 * its root.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DualTextBinding implements ViewBinding {

    public final int flags;
    public final TextView titleView;
    public final TextView subtitleView;

    public DualTextBinding(TextView titleView, TextView subtitleView, int flags) {
        this.flags = flags;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final View getRoot() {
        // Both branches return titleView, so flags never changes which view is the root.
        switch (this.flags) {
            case 0:
                return this.titleView;
            default:
                return this.titleView;
        }
    }
}
