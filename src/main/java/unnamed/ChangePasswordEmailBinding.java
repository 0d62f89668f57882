/*
 * Holds the views of a change-password form that uses an e-mailed code: a code field, new and
 * confirm password inputs, a strength view, a resend text and a done button, with an error
 * TextView for each of the three inputs. ChangePasswordTextWatcher and ChangePasswordClickListener
 * cast the activity's binding to this type to show or clear those errors and to feed the strength
 * view.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.shape.view.ShapeButton;
import com.altemex.widget.shape.view.ShapeEditText;
import com.at.welnonix.mine.widget.InputEditText;
import com.at.welnonix.mine.widget.PasswordStrengthView;

/** Binding of activity_change_password_email; ChangePasswordEmailActivity.createBinding looks the views up. */
public final class ChangePasswordEmailBinding implements ViewBinding {
    public final LinearLayout root;
    public final ShapeButton btnDone;
    public final TextView btnResend;
    public final ShapeEditText etCode;
    public final InputEditText etConfirmPassword;
    public final InputEditText etNewPassword;
    public final PasswordStrengthView passwordStrength;
    public final View titleBar;
    public final TextView tvCodeError;
    public final TextView tvConfirmPasswordError;
    public final TextView tvNewPasswordError;

    /**
     * Several arguments share a type (the two InputEditText, the three error TextViews), so
     * swapping two of them compiles but binds the wrong view.
     */
    public ChangePasswordEmailBinding(LinearLayout root, ShapeButton btnDone, TextView btnResend, ShapeEditText etCode,
            InputEditText etConfirmPassword, InputEditText etNewPassword, PasswordStrengthView passwordStrength,
            View titleBar, TextView tvCodeError, TextView tvConfirmPasswordError, TextView tvNewPasswordError) {
        this.root = root;
        this.btnDone = btnDone;
        this.btnResend = btnResend;
        this.etCode = etCode;
        this.etConfirmPassword = etConfirmPassword;
        this.etNewPassword = etNewPassword;
        this.passwordStrength = passwordStrength;
        this.titleBar = titleBar;
        this.tvCodeError = tvCodeError;
        this.tvConfirmPasswordError = tvConfirmPasswordError;
        this.tvNewPasswordError = tvNewPasswordError;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
