package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

// The modes of ViewLayoutListener (src/main/java/unnamed/ViewLayoutListener.java) that wait: mode 1
// (reports visibility) for VisibilityHandler (no file), the default (clips the layout to an
// outline) for ClipOutlineProvider (no file). They go back into its constructors and its
// onLayoutChange switch when those exist. Nothing constructs ViewLayoutListener.
final class ViewLayoutListenerCases {
    public ViewLayoutListener(final VisibilityHandler visibilityHandler, final View view) {
        super();
        this.mode = 1;
        this.data = visibilityHandler;
        this.view = view;
    }

    public final void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        final int mode = this.mode;
        final Object data = this.data;
        final View view3 = this.view;
        switch (mode) {
            case 1:
                // 0 is View.VISIBLE; the callback fires on every layout while visible, not just
                // once
                if (view3.getVisibility() == 0) {
                    ((VisibilityHandler)data).onVisible(view3);
                }
                return;
            default: {
                final View layout = (ConstraintLayout)view3;
                final ClipOutlineProvider provider = (ClipOutlineProvider)data;
                // the outline is applied only when the layout has a non-zero size; the listener
                // stays attached, so this runs again on each layout
                if (layout.getWidth() > 0 && layout.getHeight() > 0) {
                    layout.setOutlineProvider(provider);
                    layout.setClipToOutline(true);
                }
                return;
            }
        }
    }
}
