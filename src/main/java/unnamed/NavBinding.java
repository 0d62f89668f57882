/*
 * Holds the nav screen's root linear layout and its back button, and gives that root back as the
 * binding's view.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** The views of nav_activity that NavActivity keeps. */
public final class NavBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button btnBack;

    /**
     * Both views are stored exactly as passed in, with no null check.
     */
    public NavBinding(LinearLayout rootView, Button btnBack) {
        this.rootView = rootView;
        this.btnBack = btnBack;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
