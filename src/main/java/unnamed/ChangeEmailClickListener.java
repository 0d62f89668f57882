/*
 * Handles clicks for three steps of changing the account email, chosen by mode: 0 requests a code
 * for the current address, 1 checks the typed new address and requests a code for it, and any
 * other mode checks every field and starts the change. All three steps read the activity's binding
 * and currentEmail, and run only when this listener's own ClickGuard allows the click. The two
 * code-request steps share activity.loadingDialog: each dismisses whatever dialog is stored there
 * before storing the security-verify dialog it opens. Validation stops at the first failing check
 * and shows that message through ChangeEmailActivity.showFieldError, except for the quota case.
 */
package unnamed;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.at.welnonix.mine.ui.settings.ChangeEmailActivity;
import com.at.arknetprod2.R;
import com.altemex.widget.shape.view.ShapeEditText;

import java.util.regex.Pattern;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ChangeEmailClickListener implements View.OnClickListener {
    /**
     * 0 and 1 pick the two code-request steps; every other value, including 2, takes the final
     * submit step.
     */
    public final int mode;

    public final ChangeEmailActivity activity;

    /**
     * Created once per listener, so each button limits its own clicks through allowClick.
     */
    public final ClickGuard guard;

    /**
     * Every branch builds the same kind of ClickGuard, so mode does not change the guard.
     */
    public ChangeEmailClickListener(ChangeEmailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;

        switch (mode) {
            case 1:
                this.guard = new ClickGuard();
                break;
            case 2:
                this.guard = new ClickGuard();
                break;
            default:
                this.guard = new ClickGuard();
                break;
        }
    }

    @Override
    public final void onClick(View it) {
        int mode = this.mode;
        ChangeEmailActivity activity = this.activity;
        // Stays empty when the new-email field has no text, which the blank check then rejects.
        String input = "";

        ClickGuard guard = this.guard;

        switch (mode) {
            case 0:
                if (guard.allowClick()) {
                    // With no current email there is nothing to send a code to, so the error is
                    // shown under the old-code field instead.
                    if (StringsKt.isBlank(activity.currentEmail)) {
                        ShapeEditText oldCodeInput = ((ChangeEmailBinding) activity.binding).oldCodeInput;
                        TextView oldCodeError = ((ChangeEmailBinding) activity.binding).oldCodeError;
                        String error = activity.getString(R.string.mine_forgot_error_email);
                        ChangeEmailActivity.showFieldError(oldCodeInput, oldCodeError, error);
                    } else {
                        String currentEmail = activity.currentEmail;
                        SendCodeCallback callback = new SendCodeCallback(activity, 0);

                        // Dismissing first keeps at most one stored dialog on the activity;
                        // otherwise the earlier dialog would stay on screen after the field is
                        // overwritten and nothing would hold it to close.
                        Dialog dialog = activity.loadingDialog;

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // SendCodeAction carries currentEmail, the tag change_email_old and the
                        // mode-0 SendCodeCallback, and ScopeLauncher wraps the activity's
                        // lifecycle scope.
                        activity.loadingDialog = DialogFactory.showSecurityVerifyDialog(activity, new ScopeLauncher(LifecycleOwnerKt.getLifecycleScope(activity)),
                                new SendCodeAction(activity, currentEmail, "change_email_old", callback), activity.getDrawable(R.drawable.common_default_loading));
                    }
                }
                return;
            case 1:
                if (guard.allowClick()) {
                    int defaultIndex = ChangeEmailActivity.DEFAULT_INDEX;
                    Editable text = ((ChangeEmailBinding) activity.binding).newEmailInput.getText();
                    if (text != null) {
                        String raw = text.toString();
                        if (raw != null) {
                            String trimmed = StringsKt.trim((CharSequence) raw).toString();
                            if (trimmed != null) {
                                input = trimmed;
                            }
                        }
                    }
                    // Blank here means empty after trimming, since the text was already trimmed.
                    if (StringsKt.isBlank(input)) {
                        ShapeEditText newEmailInput = ((ChangeEmailBinding) activity.binding).newEmailInput;
                        TextView newEmailError = ((ChangeEmailBinding) activity.binding).newEmailError;
                        String error = activity.getString(R.string.mine_change_email_new_hint);
                        ChangeEmailActivity.showFieldError(newEmailInput, newEmailError, error);
                    } else {
                        Pattern pattern = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
                        if (!pattern.matcher(input).matches()) {
                            ShapeEditText newEmailInput = ((ChangeEmailBinding) activity.binding).newEmailInput;
                            TextView newEmailError = ((ChangeEmailBinding) activity.binding).newEmailError;
                            String error = activity.getString(R.string.mine_change_email_invalid);
                            ChangeEmailActivity.showFieldError(newEmailInput, newEmailError, error);
                        } else if (input.equals(activity.currentEmail)) {
                            ShapeEditText newEmailInput = ((ChangeEmailBinding) activity.binding).newEmailInput;
                            TextView newEmailError = ((ChangeEmailBinding) activity.binding).newEmailError;
                            String error = activity.getString(R.string.mine_change_email_same_as_current);
                            ChangeEmailActivity.showFieldError(newEmailInput, newEmailError, error);
                        } else {
                            // Same dialog flow as mode 0, but the code goes to the new address
                            // under the tag change_email_new with the mode-1 callback.
                            SendCodeCallback callback = new SendCodeCallback(activity, 1);
                            Dialog dialog = activity.loadingDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            activity.loadingDialog = DialogFactory.showSecurityVerifyDialog(activity, new ScopeLauncher(LifecycleOwnerKt.getLifecycleScope(activity)),
                                    new SendCodeAction(activity, input, "change_email_new", callback), activity.getDrawable(R.drawable.common_default_loading));
                        }
                    }
                }
                return;
            default:
                if (guard.allowClick()) {
                    int defaultIndex = ChangeEmailActivity.DEFAULT_INDEX;
                    ChangeEmailActivity activity4 = this.activity;
                    ChangeEmailBinding binding = (ChangeEmailBinding) activity4.binding;
                    // Clearing every selected state and hiding all three error views (8 is
                    // View.GONE) first means only the error from this click stays on screen.
                    binding.oldCodeInput.setSelected(false);
                    ((ChangeEmailBinding) activity4.binding).newEmailInput.setSelected(false);
                    ((ChangeEmailBinding) activity4.binding).newCodeInput.setSelected(false);
                    ((ChangeEmailBinding) activity4.binding).oldCodeError.setVisibility(8);
                    ((ChangeEmailBinding) activity4.binding).newEmailError.setVisibility(8);
                    ((ChangeEmailBinding) activity4.binding).newCodeError.setVisibility(8);

                    // Each field is read the same way: its trimmed text, or an empty string when
                    // the field has no text.
                    Editable oldCodeText = ((ChangeEmailBinding) activity4.binding).oldCodeInput.getText();
                    String oldCodeRaw;
                    String oldCode;
                    if (oldCodeText == null || (oldCodeRaw = oldCodeText.toString()) == null
                            || (oldCode = StringsKt.trim((CharSequence) oldCodeRaw).toString()) == null) {
                        oldCode = "";
                    }

                    Editable newEmailText = ((ChangeEmailBinding) activity4.binding).newEmailInput.getText();
                    String newEmailRaw;
                    String newEmail;
                    if (newEmailText == null || (newEmailRaw = newEmailText.toString()) == null
                            || (newEmail = StringsKt.trim((CharSequence) newEmailRaw).toString()) == null) {
                        newEmail = "";
                    }

                    Editable newCodeText = ((ChangeEmailBinding) activity4.binding).newCodeInput.getText();
                    String newCodeRaw;
                    String newCode;
                    if (newCodeText == null || (newCodeRaw = newCodeText.toString()) == null
                            || (newCode = StringsKt.trim((CharSequence) newCodeRaw).toString()) == null) {
                        newCode = "";
                    }

                    // Codes must be exactly six characters after trimming; "12345 " becomes
                    // "12345" and fails with length 5.
                    if (oldCode.length() != 6) {
                        ShapeEditText oldCodeInput = ((ChangeEmailBinding) activity4.binding).oldCodeInput;
                        TextView oldCodeError = ((ChangeEmailBinding) activity4.binding).oldCodeError;
                        String error = activity4.getString(R.string.mine_forgot_error_code);
                        ChangeEmailActivity.showFieldError(oldCodeInput, oldCodeError, error);
                    } else if (StringsKt.isBlank(newEmail)) {
                        ShapeEditText newEmailInput = ((ChangeEmailBinding) activity4.binding).newEmailInput;
                        TextView newEmailError = ((ChangeEmailBinding) activity4.binding).newEmailError;
                        String error = activity4.getString(R.string.mine_change_email_new_hint);
                        ChangeEmailActivity.showFieldError(newEmailInput, newEmailError, error);
                    } else {
                        Pattern pattern = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
                        if (!pattern.matcher(newEmail).matches()) {
                            ShapeEditText newEmailInput = ((ChangeEmailBinding) activity4.binding).newEmailInput;
                            TextView newEmailError = ((ChangeEmailBinding) activity4.binding).newEmailError;
                            String error = activity4.getString(R.string.mine_change_email_invalid);
                            ChangeEmailActivity.showFieldError(newEmailInput, newEmailError, error);
                        } else if (newEmail.equals(activity4.currentEmail)) {
                            ShapeEditText newEmailInput = ((ChangeEmailBinding) activity4.binding).newEmailInput;
                            TextView newEmailError = ((ChangeEmailBinding) activity4.binding).newEmailError;
                            String error = activity4.getString(R.string.mine_change_email_same_as_current);
                            ChangeEmailActivity.showFieldError(newEmailInput, newEmailError, error);
                        } else if (newCode.length() != 6) {
                            ShapeEditText newCodeInput = ((ChangeEmailBinding) activity4.binding).newCodeInput;
                            TextView newCodeError = ((ChangeEmailBinding) activity4.binding).newCodeError;
                            String error = activity4.getString(R.string.mine_forgot_error_code);
                            ChangeEmailActivity.showFieldError(newCodeInput, newCodeError, error);
                        } else if (activity4.changeQuota == 0) {
                            TextView newCodeError = ((ChangeEmailBinding) activity4.binding).newCodeError;
                            String error = activity4.getString(R.string.mine_change_quota_exhausted);
                            newCodeError.setText(error);
                            newCodeError.setVisibility(0);
                        } else {
                            // All checks passed: ChangeEmailBlock runs in the activity's lifecycle
                            // scope with the trimmed old code, new email and new code, so it is
                            // cancelled along with that scope.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity4), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    new ChangeEmailBlock(oldCode, (Object) newEmail, (Object) newCode, (Object) activity4,
                                            (Continuation) null));
                        }
                    }
                }
                return;
        }
    }
}
