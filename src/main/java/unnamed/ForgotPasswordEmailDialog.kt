/*
 * Full-screen bottom sheet where a user resets a forgotten password with an email, an emailed code
 * and a new password typed twice. Input goes one way, to ForgotPasswordViewModel through sendCode,
 * sendCodeWithCaptcha and resetPassword. Results come back on two flows collected in onSheetReady.
 * stateReader drives the progress bar and submit gating, and effects drive toasts, field errors,
 * the captcha dialog, the resend countdown and closing. resultDelivered is shared between the Done
 * effect and onDismiss, so only a dismissal without a result asks the activity to finish.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.at.welnonix.mine.ui.password.ForgotPasswordActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.at.welnonix.mine.widget.InputEditText
import com.at.arknetprod2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.altemex.widget.shape.view.ShapeButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ForgotPasswordEmailDialog : ViewModelBaseFragment<ForgotPasswordEmailBinding, ForgotPasswordViewModel>() {

    /**
     * Held so that a new countdown, or destroying the view, can cancel the one that is running.
     */
    var resendJob: Job? = null
    var loadingDialog: Dialog? = null
    /**
     * The current captcha dialog, kept so a new request can replace it and onDestroyView can
     * dismiss it.
     */
    var captchaDialog: Dialog? = null
    /**
     * Read in onDismiss: false means the sheet closed without a reset, so the activity is told it
     * may finish.
     */
    var resultDelivered = false

    override fun getSheetMode(): SheetMode = SheetMode.FULL_SCREEN
    override val viewModelClass: Class<ForgotPasswordViewModel> get() = ForgotPasswordViewModel::class.java
    override fun getTheme(): Int = R.style.MineAuthBottomSheet

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ForgotPasswordEmailBinding {
        val view = inflater.inflate(R.layout.fragment_forgot_password_email, container, false)
        // id always holds the ID of the last lookup, so when a view is missing the nesting stops
        // there and the exception below names the first absent view.
        var id = R.id.btnDone
        val btnDone = ViewBindings.findChildViewById<ShapeButton>(view, id)
        if (btnDone != null) {
            id = R.id.btnSendCode
            val btnSendCode = ViewBindings.findChildViewById<TextView>(view, id)
            if (btnSendCode != null) {
                id = R.id.etCode
                val etCode = ViewBindings.findChildViewById<InputEditText>(view, id)
                if (etCode != null) {
                    id = R.id.etConfirmPassword
                    val etConfirmPassword = ViewBindings.findChildViewById<InputEditText>(view, id)
                    if (etConfirmPassword != null) {
                        id = R.id.etEmail
                        val etEmail = ViewBindings.findChildViewById<InputEditText>(view, id)
                        if (etEmail != null) {
                            id = R.id.etPassword
                            val etPassword = ViewBindings.findChildViewById<InputEditText>(view, id)
                            if (etPassword != null) {
                                id = R.id.ivBack
                                val ivBack = ViewBindings.findChildViewById<ImageView>(view, id)
                                if (ivBack != null) {
                                    id = R.id.progressBar
                                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
                                    if (progressBar != null) {
                                        id = R.id.tvErrorCode
                                        val tvErrorCode = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tvErrorCode != null) {
                                            id = R.id.tvErrorConfirm
                                            val tvErrorConfirm = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (tvErrorConfirm != null) {
                                                id = R.id.tvErrorEmail
                                                val tvErrorEmail = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (tvErrorEmail != null) {
                                                    id = R.id.tvErrorPassword
                                                    val tvErrorPassword = ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (tvErrorPassword != null) {
                                                        // The root is cast to LinearLayout, so a layout with
                                                        // another root type fails here with
                                                        // ClassCastException instead of the
                                                        // NullPointerException below.
                                                        return ForgotPasswordEmailBinding(
                                                            view as LinearLayout,
                                                            btnDone,
                                                            btnSendCode,
                                                            etCode,
                                                            etConfirmPassword,
                                                            etEmail,
                                                            etPassword,
                                                            ivBack,
                                                            progressBar,
                                                            tvErrorCode,
                                                            tvErrorConfirm,
                                                            tvErrorEmail,
                                                            tvErrorPassword,
                                                        )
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
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // A missing or null argument becomes an empty string, and a blank one leaves the email
        // field as the layout set it.
        val passedEmail = arguments?.getString(ARG_EMAIL).orEmpty()
        val etEmail = binding.etEmail
        if (!passedEmail.isBlank()) etEmail.setText(passedEmail)
        binding.ivBack.setOnClickListener { dismiss() }
        // Sends whatever the email field holds at click time, possibly null, with no check made
        // here.
        binding.btnSendCode.setOnClickListener { viewModel.sendCode(binding.etEmail.text?.toString()) }
        // submit reads all four fields at click time.
        binding.btnDone.setOnClickListener { submit(this) }
        // One watcher shared by all four inputs re-evaluates the submit button
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        }
        etEmail.addTextChangedListener(watcher)
        binding.etCode.addTextChangedListener(watcher)
        binding.etPassword.addTextChangedListener(watcher)
        binding.etConfirmPassword.addTextChangedListener(watcher)
        // Called once so the button starts in the right state before any text changes, for example
        // disabled for an empty form.
        updateSubmitState()
    }

    override fun onSheetReady() {
        // Both collectors run in the view lifecycle scope, so they stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateReader.collect { state ->
                binding.progressBar.visibility = if (state.loading) View.VISIBLE else View.GONE
                // Loading is one of the submit conditions, so the button is re-evaluated on every
                // state and not only on text changes.
                updateSubmitState()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effects.collect { event ->
                when (event) {
                    is ForgotPasswordToast -> if (!event.message.isNullOrBlank()) {
                        // Null or blank messages show nothing.
                        Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
                    }
                    is ForgotPasswordFieldErrors -> showErrors(event.errors)
                    // The puzzle first; its answer goes with the code request.
                    is ForgotCaptchaRequest -> {
                        // Any earlier captcha dialog is closed first, so none stays open behind
                        // the new one.
                        captchaDialog?.dismiss()
                        // The lambda hands the puzzle id, the answer and the dialog's callback
                        // straight to sendCodeWithCaptcha.
                        captchaDialog = DialogFactory.showSecurityVerifyDialog(
                            requireContext(),
                            ScopeLauncher(viewLifecycleOwner.lifecycleScope),
                            { id, answer, callback -> viewModel.sendCodeWithCaptcha(id, answer, callback) },
                            requireContext().getDrawable(R.drawable.common_default_loading),
                        )
                    }
                    is ForgotPasswordCountdown -> startCountdown(event.seconds)
                    is ForgotPasswordDone -> {
                        // Set before dismiss() so that any dismiss that follows sees the result as delivered
                        // and skips finishIfNoSheets.
                        resultDelivered = true
                        dismiss()
                    }
                }
            }
        }
    }

    /** A code was sent: the send button counts down [seconds] before it may send again. */
    private fun startCountdown(seconds: Int) {
        // Cancelling the previous job stops two loops from writing the button text in turn.
        resendJob?.cancel()
        resendJob = viewLifecycleOwner.lifecycleScope.launch {
            // For seconds = 3 the view model gets ticks 3, 2 and 1 about one second apart, then 0,
            // and the button is enabled again. With 0 or less the loop is skipped and the button
            // is enabled at once.
            for (left in seconds downTo 1) {
                viewModel.sendAction(ForgotCountdownTick(left))
                // Set on every tick, so the button stays disabled for the whole countdown even if
                // something else enables it.
                binding.btnSendCode.isEnabled = false
                binding.btnSendCode.text = getString(R.string.mine_code_resend_countdown, left)
                kotlinx.coroutines.delay(1000)
            }
            viewModel.sendAction(ForgotCountdownTick(0))
            binding.btnSendCode.isEnabled = true
            binding.btnSendCode.text = getString(R.string.mine_code_send)
        }
    }

    /**
     * The top offset dimension is passed to the shared full-screen setup.
     */
    override fun onBehaviorReady(behavior: BottomSheetBehavior<*>) =
        CommonUtils.setupFullscreenSheet(this, behavior, resources.getDimensionPixelSize(R.dimen.mine_auth_sheet_top_offset))

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart(), by which point DialogFragment has shown the sheet's dialog.
        CommonUtils.clearSheetBackground(this)
    }

    override fun onDestroyView() {
        // The countdown is cancelled before it can write to a destroyed view's binding, and both
        // dialogs are dismissed and dropped so they do not outlive the view.
        resendJob?.cancel()
        captchaDialog?.dismiss()
        captchaDialog = null
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // as? gives null under any other host activity, and then nothing is called.
        if (!resultDelivered) (activity as? ForgotPasswordActivity)?.finishIfNoSheets()
    }

    /**
     * A field missing from the map reads as null, so a call also clears the errors of fields it
     * does not name.
     */
    fun showErrors(errors: Map<CredentialField, String?>) {
        binding.apply {
            showError(etEmail, tvErrorEmail, errors[CredentialField.EMAIL])
            showError(etCode, tvErrorCode, errors[CredentialField.CODE])
            showError(etPassword, tvErrorPassword, errors[CredentialField.PASSWORD])
            showError(etConfirmPassword, tvErrorConfirm, errors[CredentialField.CONFIRM_PASSWORD])
        }
    }

    fun updateSubmitState() {
        val emailReady = !binding.etEmail.text.isNullOrBlank()
        // The code must have exactly six characters, so five or seven keep Done disabled.
        val codeReady = (binding.etCode.text?.length ?: 0) == 6
        val passwordReady = !binding.etPassword.text.isNullOrBlank() && !binding.etConfirmPassword.text.isNullOrBlank()
        // Example: the email is filled, the code has 6 characters and both passwords are filled,
        // yet loading true still leaves Done disabled.
        binding.btnDone.isEnabled = emailReady && codeReady && passwordReady && !viewModel.stateReader.value.loading
    }

    companion object {
        private const val ARG_EMAIL = "extra_email"

        @JvmStatic
        fun submit(dialog: ForgotPasswordEmailDialog) {
            // All four fields are sent together as nullable strings. No check is made here, and
            // the Done button's enabled state is the only gate shown.
            val binding = dialog.binding
            dialog.viewModel.resetPassword(
                SaveRequestInput(
                    binding.etEmail.text?.toString(),
                    binding.etCode.text?.toString(),
                    binding.etPassword.text?.toString(),
                    binding.etConfirmPassword.text?.toString(),
                )
            )
        }

        @JvmStatic
        fun showError(field: InputEditText, errorView: TextView, message: String?) {
            // A non-null message marks the field selected even when it is blank, while the error
            // text shows only for a non-blank message. Null clears both.
            field.isSelected = message != null
            errorView.text = message
            errorView.visibility = if (message == null || message.isBlank()) View.GONE else View.VISIBLE
        }
    }
}
