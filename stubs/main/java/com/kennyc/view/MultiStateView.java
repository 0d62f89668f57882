// Stand-in for com.kennyc:multistateview (MultiStateView), which the package registries here do
// not serve: a frame that shows one of its content, loading, error and empty views.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** Layout attributes (app:) msv_loadingView, msv_errorView, msv_emptyView name layouts; the XML child is the content. */
public class MultiStateView extends FrameLayout {
    public enum ViewState { CONTENT, LOADING, ERROR, EMPTY }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final View[] views = new View[ViewState.values().length];
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            inflateState(ViewState.LOADING, attrs.getAttributeResourceValue(APP_NS, "msv_loadingView", 0));
            inflateState(ViewState.ERROR, attrs.getAttributeResourceValue(APP_NS, "msv_errorView", 0));
            inflateState(ViewState.EMPTY, attrs.getAttributeResourceValue(APP_NS, "msv_emptyView", 0));
        }
    }

    private void inflateState(ViewState state, int layout) {
        if (layout != 0) {
            View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
            views[state.ordinal()] = view;
            view.setVisibility(GONE);
            super.addView(view, -1, view.getLayoutParams());
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (views[ViewState.CONTENT.ordinal()] == null) {
            views[ViewState.CONTENT.ordinal()] = child;
        }
        super.addView(child, index, params);
        showState();
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        showState();
    }

    /** Sets the view for state (replacing an earlier one), switching to that state when asked. */
    public void setViewForState(View view, ViewState state, boolean switchToState) {
        View old = views[state.ordinal()];
        if (old != null) {
            removeView(old);
        }
        views[state.ordinal()] = view;
        view.setVisibility(GONE);
        super.addView(view, -1, view.getLayoutParams());
        if (switchToState) {
            viewState = state;
        }
        showState();
    }

    public void setViewForState(View view, ViewState state) {
        setViewForState(view, state, false);
    }

    /** The view shown for state, or null when the layout gives none. */
    public View getView(ViewState state) {
        return views[state.ordinal()];
    }

    private void showState() {
        for (ViewState state : ViewState.values()) {
            View view = views[state.ordinal()];
            if (view != null) {
                view.setVisibility(state == viewState ? VISIBLE : GONE);
            }
        }
    }
}
