/*
 * Handles clicks on the login screen according to the type given at construction: it starts a
 * login job, opens a bottom sheet or shows a toast about third-party login. Each branch acts only
 * when this listener's own ClickGuard allows the click, so every listener instance keeps its own
 * guard state.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.mine.ui.login.LoginActivity;
import com.at.arknetprod2.R;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final ClickGuard validator;
    public final int type;

    public LoginClickListener(LoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
        this.validator = new ClickGuard();
    }

    @Override
    public final void onClick(View view) {
        // Types 0 and 2 both start a login job, with LoginAction codes 0 and 1. Only type 0 first
        // checks that the view model's current form state is not loading.
        switch (this.type) {
            case 0:
                if (this.validator.allowClick()) {
                    if (!((LoginFormState) ((LoginViewModel) this.activity.getViewModel()).stateFlow.getValue()).isLoading) {
                        LoginActivity.startLoginJob(this.activity, new LoginAction(this.activity, 0));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (this.validator.allowClick()) {
                    androidx.fragment.app.FragmentManager dialogHost = this.activity.getDialogHost();
                    // getClass() fails fast with a NullPointerException if there is no dialog
                    // host. Otherwise the sheet is shown with its class name as the tag.
                    dialogHost.getClass();
                    new SheetFragment().show(dialogHost, SheetFragment.class.getName());
                    return;
                }
                return;
            case 2:
                if (this.validator.allowClick()) {
                    LoginActivity.startLoginJob(this.activity, new LoginAction(this.activity, 1));
                    return;
                }
                return;
            // Types 3 and 4, and any other value, show the same hint toast.
            case 3:
                if (this.validator.allowClick()) {
                    ContinuationUtils.showToast(this.activity.getString(R.string.mine_login_third_party_hint));
                    return;
                }
                return;
            case 4:
                if (this.validator.allowClick()) {
                    ContinuationUtils.showToast(this.activity.getString(R.string.mine_login_third_party_hint));
                    return;
                }
                return;
            default:
                if (this.validator.allowClick()) {
                    ContinuationUtils.showToast(this.activity.getString(R.string.mine_login_third_party_hint));
                    return;
                }
                return;
        }
    }
}
