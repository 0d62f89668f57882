/*
 * A full-screen bottom-sheet registration form that inflates its layout by hand and talks to
 * RegisterViewModel through actions and two collected streams. Loading state from stateReader
 * drives the progress bar and, through updateSubmitEnabled, the submit button. One-off effects
 * show toasts, field errors, a security puzzle dialog or a resend countdown, or, on success, post
 * a fragment result and close the sheet. submitForm gathers the five text fields into one
 * RegisterInputChanged action. The countdown job and the puzzle dialog are kept in fields so
 * onDestroyView can cancel and dismiss them with the view.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.at.welnonix.mine.widget.ClickThroughShapeButton
import com.at.welnonix.mine.widget.InputEditText
import com.at.arknetprod2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ServiceProvider : ViewModelBaseFragment<MemberFormBinding, RegisterViewModel>() {

    override val viewModelClass: Class<RegisterViewModel> = RegisterViewModel::class.java

    private var loadingDialog: Dialog? = null
    /**
     * The running countdown coroutine. startCountdown cancels it before launching a new one, so
     * two countdowns never write the send button at once.
     */
    private var pendingJob: Job? = null
    /**
     * The open puzzle dialog. It is kept so a new RegisterCaptchaRequest replaces it rather than
     * stacking a second one, and so onDestroyView can dismiss it.
     */
    private var captchaDialog: Dialog? = null

    override fun getTheme(): Int = R.style.MineAuthBottomSheet

    // ── 创建视图 ──
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MemberFormBinding {
        // attachToRoot is false, so container only supplies layout params and the view comes back
        // unattached.
        val view = inflater.inflate(R.layout.fragment_register, container, false)
        // Looks up every required child; the first missing one is reported by its id.
        var id = R.id.btnNext
        // return@run leaves only this lambda, so a null lookup skips the constructor call and
        // falls through to the throw with id still naming that view. A view found with a different
        // class would make the cast throw ClassCastException instead.
        run {
            val btnNext = ViewBindings.findChildViewById<View>(view, id) as ClickThroughShapeButton? ?: return@run
            id = R.id.btnSendCode
            val btnSendCode = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.codeRow
            val codeRow = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: return@run
            id = R.id.etCode
            val etCode = ViewBindings.findChildViewById<View>(view, id) as InputEditText? ?: return@run
            id = R.id.etEmail
            val etEmail = ViewBindings.findChildViewById<View>(view, id) as InputEditText? ?: return@run
            id = R.id.etInviteCode
            val etInviteCode = ViewBindings.findChildViewById<View>(view, id) as InputEditText? ?: return@run
            id = R.id.etPassword
            val etPassword = ViewBindings.findChildViewById<View>(view, id) as InputEditText? ?: return@run
            id = R.id.etUsername
            val etUsername = ViewBindings.findChildViewById<View>(view, id) as InputEditText? ?: return@run
            id = R.id.iv_register_check
            val ivRegisterCheck = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.layoutAgreement
            // layoutAgreement is checked for presence only; the result is discarded and never
            // passed to MemberFormBinding.
            ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@run
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<View>(view, id) as ProgressBar? ?: return@run
            id = R.id.tvAgreement
            val tvAgreement = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.tvErrorCode
            val tvErrorCode = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.tvErrorEmail
            val tvErrorEmail = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.tvErrorInvite
            val tvErrorInvite = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.tvErrorPassword
            val tvErrorPassword = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.tvErrorUsername
            val tvErrorUsername = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.tvLogin
            val tvLogin = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.tvWelcome
            val tvWelcome = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            // The root must be a LinearLayout. The arguments must follow MemberFormBinding's
            // constructor order, and since most slots share a type, a swapped pair would still
            // compile.
            return MemberFormBinding(
                view as LinearLayout,
                btnNext,
                btnSendCode,
                codeRow,
                etCode,
                etEmail,
                etInviteCode,
                etPassword,
                etUsername,
                ivRegisterCheck,
                progressBar,
                tvAgreement,
                tvErrorCode,
                tvErrorEmail,
                tvErrorInvite,
                tvErrorPassword,
                tvErrorUsername,
                tvLogin,
                tvWelcome
            )
        }
        // Reached only after some lookup returned null. getResourceName turns the numeric id into
        // its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Both collectors run in the view lifecycle scope, so they are cancelled when the view is
     * destroyed.
     */
    override fun onSheetReady() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Every state emission re-applies the loading flag, which also recomputes whether
            // submit is enabled.
            viewModel.stateReader.collect { showLoading(it.loading) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effects.collect { event ->
                when (event) {
                    is RegisterToast -> ContinuationUtils.showToast(event.message)
                    is ShowFieldError -> {
                        // The cast is not checked at runtime against the key and value types;
                        // updateFieldErrors then reads the map by RegisterField keys.
                        @Suppress("UNCHECKED_CAST")
                        updateFieldErrors(event.errors as Map<RegisterField, String?>)
                        updateSubmitEnabled()
                    }
                    // The puzzle guards the send-code request, or the submit when no e-mail code is used.
                    is RegisterCaptchaRequest -> {
                        // Any earlier puzzle dialog is dismissed first, so at most one is ever
                        // shown.
                        captchaDialog?.dismiss()
                        // The handler receives true when e-mail verification is off, which is the
                        // case where the puzzle guards the submit rather than the send-code
                        // request.
                        captchaDialog = DialogFactory.showSecurityVerifyDialog(
                            requireContext(),
                            ScopeLauncher(viewLifecycleOwner.lifecycleScope),
                            SessionEventHandler(this@ServiceProvider, !MineServiceLocator.get().registrationEmailVerificationEnabled),
                            requireContext().getDrawable(R.drawable.common_default_loading),
                        )
                    }
                    is RegisterCountdown -> startCountdown(event.seconds)
                    is RegisterSuccess -> {
                        // The username is posted under the "register_result" key before dismiss,
                        // so a listener registered for that key on the parent fragment manager
                        // receives it.
                        parentFragmentManager.setFragmentResult("register_result", Bundle().apply { putString("username", event.username) })
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Feature flags decide which rows show. With e-mail verification off, the code row, the code
     * field and the send button are all GONE. With invite registration on, the invite hint
     * switches to its required wording.
     */
    override fun bindView(view: View, savedInstanceState: Bundle?) = with(binding) {
        if (!MineServiceLocator.get().registrationEmailVerificationEnabled) {
            codeRow.visibility = View.GONE
            etCode.visibility = View.GONE
            btnSendCode.visibility = View.GONE
        }
        if (MineServiceLocator.get().inviteRegistrationEnabled) {
            etInviteCode.hint = getString(R.string.mine_register_invite_code_hint_required)
        }
        tvWelcome.text = getString(R.string.mine_register_welcome, getString(R.string.app_name))

        ivRegisterCheck.setOnClickListener(
            RegisterClickListener(this@ServiceProvider, 2)
        )
        tvLogin.setOnClickListener(
            RegisterClickListener(this@ServiceProvider, 0)
        )
        btnSendCode.setOnClickListener(
            RegisterClickListener(this@ServiceProvider, 1)
        )
        // Joined when the legal documents (AppUtils.setLinkText, AgreementType) compile, which
        // make the two titles links:
        tvAgreement.text = getString(
                R.string.mine_register_agreement_hint,
                getString(R.string.mine_user_agreement),
                getString(R.string.mine_privacy_policy)
            )

        btnNext.setOnClickListener(
            ClickActionListener(binding, this@ServiceProvider)
        )

        etInviteCode.addTextChangedListener(RegisterTextWatcher())
        // Runs once at bind time, so the button starts in the right state before any loading
        // emission arrives.
        updateSubmitEnabled()
    }

    override fun onBehaviorReady(behavior: BottomSheetBehavior<*>) =
        CommonUtils.setupFullscreenSheet(
            this,
            behavior,
            resources.getDimensionPixelSize(R.dimen.mine_auth_sheet_top_offset)
        )

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog first, so the sheet's views exist when the background is
        // cleared.
        CommonUtils.clearSheetBackground(this)
    }

    /**
     * The countdown and dialogs are cancelled and dismissed with the view, since they use the
     * view-bound binding and context. The fields are nulled so a recreated view starts with none.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendingJob?.cancel()
        pendingJob = null
        captchaDialog?.dismiss()
        captchaDialog = null
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showLoading(show: Boolean) {
        // The loading dialog (DialogFactory.createLoading) is joined when it compiles; the
        // progress bar shows meanwhile.
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        // Submit follows the progress bar, so each loading change re-evaluates it.
        updateSubmitEnabled()
    }

    /** A code was sent: the send button counts down [seconds] before it may send again. */
    private fun startCountdown(seconds: Int) {
        pendingJob?.cancel()
        pendingJob = viewLifecycleOwner.lifecycleScope.launch {
            // Example with seconds = 3: ticks 3, 2 and 1 each disable the button and show the
            // remaining count, one second apart; then a tick of 0 is sent and the send label
            // returns. With seconds of 0 or less, the loop is skipped and the button is re-enabled
            // at once.
            for (left in seconds downTo 1) {
                viewModel.sendAction(RegisterCountdownTick(left))
                // The button is disabled on every tick, so one re-enabled elsewhere during the
                // countdown is disabled again within a second.
                binding.btnSendCode.isEnabled = false
                binding.btnSendCode.text = getString(R.string.mine_code_resend_countdown, left)
                // delay is cancellable, so cancelling pendingJob stops at the current tick and the
                // final reset below does not run.
                kotlinx.coroutines.delay(1000)
            }
            viewModel.sendAction(RegisterCountdownTick(0))
            binding.btnSendCode.isEnabled = true
            binding.btnSendCode.text = getString(R.string.mine_code_send)
        }
    }

    /**
     * A key missing from the map reads as null and clears that field's error, so every emission
     * sets all five fields.
     */
    private fun updateFieldErrors(map: Map<RegisterField, String?>) = with(binding) {
        showFieldError(etUsername, tvErrorUsername, map[RegisterField.USERNAME])
        showFieldError(etEmail, tvErrorEmail, map[RegisterField.EMAIL])
        showFieldError(etCode, tvErrorCode, map[RegisterField.CODE])
        showFieldError(etPassword, tvErrorPassword, map[RegisterField.PASSWORD])
        showFieldError(etInviteCode, tvErrorInvite, map[RegisterField.INVITE])
    }

    private fun updateSubmitEnabled() = with(binding) {
        // Enabled whenever the progress bar is not visible; field errors are not consulted.
        btnNext.isEnabled = progressBar.visibility != View.VISIBLE
    }

    override fun getSheetMode(): SheetMode = SheetMode.FULL_SCREEN

    companion object {
        // ── 工具 ──
        private fun InputEditText.text() = this.text?.toString()

        /**
         * isSelected marks the input whenever msg is non-null, even if blank, but the label shows
         * only for non-blank text. An empty string therefore selects the field with no visible
         * message.
         */
        private fun showFieldError(input: InputEditText, label: TextView, msg: String?) {
            input.isSelected = msg != null
            label.text = msg
            label.visibility = if (msg.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sends the current texts as email, username, password, code and invite. A hidden code field
     * still contributes whatever text it holds; a field with no Editable sends null.
     */
    fun submitForm() = with(binding) {
        viewModel.sendAction(
            RegisterInputChanged(
                etEmail.text(),
                etUsername.text(),
                etPassword.text(),
                etCode.text(),
                etInviteCode.text(),
            )
        )
    }
}
