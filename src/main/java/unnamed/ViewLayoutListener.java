/*
 * Layout-change listener whose action depends on mode. In mode 0, on the next layout it removes
 * itself, moves the panel held in data down to the container's bottom edge or further, makes it
 * opaque and animates it back into place. Other modes return without acting.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// Mode 1 and the default wait in src/pending/java/unnamed/ViewLayoutListenerCases.java.
public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final View view;
    public final Object data;

    /**
     * The container is stored as a plain View; data is cast to the panel (a LinearLayout) only
     * when mode 0 runs.
     */
    public ViewLayoutListener(final ViewGroup view, final Object o, final int mode) {
        this.mode = mode;
        this.view = (View)view;
        this.data = o;
    }

    @Override
    public final void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        final int mode = this.mode;
        final Object data = this.data;
        final View view3 = this.view;
        switch (mode) {
            case 0: {
                // slide the panel in from below the container
                view.removeOnLayoutChangeListener(this);
                final int containerHeight = ((FrameLayout)view3).getHeight();
                final View panel = (LinearLayout)data;
                // The offset is at least the panel's height. For example, with a container 1000
                // high, a panel top at 700 and a panel height of 400: 300 is less than 400, so the
                // panel starts 400 down.
                final int top = containerHeight - panel.getTop();
                final int height = panel.getHeight();
                panel.setTranslationY((float)(top < height ? height : top));
                panel.setAlpha(1.0f);
                // The panel animates back to translation 0 over 280 ms, easing out with a
                // DecelerateInterpolator.
                panel.animate().translationY(0.0f).setDuration(280L).setInterpolator(new DecelerateInterpolator()).start();
                return;
            }
        }
    }
}
