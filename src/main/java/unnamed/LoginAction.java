package unnamed;

import com.at.welnonix.mine.ui.login.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The login screen's two jobs (LoginClickListener): kind 0 submits the form to LoginViewModel;
 * kind 1 opens the register sheet.
 */
public final class LoginAction implements Function0<Unit> {
    public final LoginActivity activity;
    public final int kind;

    public LoginAction(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        LoginBinding binding = (LoginBinding) activity.binding;
        LoginViewModel viewModel = (LoginViewModel) activity.getViewModel();
        if (kind == 0) {
            // the fields as typed, then the submit
            viewModel.sendAction(new InputChanged(String.valueOf(binding.identifierInput.getText()),
                    String.valueOf(binding.passwordInput.getText())));
            viewModel.sendAction(SubmitClicked.INSTANCE);
        } else {
            new ServiceProvider().show(activity.getDialogHost(), "register");
        }
        return Unit.INSTANCE;
    }
}
