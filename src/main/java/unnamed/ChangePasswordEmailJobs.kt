/*
 * Drives a change-password-by-code screen: a text watcher per field clears that field's error as
 * the user types, and a click listener per button either requests a code or submits. Requesting a
 * code opens the security-verify dialog with a SendCodeAction; when the server accepts, its
 * callback sets codeSent and restarts the resend countdown, whose timer lives on the activity so a
 * new one cancels the old. Submitting checks every field, shows all errors together, and only then
 * calls the reset endpoint in the activity's lifecycle scope.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.mine.entity.auth.ResetPasswordRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.settings.ChangePasswordEmailActivity
import kotlinx.coroutines.launch

/*
 * The change-password-by-e-mail screen's missing ChangePasswordTextWatcher and
 * ChangePasswordClickListener, and its resend countdown (ResendCountdownTimer type 0).
 */

/** Typing in a field (0 code, 1 confirmation, 2 new password) clears its error; the new one feeds the strength view. */
class ChangePasswordTextWatcher(private val activity: ChangePasswordEmailActivity, private val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val binding = activity.binding as ChangePasswordEmailBinding
        when (field) {
            0 -> binding.tvCodeError.visibility = View.GONE
            1 -> {
                // Sets the input back to valid together with hiding the text, so both parts of the
                // error state clear on the first edit.
                binding.etConfirmPassword.inputValid = true
                binding.tvConfirmPasswordError.visibility = View.GONE
            }
            else -> {
                binding.etNewPassword.inputValid = true
                binding.tvNewPasswordError.visibility = View.GONE
                // Only the new-password field feeds the strength view, on every edit including
                // deletions; a null Editable passes a null string.
                binding.passwordStrength.setPassword(s?.toString())
            }
        }
    }
}

/**
 * The screen's buttons: 0 sends a code to the account's address behind the slide captcha (purpose
 * reset_password, as the new password goes through the reset endpoint) and starts the countdown;
 * 1 checks the fields and sets the new password with the code.
 */
class ChangePasswordClickListener(private val activity: ChangePasswordEmailActivity, private val kind: Int) : View.OnClickListener {
    /**
     * Each listener instance has its own guard, so the two buttons keep separate 500 ms windows
     * and a double tap runs sendCode or submit once.
     */
    private val gate = ClickGuard()

    override fun onClick(v: View) {
        if (!gate.allowClick()) return
        // Any kind other than 0 submits.
        if (kind == 0) sendCode() else submit()
    }

    private fun sendCode() {
        // A dialog still showing is dismissed before a new one opens, so taps spaced past the
        // guard don't stack verify dialogs; the new dialog replaces the stored reference.
        activity.loadingDialog?.dismiss()
        activity.loadingDialog = DialogFactory.showSecurityVerifyDialog(
            activity,
            ScopeLauncher(activity.lifecycleScope),
            SendCodeAction(activity, activity.userEmail, "reset_password") { seconds ->
                activity.codeSent = true
                // Runs only after a send succeeds: SendCodeAction calls its callback with the
                // server's retryAfter, the seconds to wait before resending.
                startCountdown(seconds)
            },
            activity.getDrawable(R.drawable.common_default_loading)
        )
    }

    private fun startCountdown(seconds: Int) {
        // Cancels the running timer first; otherwise the old one would keep running alongside the
        // new one.
        activity.countDownTimer?.cancel()
        // Example: a retryAfter of 60 gives a 60000 ms timer; start() returns the same timer, so
        // the stored reference is the running one.
        activity.countDownTimer = ResendCountdownTimer(seconds * 1000L, activity, 0).start()
    }

    private fun submit() {
        val binding = activity.binding as ChangePasswordEmailBinding
        // Only the code is trimmed; passwords keep their spaces, so a leading space is part of
        // both the password and the confirmation match.
        val code = binding.etCode.text?.toString()?.trim().orEmpty()
        val newPassword = binding.etNewPassword.text?.toString().orEmpty()
        val confirm = binding.etConfirmPassword.text?.toString().orEmpty()
        // Every check runs even after one fails, so all errors show at once rather than one per
        // tap.
        var valid = true
        // Only length is checked: any six characters pass here, digits or not; the server decides
        // whether the code is right.
        if (code.length != 6) {
            binding.tvCodeError.text = activity.getString(R.string.mine_forgot_error_code)
            binding.tvCodeError.visibility = View.VISIBLE
            valid = false
        }
        // 8 to 16 characters with at least two of upper case, lower case and digits.
        val kinds = listOf(newPassword.any { it.isUpperCase() }, newPassword.any { it.isLowerCase() }, newPassword.any { it.isDigit() }).count { it }
        if (newPassword.isBlank()) {
            ChangePasswordEmailActivity.showError(binding.etNewPassword, binding.tvNewPasswordError, activity.getString(R.string.mine_change_password_new_hint_single))
            valid = false
        } else if (newPassword.length !in 8..16 || kinds < 2) {
            ChangePasswordEmailActivity.showError(binding.etNewPassword, binding.tvNewPasswordError, activity.getString(R.string.mine_change_password_invalid))
            valid = false
        }
        if (confirm.isBlank()) {
            ChangePasswordEmailActivity.showError(binding.etConfirmPassword, binding.tvConfirmPasswordError, activity.getString(R.string.mine_change_password_confirm_hint_single))
            valid = false
        } else if (newPassword.isNotBlank() && confirm != newPassword) {
            ChangePasswordEmailActivity.showError(binding.etConfirmPassword, binding.tvConfirmPasswordError, activity.getString(R.string.mine_change_password_mismatch))
            valid = false
        }
        // Nothing is sent unless every check passed.
        if (!valid) return
        // The request runs in the activity's lifecycle scope, on the main dispatcher, so the
        // binding's views can be changed directly once the call returns.
        activity.lifecycleScope.launch {
            try {
                val response = apiService().resetPassword(ResetPasswordRequest(activity.userEmail, code, newPassword))
                if (response.isOk()) {
                    ContinuationUtils.showToast(activity.getString(R.string.mine_change_password_success))
                    activity.finish()
                } else if (response.code == 1003 || response.code == 1004) {
                    binding.tvCodeError.text = response.msg ?: activity.getString(R.string.mine_forgot_error_code)
                    binding.tvCodeError.visibility = View.VISIBLE
                } else {
                    // Other server refusals go to the activity with their message and code.
                    activity.handleResetError(response.msg, response.code)
                }
            } catch (e: Exception) {
                // A thrown exception passes its message with no response code.
                activity.handleResetError(e.message, null)
            }
        }
    }
}
