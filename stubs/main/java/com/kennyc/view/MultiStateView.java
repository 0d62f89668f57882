// Stand-in for com.kennyc:multistateview's MultiStateView (not served by Maven Central): a
// FrameLayout that shows one view per state. Only the members the app calls: viewState,
// getView and setViewForState.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * A child added without a state (the one in the layout file) is the CONTENT view; the views of the
 * other states are set with setViewForState. Only the view of the current state is visible.
 */
public class MultiStateView extends FrameLayout {
    public enum ViewState { CONTENT, LOADING, ERROR, EMPTY }

    private final Map<ViewState, View> views = new EnumMap<>(ViewState.class);
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        if (state == viewState) return;
        viewState = state;
        showState();
    }

    public View getView(ViewState state) {
        return views.get(state);
    }

    public void setViewForState(View view, ViewState state) {
        setViewForState(view, state, false);
    }

    /** Replaces the view of state (removing the old one) and shows it when switchToState is set. */
    public void setViewForState(View view, ViewState state, boolean switchToState) {
        View old = views.remove(state);
        if (old != null) removeView(old);
        views.put(state, view);
        super.addView(view, -1, view.getLayoutParams() != null ? view.getLayoutParams()
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (switchToState) viewState = state;
        showState();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!views.containsValue(child)) {
            // A child from the layout file becomes the content view.
            views.put(ViewState.CONTENT, child);
            showState();
        }
    }

    private void showState() {
        for (Map.Entry<ViewState, View> e : views.entrySet()) {
            e.getValue().setVisibility(e.getKey() == viewState ? View.VISIBLE : View.GONE);
        }
    }
}
