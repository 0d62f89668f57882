package unnamed;

import android.view.View;

import com.at.welnonix.main.ui.splash.SplashActivity;

/** Layout-change callbacks by kind. Kind 5: the splash lays its ad region out again. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (kind == 5) {
            ((SplashActivity) target).layoutAdViews();
        }
    }
}
