/*
 * Holds the home screen's views: a linear root, three content frames, the bottom bar frame, an
 * indicator view and three tab labels. inflate builds the layout and passes the root to bind. bind
 * looks up each child by id and either returns a full binding or throws, naming the first id it
 * could not find. Code that already has an inflated view can call bind directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.at.arknetprod2.R;

/** Binding of activity_main_home: the three tab containers and the bottom tab bar. */
public final class MainHomeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout navContainer;
    public final FrameLayout speedContainer;
    public final FrameLayout mineContainer;
    public final FrameLayout bottomBar;
    public final View tabIndicator;
    public final TextView tabNav;
    public final TextView tabSpeed;
    public final TextView tabMine;

    public MainHomeBinding(LinearLayout rootView, FrameLayout navContainer, FrameLayout speedContainer,
            FrameLayout mineContainer, FrameLayout bottomBar, View tabIndicator, TextView tabNav,
            TextView tabSpeed, TextView tabMine) {
        this.rootView = rootView;
        this.navContainer = navContainer;
        this.speedContainer = speedContainer;
        this.mineContainer = mineContainer;
        this.bottomBar = bottomBar;
        this.tabIndicator = tabIndicator;
        this.tabNav = tabNav;
        this.tabSpeed = tabSpeed;
        this.tabMine = tabMine;
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the root typed as LinearLayout, narrowing the View that ViewBinding declares.
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not resolved against any
     * container and nothing is attached.
     */
    public static MainHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates detached and adds the root itself when asked, so bind sees the same view
     * either way; attachToParent true with a null parent fails at addView.
     */
    public static MainHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the views in a fixed order, nested so that each lookup runs only when the one before
     * it found its view.
     */
    public static MainHomeBinding bind(View view) {
        // id always holds the view being checked, so the failure names the first missing view.
        int id = R.id.navContainer;
        FrameLayout navContainer = ViewBindings.findChildViewById(view, id);
        if (navContainer != null) {
            id = R.id.speedContainer;
            FrameLayout speedContainer = ViewBindings.findChildViewById(view, id);
            if (speedContainer != null) {
                id = R.id.mineContainer;
                FrameLayout mineContainer = ViewBindings.findChildViewById(view, id);
                if (mineContainer != null) {
                    id = R.id.bottomBar;
                    FrameLayout bottomBar = ViewBindings.findChildViewById(view, id);
                    if (bottomBar != null) {
                        id = R.id.tabIndicator;
                        View tabIndicator = ViewBindings.findChildViewById(view, id);
                        if (tabIndicator != null) {
                            id = R.id.tabNav;
                            TextView tabNav = ViewBindings.findChildViewById(view, id);
                            if (tabNav != null) {
                                id = R.id.tabSpeed;
                                TextView tabSpeed = ViewBindings.findChildViewById(view, id);
                                if (tabSpeed != null) {
                                    id = R.id.tabMine;
                                    TextView tabMine = ViewBindings.findChildViewById(view, id);
                                    if (tabMine != null) {
                                        // The root is cast to LinearLayout, so binding a view of
                                        // another type throws ClassCastException even when every
                                        // child is found.
                                        return new MainHomeBinding((LinearLayout) view, navContainer, speedContainer,
                                                mineContainer, bottomBar, tabIndicator, tabNav, tabSpeed, tabMine);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check; for example, if tabSpeed is missing the message names
        // that id, and tabMine is never looked up.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
