/*
 * Before each draw it calls p(0) on the given CoordinatorLayout; returning true lets the frame
 * draw, whereas false would cancel it.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout layout;

    public CoordinatorPreDrawListener(CoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.layout.p(0);
        return true;
    }
}
