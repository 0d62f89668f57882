/*
 * ViewBinding over a ConstraintLayout root that holds a content view, a MultiStateView and a
 * footer view. getRoot returns the ConstraintLayout.
 */
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kennyc.view.MultiStateView;

public final class MultiStateLayoutBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final View content;

    /**
     * Filled from the constructor's stateView parameter, despite the field's name.
     */
    public final MultiStateView statusRefreshList;

    public final View footer;

    public MultiStateLayoutBinding(ConstraintLayout rootView,
            View content, MultiStateView stateView, View footer) {
        this.rootView = rootView;
        this.content = content;
        this.statusRefreshList = stateView;
        this.footer = footer;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
