/*
 * Holds the login form's identifier, password and loading flag as state, and reacts to two
 * intents: input changes are merged into that state, and a submit validates the current values.
 * Validation failures are sent as a LoginInputErrors effect from a coroutine in the view-model
 * scope. Valid input either opens a slider captcha or starts the login coroutine with the current
 * form state, depending on the mine service's captcha flag. Error texts are string resources read
 * through the Application that appLazy supplies.
 */
package unnamed;

import android.app.Application;

import com.at.welnonix.export.mine.IMineService;
import com.at.arknetprod2.R;

import androidx.lifecycle.ViewModelKt;

import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class LoginViewModel extends BaseViewModel<LoginIntent, LoginFormState> {
    public final kotlin.Lazy appLazy;

    public LoginViewModel(Application application) {
        super(application);
        application.getClass();
        // The Application is produced by the SwitchTask on the first getApp call, not during
        // construction.
        this.appLazy = LazyKt.lazy(new SwitchTask(20, this));
    }

    @Override
    public final LoginFormState createInitialState() {
        // The form starts with an empty identifier, an empty password and not loading.
        return new LoginFormState("", "", false);
    }

    public final Application getApp() {
        return (Application) this.appLazy.getValue();
    }

    @Override
    public final void handleAction(LoginIntent action) {
        LoginIntent loginIntent = action;
        loginIntent.getClass();
        String identifierError = null;
        // This is a partial update: a null field in InputChanged keeps the current value, so
        // editing one box never clears the other, and isLoading is carried over unchanged.
        if (loginIntent instanceof InputChanged) {
            MutableStateFlow<LoginFormState> stateFlow = this.stateFlow;
            LoginFormState loginFormState = stateFlow.getValue();
            loginFormState.getClass();
            InputChanged input = (InputChanged) loginIntent;
            String newIdentifier = input.identifier;
            if (newIdentifier == null) {
                newIdentifier = loginFormState.identifier;
            }
            String newPassword = input.password;
            if (newPassword == null) {
                newPassword = loginFormState.password;
            }
            stateFlow.setValue(loginFormState.copy(newIdentifier, newPassword, loginFormState.isLoading));
            return;
        }
        if (!(loginIntent instanceof SubmitClicked)) {
            // Only InputChanged and SubmitClicked are handled; any other intent goes to
            // CoroutineErrors.unreachable().
            CoroutineErrors.unreachable();
            return;
        }
        StateFlow<LoginFormState> stateFlowAdapter = this.stateReader;
        // Validation reads the latest state, so it sees every earlier InputChanged.
        LoginFormState loginFormState2 = stateFlowAdapter.getValue();
        String identifier = loginFormState2.identifier;
        String password = loginFormState2.password;
        // The identifier is only checked for blankness. Both fields are checked before anything is
        // emitted, so both errors can be reported together.
        if (StringsKt.isBlank(identifier)) {
            identifierError = getApp().getString(R.string.mine_login_error_identifier_input);
        }
        String passwordError;
        // A non-blank password must also be 8 to 16 characters long; the upper bound excludes 17.
        if (StringsKt.isBlank(password)) {
            passwordError = getApp().getString(R.string.mine_login_error_password_input);
        } else if (password.length() >= 8 && password.length() < 17) {
            // At least two of: upper case letter, lower case letter, digit
            int matchedKinds = 0;
            // Each loop stops at its first match, so each kind counts at most once. Example:
            // "abcdefg1" scores lower case plus digit, which is 2, and passes; "abcdefgh" scores 1
            // and gets the format error.
            for (int i = 0; i < password.length(); i++) {
                if (Character.isUpperCase(password.charAt(i))) {
                    matchedKinds++;
                    break;
                }
            }
            for (int i3 = 0; i3 < password.length(); i3++) {
                if (Character.isLowerCase(password.charAt(i3))) {
                    matchedKinds++;
                    break;
                }
            }
            for (int i4 = 0; i4 < password.length(); i4++) {
                if (Character.isDigit(password.charAt(i4))) {
                    matchedKinds++;
                    break;
                }
            }
            if (matchedKinds >= 2) {
                passwordError = null;
            } else {
                passwordError = getApp().getString(R.string.mine_register_error_password_format);
            }
        } else {
            passwordError = getApp().getString(R.string.mine_register_error_password_format);
        }
        // If either field has an error, the errors are emitted from a coroutine in the view-model
        // scope and the method returns without attempting a login.
        if (identifierError != null || passwordError != null) {
            LoginInputErrors errors = new LoginInputErrors(identifierError, passwordError);
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, errors, null, 2));
            return;
        }
        IMineService.Companion.getClass();
        // When the slider captcha is enabled, submit only opens the captcha. Otherwise the login
        // coroutine starts with a fresh snapshot of the form state.
        if (MineServiceLocator.get().getLoginSliderCaptchaEnabled()) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineDispatch(this, OpenCaptchaEffect.INSTANCE, null, 2));
        } else {
            LoginFormState loginFormState3 = stateFlowAdapter.getValue();
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginCoroutine(this, loginFormState3, null, null, null));
        }
    }
}
