package unnamed;

import android.view.View;

import com.at.welnonix.main.ui.splash.SplashActivity;
import com.at.welnonix.nav.ui.NavBrowseActivity;

/**
 * Layout-change callbacks by kind. Kind 5: the splash lays its ad region out again. With the
 * browse screen (kind = its starting tab): the tab highlight is placed once the tab bar has a size.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public LayoutChangeListener(NavBrowseActivity activity, int tab) {
        this.kind = tab;
        this.target = activity;
    }

    /** The speed tab's ad card: kind 0 clips it once after its first layout, kind 1 on every resize. */
    public LayoutChangeListener(View view, kotlin.jvm.functions.Function1<View, kotlin.Unit> action, int kind) {
        this.kind = kind;
        this.target = action;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (target instanceof kotlin.jvm.functions.Function1) {
            if (kind == 0) {
                v.removeOnLayoutChangeListener(this);
                ((kotlin.jvm.functions.Function1<View, kotlin.Unit>) target).invoke(v);
            } else if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                ((kotlin.jvm.functions.Function1<View, kotlin.Unit>) target).invoke(v);
            }
            return;
        }
        if (target instanceof NavBrowseActivity) {
            if (right - left > 0) {
                v.removeOnLayoutChangeListener(this);
                NavBrowseActivity.slideContent((NavBrowseActivity) target, kind, false);
            }
            return;
        }
        if (kind == 5) {
            ((SplashActivity) target).layoutAdViews();
        }
    }
}
