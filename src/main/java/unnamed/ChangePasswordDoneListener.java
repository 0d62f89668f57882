package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.at.arknetprod2.R;
import com.at.welnonix.mine.ui.settings.ChangePasswordActivity;
import com.at.welnonix.mine.widget.InputEditText;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The change-password screen's done button: checks the three fields and sends the change
 * (ClickDispatcher kind 7, written here until ClickDispatcher compiles; the request is SuspendBlock
 * kind 2, ChangePasswordBlock).
 */
public final class ChangePasswordDoneListener implements View.OnClickListener {
    private final ClickGuard clickGate = new ClickGuard();
    private final ChangePasswordActivity activity;

    public ChangePasswordDoneListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (clickGate.allowClick()) {
            ChangePasswordActivity activity = this.activity;
            ChangePasswordBinding binding = (ChangePasswordBinding) activity.binding;
            // Clears the errors from a previous attempt before validating again.
            binding.etOldPassword.setInputValid(true);
            binding.etNewPassword.setInputValid(true);
            binding.etConfirmPassword.setInputValid(true);
            binding.tvOldPasswordError.setVisibility(View.GONE);
            binding.tvNewPasswordError.setVisibility(View.GONE);
            binding.tvConfirmPasswordError.setVisibility(View.GONE);
            Editable oldText = binding.etOldPassword.getText();
            String oldPassword;
            // Null text becomes the empty string, which the blank check below then rejects.
            if (oldText == null || (oldPassword = oldText.toString()) == null) {
                oldPassword = "";
            }
            Editable newText = binding.etNewPassword.getText();
            String newPassword;
            if (newText == null || (newPassword = newText.toString()) == null) {
                newPassword = "";
            }
            Editable confirmText = binding.etConfirmPassword.getText();
            String confirmPassword;
            if (confirmText == null || (confirmPassword = confirmText.toString()) == null) {
                confirmPassword = "";
            }
            // All three fields are checked on every attempt, so every error shows at once and
            // not only the first.
            boolean hasError;
            if (StringsKt.isBlank(oldPassword)) {
                InputEditText input = binding.etOldPassword;
                TextView label = binding.tvOldPasswordError;
                ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_old_hint));
                hasError = true;
            } else {
                hasError = false;
            }
            if (StringsKt.isBlank(newPassword)) {
                InputEditText input = binding.etNewPassword;
                TextView label = binding.tvNewPasswordError;
                ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_new_hint_single));
                hasError = true;
            } else {
                // 8 to 16 characters with at least two of: uppercase, lowercase, digit.
                boolean strong = false;
                // Each loop stops at its first match, so each category counts at most once.
                // For example, "abcdefgh" has 1 category and is rejected, "abcdefg1" has 2 and
                // passes, and a 17 character password fails whatever it contains.
                if (newPassword.length() >= 8 && newPassword.length() <= 16) {
                    int categories = 0;
                    for (int index = 0; index < newPassword.length(); index++) {
                        if (Character.isUpperCase(newPassword.charAt(index))) {
                            categories++;
                            break;
                        }
                    }
                    for (int index = 0; index < newPassword.length(); index++) {
                        if (Character.isLowerCase(newPassword.charAt(index))) {
                            categories++;
                            break;
                        }
                    }
                    for (int index = 0; index < newPassword.length(); index++) {
                        if (Character.isDigit(newPassword.charAt(index))) {
                            categories++;
                            break;
                        }
                    }
                    strong = categories >= 2;
                }
                if (!strong) {
                    InputEditText input = binding.etNewPassword;
                    TextView label = binding.tvNewPasswordError;
                    ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_invalid));
                    hasError = true;
                }
            }
            // Stays true when the confirmation is blank or differs from a non-blank new
            // password. A mismatch flags both the new and the confirm field. Otherwise it
            // takes the result of the earlier checks.
            boolean invalid = true;
            if (StringsKt.isBlank(confirmPassword)) {
                InputEditText input = binding.etConfirmPassword;
                TextView label = binding.tvConfirmPasswordError;
                ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_confirm_hint_single));
            } else if (!StringsKt.isBlank(newPassword) && !newPassword.equals(confirmPassword)) {
                String mismatch = activity.getString(R.string.mine_change_password_mismatch);
                ChangePasswordActivity.showFieldError(binding.etNewPassword, binding.tvNewPasswordError, mismatch);
                ChangePasswordActivity.showFieldError(binding.etConfirmPassword, binding.tvConfirmPasswordError, mismatch);
            } else {
                invalid = hasError;
            }
            if (!invalid) {
                // The request is launched only after every field check has passed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangePasswordBlock(oldPassword, (Serializable) newPassword, (Object) activity, (Continuation) null));
            }
        }
    }
}
