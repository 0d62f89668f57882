/*
 * Holds the icon-mask screen's views (root layout, restore button, icon list and title bar).
 * getRoot returns the ConstraintLayout with its own type, so callers need no cast.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_icon_mask; IconMaskActivity looks its views up in createBinding. */
public final class IconMaskBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnRestore;
    public final RecyclerView rvIcons;
    /**
     * The title bar is typed only as View, so using anything beyond View's own methods needs a
     * cast.
     */
    public final View titleBar;

    public IconMaskBinding(ConstraintLayout root, TextView btnRestore, RecyclerView rvIcons, View titleBar) {
        this.root = root;
        this.btnRestore = btnRestore;
        this.rvIcons = rvIcons;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
