package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back-press callbacks of the app's screens, switched by kind.
 * Kind 1: BaseActivity's own callback; a back press closes the screen unless the screen takes it.
 */
public final class ActivityCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public ActivityCallback(int kind, Object target) {
        super(true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleOnBackPressed() {
        switch (this.kind) {
            case 1:
                if (!(this.target instanceof BaseActivity) || !((BaseActivity<?>) this.target).onBackIntercept()) {
                    ((Activity) this.target).finish();
                }
                return;
            default:
                return;
        }
    }
}
