/*
 * Holds the views of the e-mail password-reset form, so the dialog reaches each one through a
 * final field instead of looking it up by id. The constructor only stores what it is given, and
 * getRoot hands back the outer LinearLayout as the view to show.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.shape.view.ShapeButton;
import com.at.welnonix.mine.widget.InputEditText;

/** View binding of fragment_forgot_password_email (ForgotPasswordEmailDialog builds it). */
public final class ForgotPasswordEmailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ShapeButton btnDone;
    public final TextView btnSendCode;
    public final InputEditText etCode;
    public final InputEditText etConfirmPassword;
    public final InputEditText etEmail;
    public final InputEditText etPassword;
    public final ImageView ivBack;
    public final ProgressBar progressBar;
    public final TextView tvErrorCode;
    public final TextView tvErrorConfirm;
    public final TextView tvErrorEmail;
    public final TextView tvErrorPassword;

    /**
     * Arguments are stored in declaration order with no checks. Several share a type (four
     * InputEditText, five TextView), so a swapped argument still compiles and silently binds the
     * wrong view. A null is kept and only fails when that field is used.
     */
    public ForgotPasswordEmailBinding(LinearLayout rootView, ShapeButton btnDone, TextView btnSendCode, InputEditText etCode,
            InputEditText etConfirmPassword, InputEditText etEmail, InputEditText etPassword, ImageView ivBack,
            ProgressBar progressBar, TextView tvErrorCode, TextView tvErrorConfirm, TextView tvErrorEmail, TextView tvErrorPassword) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.btnSendCode = btnSendCode;
        this.etCode = etCode;
        this.etConfirmPassword = etConfirmPassword;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.ivBack = ivBack;
        this.progressBar = progressBar;
        this.tvErrorCode = tvErrorCode;
        this.tvErrorConfirm = tvErrorConfirm;
        this.tvErrorEmail = tvErrorEmail;
        this.tvErrorPassword = tvErrorPassword;
    }

    @Override
    public View getRoot() {
        // Returns the same LinearLayout passed to the constructor, not a copy or a new view.
        return this.rootView;
    }
}
