package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.kennyc.view.MultiStateView;

/**
 * Binding of nav_page_home (NavHomeFragment.createBinding looks its views up): the state view,
 * which is also the root, and the error layout.
 */
public final class NavHomeBinding implements ViewBinding {
    public final MultiStateView rootView;
    public final View layoutError;
    public final MultiStateView stateView;

    public NavHomeBinding(MultiStateView rootView, View layoutError, MultiStateView stateView) {
        this.rootView = rootView;
        this.layoutError = layoutError;
        this.stateView = stateView;
    }

    @Override
    public MultiStateView getRoot() {
        return this.rootView;
    }
}
