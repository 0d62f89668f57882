/*
 * Holds the login screen's fourteen views, root included, as final fields set once by the
 * constructor, and getRoot returns the FrameLayout root. LoginAction reads identifierInput and
 * passwordInput to build the form it submits.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.at.welnonix.mine.widget.ClickThroughShapeButton;
import com.at.welnonix.mine.widget.InputEditText;

/** Binding of activity_login; LoginActivity.inflateBinding looks the views up. */
public final class LoginBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageButton appleButton;
    public final ImageButton facebookButton;
    public final ImageButton googleButton;
    public final ClickThroughShapeButton loginButton;
    public final InputEditText identifierInput;
    public final InputEditText passwordInput;
    public final ProgressBar progressBar;
    public final TextView identifierError;
    public final TextView passwordError;
    public final TextView forgotPasswordText;
    public final TextView registerText;
    /**
     * A TextView, not a CheckBox, so it keeps no checked state of its own.
     */
    public final TextView rememberCheck;
    public final TextView welcomeText;

    /**
     * Arguments must come in field order. Several share a type (three ImageButtons, two
     * InputEditTexts, six TextViews), so a swapped pair still compiles and binds the wrong view.
     */
    public LoginBinding(FrameLayout rootView, ImageButton appleButton, ImageButton facebookButton,
            ImageButton googleButton, ClickThroughShapeButton loginButton, InputEditText identifierInput,
            InputEditText passwordInput, ProgressBar progressBar, TextView identifierError, TextView passwordError,
            TextView forgotPasswordText, TextView registerText, TextView rememberCheck, TextView welcomeText) {
        this.rootView = rootView;
        this.appleButton = appleButton;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
        this.loginButton = loginButton;
        this.identifierInput = identifierInput;
        this.passwordInput = passwordInput;
        this.progressBar = progressBar;
        this.identifierError = identifierError;
        this.passwordError = passwordError;
        this.forgotPasswordText = forgotPasswordText;
        this.registerText = registerText;
        this.rememberCheck = rememberCheck;
        this.welcomeText = welcomeText;
    }

    /**
     * Returns the concrete FrameLayout, not just View.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
