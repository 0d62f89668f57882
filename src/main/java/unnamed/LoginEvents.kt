package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.login.LoginActivity
import kotlinx.coroutines.launch

/** The login screen's handling of LoginViewModel's one-off events (EventContinuation case 5). */
object LoginEvents {
    @JvmStatic
    fun handle(activity: LoginActivity, event: LoginEvent) {
        when (event) {
            is LoginToastEvent -> ContinuationUtils.showToast(event.message)
            is LoginSuccessEvent -> {
                val binding = activity.binding as LoginBinding
                // The checkbox state is read from isSelected. When it is set, the
                // identifier and encrypted password are stored; when it is not, both are
                // removed so no stale credentials remain.
                val rem = binding.rememberCheck.isSelected
                val p = PrefsHolder.prefs()
                p.putBoolean("login_pref.remember_password", rem)
                if (rem) {
                    p.putString(
                        "login_pref.saved_identifier",
                        binding.identifierInput.text?.toString().orEmpty()
                    )
                    // The password is written only when encryption returns a value.
                    TextHelpers.encryptPassword(binding.passwordInput.text?.toString().orEmpty())
                        ?.let { p.putString("login_pref.saved_password_enc", it) }
                } else {
                    p.remove("login_pref.saved_identifier")
                    p.remove("login_pref.saved_password_enc")
                }
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1)
                activity.finish()
            }

            is LoginLoading -> {
                // The loading dialog (showLoadingDialog with ActivityCallback 24 and
                // DialogListener 4) is joined when it compiles; the progress bar shows meanwhile.
                (activity.binding as LoginBinding).progressBar.visibility = 0
            }

            is LoginInputErrors -> {
                val name = event.identifierError
                val pwd = event.passwordError
                val binding = activity.binding as LoginBinding
                // A non-null error highlights the field even when its text is blank. The
                // message view is shown only for non-blank text.
                binding.identifierInput.isSelected = name != null
                binding.passwordInput.isSelected = pwd != null
                binding.identifierError.text = name
                binding.identifierError.visibility = if (name.isNullOrBlank()) 8 else 0
                binding.passwordError.text = pwd
                binding.passwordError.visibility = if (pwd.isNullOrBlank()) 8 else 0
            }

            // Sent after the success toast; the screen is already finishing by then.
            is LoginCloseEvent -> if (!activity.isFinishing) activity.finish()

            // The slide captcha first: its answer goes with the form's login request, whose
            // verdict closes the dialog or gives a new puzzle.
            is OpenCaptchaEffect -> {
                activity.dialog?.dismiss()
                val viewModel = activity.viewModel as LoginViewModel
                activity.dialog = DialogFactory.showSecurityVerifyDialog(
                    activity,
                    ScopeLauncher(activity.lifecycleScope),
                    { captchaId, answer, callback ->
                        viewModel.viewModelScope.launch {
                            LoginCoroutine(viewModel, viewModel.stateReader.value, captchaId, answer, callback)(this)
                        }
                        Unit
                    },
                    activity.getDrawable(R.drawable.common_default_loading)
                )
            }
        }
    }
}
