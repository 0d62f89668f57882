/*
 * Runs an action once, just before the view's next draw. It unregisters itself first, then returns
 * true so that draw goes ahead.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawOnceListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final kotlin.jvm.functions.Function0 action;
    public PreDrawOnceListener(View view, kotlin.jvm.functions.Function0 action) {
        this.view = view;
        this.action = action;
    }
    @Override
    public final boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.invoke();
        return true;
    }
}
