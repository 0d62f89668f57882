package unnamed;

import android.view.View;

import com.at.welnonix.mine.ui.login.LoginActivity;

import kotlin.jvm.internal.Ref;

/**
 * The login screen's remember-password toggle (ItemClickListener kind 10): flips the flag and
 * mirrors it in the toggle's selected state.
 */
public final class RememberToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef flag;
    public final LoginActivity activity;
    public final ClickGuard throttle = new ClickGuard();

    public RememberToggleListener(Ref.BooleanRef flag, LoginActivity activity) {
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.throttle.allowClick()) {
            boolean selected = !flag.element;
            flag.element = selected;
            ((LoginBinding) activity.binding).rememberCheck.setSelected(selected);
        }
    }
}
