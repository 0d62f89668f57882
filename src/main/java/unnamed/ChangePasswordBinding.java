/*
 * Holds the views of a password form with three password inputs, each paired with a TextView for
 * its error, plus a done button and the title bar. All are final and set once by the constructor,
 * so the binding stays fixed to the one inflated layout it was built from.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.altemex.widget.shape.view.ShapeButton;
import com.at.welnonix.mine.widget.InputEditText;

import androidx.viewbinding.ViewBinding;

/** Binding of activity_change_password; ChangePasswordActivity.createBinding looks the views up. */
public final class ChangePasswordBinding implements ViewBinding {
    public final LinearLayout root;
    public final ShapeButton btnDone;
    public final InputEditText etConfirmPassword;
    public final InputEditText etNewPassword;
    public final InputEditText etOldPassword;
    public final View titleBar;
    public final TextView tvConfirmPasswordError;
    public final TextView tvNewPasswordError;
    public final TextView tvOldPasswordError;

    /**
     * Arguments after root come in field-name order, not layout order; the inputs and the error
     * TextViews share types, so a swapped pair compiles but wires the wrong view.
     */
    public ChangePasswordBinding(LinearLayout root, ShapeButton btnDone, InputEditText etConfirmPassword, InputEditText etNewPassword, InputEditText etOldPassword, View titleBar, TextView tvConfirmPasswordError, TextView tvNewPasswordError, TextView tvOldPasswordError) {
        this.root = root;
        this.btnDone = btnDone;
        this.etConfirmPassword = etConfirmPassword;
        this.etNewPassword = etNewPassword;
        this.etOldPassword = etOldPassword;
        this.titleBar = titleBar;
        this.tvConfirmPasswordError = tvConfirmPasswordError;
        this.tvNewPasswordError = tvNewPasswordError;
        this.tvOldPasswordError = tvOldPasswordError;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
