/*
 * Inflates speed_activity_node_select and gathers its child views into final fields. inflate looks
 * each view up by id, passes the results to the constructor, and getRoot returns the inflated
 * LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.at.arknetprod2.R;
import com.kennyc.view.MultiStateView;

/** Binding of speed_activity_node_select (NodeSelectActivity). */
public final class SpeedActivityNodeSelectBinding implements ViewBinding {
    public final LinearLayout root;
    public final MultiStateView msvEmptyContent;
    public final FrameLayout tabBar;
    public final TextView tabFree;
    public final View tabHighlight;
    public final TextView tabPro;
    public final ViewPager2 vpNodes;

    public SpeedActivityNodeSelectBinding(LinearLayout root, MultiStateView msvEmptyContent, FrameLayout tabBar, TextView tabFree, View tabHighlight, TextView tabPro, ViewPager2 vpNodes) {
        this.root = root;
        this.msvEmptyContent = msvEmptyContent;
        this.tabBar = tabBar;
        this.tabFree = tabFree;
        this.tabHighlight = tabHighlight;
        this.tabPro = tabPro;
        this.vpNodes = vpNodes;
    }

    public static SpeedActivityNodeSelectBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach set to false, the inflated view stays detached and gets no
        // parent layout params, so the caller must attach the root itself.
        View view = inflater.inflate(R.layout.speed_activity_node_select, null, false);
        // The cast requires the layout's top element to be a LinearLayout. findChildViewById
        // returns null for an id it cannot find, and that null goes into the field as is, so a
        // missing view only shows up when that field is used.
        return new SpeedActivityNodeSelectBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.msvEmptyContent),
                ViewBindings.findChildViewById(view, R.id.tabBar),
                ViewBindings.findChildViewById(view, R.id.tabFree),
                ViewBindings.findChildViewById(view, R.id.tabHighlight),
                ViewBindings.findChildViewById(view, R.id.tabPro),
                ViewBindings.findChildViewById(view, R.id.vpNodes));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
