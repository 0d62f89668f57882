/*
 * Screen for changing the account password with an emailed verification code. It inflates and
 * checks the layout and reads the signed-in user's email from the session into a field. It then
 * wires one watcher class to the code, confirm and new-password fields and one click class to the
 * resend and done buttons, each given this activity. The codeSent flag picks the resend label.
 * Reset failures go through handleResetError, which shows some inline and the rest as a toast. The
 * timer and dialog fields are released in onDestroy if set.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.welnonix.mine.entity.UserInfo;
import com.at.welnonix.mine.widget.InputEditText;
import com.at.welnonix.mine.widget.PasswordStrengthView;
import com.at.arknetprod2.R;
import com.altemex.widget.shape.view.ShapeButton;
import com.altemex.widget.shape.view.ShapeEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.text.StringsKt;

import unnamed.BaseActivity;
import unnamed.CaptchaDialog;
import unnamed.ChangePasswordClickListener;
import unnamed.ChangePasswordEmailBinding;
import unnamed.ChangePasswordTextWatcher;
import unnamed.ContinuationUtils;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;
import unnamed.UserSessionManager;

public final class ChangePasswordEmailActivity extends BaseActivity {

    /**
     * Never null: a missing user or missing email leaves it as the empty string, so readers can
     * call string methods on it directly.
     */
    public String userEmail = "";
    /**
     * Only read by updateResendButton here: false selects the get-code label, true the resend
     * label.
     */
    public boolean codeSent;

    /**
     * Dismissed and nulled in onDestroy when non-null; null means there is nothing to release.
     */
    public CaptchaDialog loadingDialog;
    public CountDownTimer countDownTimer;

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and not attached; the root must be a LinearLayout for the cast
        // when the binding is built.
        View root = getLayoutInflater().inflate(R.layout.activity_change_password_email, null, false);
        // missingId is reassigned just before each lookup, so when a lookup returns null it holds
        // that view's id; the lookups stop at the first missing view.
        int missingId = R.id.btnDone;
        ShapeButton btnDone = (ShapeButton) ViewBindings.findChildViewById(root, R.id.btnDone);
        if (btnDone != null) {
            missingId = R.id.btnResend;
            TextView btnResend = (TextView) ViewBindings.findChildViewById(root, R.id.btnResend);
            if (btnResend != null) {
                missingId = R.id.etCode;
                ShapeEditText etCode = (ShapeEditText) ViewBindings.findChildViewById(root, R.id.etCode);
                if (etCode != null) {
                    missingId = R.id.etConfirmPassword;
                    InputEditText etConfirmPassword =
                            (InputEditText) ViewBindings.findChildViewById(root, R.id.etConfirmPassword);
                    if (etConfirmPassword != null) {
                        missingId = R.id.etNewPassword;
                        InputEditText etNewPassword =
                                (InputEditText) ViewBindings.findChildViewById(root, R.id.etNewPassword);
                        if (etNewPassword != null) {
                            missingId = R.id.passwordStrength;
                            PasswordStrengthView passwordStrength =
                                    (PasswordStrengthView) ViewBindings.findChildViewById(root, R.id.passwordStrength);
                            if (passwordStrength != null) {
                                missingId = R.id.title_bar;
                                View titleBarView = ViewBindings.findChildViewById(root, R.id.title_bar);
                                if (titleBarView != null) {
                                    missingId = R.id.tvCodeError;
                                    TextView tvCodeError =
                                            (TextView) ViewBindings.findChildViewById(root, R.id.tvCodeError);
                                    if (tvCodeError != null) {
                                        missingId = R.id.tvConfirmPasswordError;
                                        TextView tvConfirmPasswordError =
                                                (TextView) ViewBindings.findChildViewById(root, R.id.tvConfirmPasswordError);
                                        if (tvConfirmPasswordError != null) {
                                            missingId = R.id.tvNewPasswordError;
                                            TextView tvNewPasswordError =
                                                    (TextView) ViewBindings.findChildViewById(root, R.id.tvNewPasswordError);
                                            if (tvNewPasswordError != null) {
                                                return new ChangePasswordEmailBinding((LinearLayout) root, btnDone,
                                                        btnResend, etCode, etConfirmPassword, etNewPassword,
                                                        passwordStrength, titleBarView, tvCodeError,
                                                        tvConfirmPasswordError, tvNewPasswordError);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its full resource name for the message.
        Preconditions.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.addBackButton();
        UserSessionManager session = UserSessionManager.Companion.getInstance();
        UserInfo userInfo = session.getUserInfoFlow().getValue();
        // Both a null user and a user with a null email reach userEmail as the empty string.
        String email = userInfo == null ? null : userInfo.getUserEmail();
        userEmail = email == null ? "" : email;

        ChangePasswordEmailBinding binding = (ChangePasswordEmailBinding) this.binding;
        // The same watcher class serves all three fields; only the index passed with the activity
        // differs (0 code, 1 confirm, 2 new password).
        binding.etCode.addTextChangedListener(new ChangePasswordTextWatcher(this, 0));
        binding.etConfirmPassword.addTextChangedListener(new ChangePasswordTextWatcher(this, 1));

        binding.etNewPassword.addTextChangedListener(new ChangePasswordTextWatcher(this, 2));

        // The strength view gets tvNewPasswordError as its external hint view, the same view
        // handleResetError writes inline server errors into.
        binding.passwordStrength.setExternalHintView(binding.tvNewPasswordError);

        // One listener class handles both buttons, told apart by index 0 for resend and 1 for
        // done.
        binding.btnResend.setOnClickListener(new ChangePasswordClickListener(this, 0));
        binding.btnDone.setOnClickListener(new ChangePasswordClickListener(this, 1));

        // Sets the initial resend label from the current codeSent value.
        updateResendButton();
    }

    @Override
    public final void loadData() {
    }

    /**
     * Always enables the button and applies the accent colour, whatever state it was in before;
     * only the label depends on codeSent.
     */
    public final void updateResendButton() {
        ChangePasswordEmailBinding binding = (ChangePasswordEmailBinding) this.binding;
        binding.btnResend.setEnabled(true);
        binding.btnResend.setTextColor(getColor(R.color.mine_pro_accent));
        binding.btnResend.setText(codeSent
                ? getString(R.string.mine_change_password_email_resend)
                : getString(R.string.mine_change_password_email_get_code));
    }

    /**
     * A null or blank message falls back to the generic reset-error string. Example: (" ", 1006)
     * shows that fallback under the new-password field, while ("Expired", 500) or ("Expired",
     * null) shows "Expired" as a toast.
     */
    public final void handleResetError(String message, Integer code) {
        String safeMsg = message != null && !StringsKt.isBlank(message)
                ? message
                : getString(R.string.mine_forgot_error_reset);
        // The null check must come first, because comparing the Integer with 1006 unboxes it and a
        // null would throw.
        if (code != null && (code == 1006 || code == 1010)) {
            ChangePasswordEmailBinding binding = (ChangePasswordEmailBinding) this.binding;
            showError(binding.etNewPassword, binding.tvNewPasswordError, safeMsg);
        } else {
            ContinuationUtils.showToast(safeMsg);
        }
    }

    /**
     * The caller picks the field and error view pair; this marks the field invalid, sets the text
     * and makes the error view visible.
     */
    public static void showError(InputEditText field, TextView errorView, String message) {
        field.setInputValid(false);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        // After the base teardown, the timer is cancelled so it stops ticking once the screen is
        // gone, and the dialog is dismissed and its reference cleared.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
