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
import com.at.welnonix.mine.widget.ClickThroughShapeButton
import com.at.welnonix.mine.widget.InputEditText
import com.at.arknetprod2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registration form shown as a full-screen bottom sheet. It sends the entered fields to
 * RegisterViewModel and shows that model's loading state, messages and per-field errors.
 */
class ServiceProvider : ViewModelBaseFragment<MemberFormBinding, RegisterViewModel>() {

    override val viewModelClass: Class<RegisterViewModel> = RegisterViewModel::class.java

    private var loadingDialog: Dialog? = null
    private var pendingJob: Job? = null

    override fun getTheme(): Int = R.style.MineAuthBottomSheet

    // ── 创建视图 ──
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MemberFormBinding {
        val view = inflater.inflate(R.layout.fragment_register, container, false)
        // Looks up every required child; the first missing one is reported by its id.
        var id = R.id.btnNext
        run {
            val btnNext = ViewLookup.findById(view, id) as ClickThroughShapeButton? ?: return@run
            id = R.id.btnSendCode
            val btnSendCode = ViewLookup.findById(view, id) as TextView? ?: return@run
            id = R.id.codeRow
            val codeRow = ViewLookup.findById(view, id) as FrameLayout? ?: return@run
            id = R.id.etCode
            val etCode = ViewLookup.findById(view, id) as InputEditText? ?: return@run
            id = R.id.etEmail
            val etEmail = ViewLookup.findById(view, id) as InputEditText? ?: return@run
            id = R.id.etInviteCode
            val etInviteCode = ViewLookup.findById(view, id) as InputEditText? ?: return@run
            id = R.id.etPassword
            val etPassword = ViewLookup.findById(view, id) as InputEditText? ?: return@run
            id = R.id.etUsername
            val etUsername = ViewLookup.findById(view, id) as InputEditText? ?: return@run
            id = R.id.iv_register_check
            val ivRegisterCheck = ViewLookup.findById(view, id) as ImageView? ?: return@run
            id = R.id.layoutAgreement
            // Only checked to exist. It is not passed to the binding.
            ViewLookup.findById(view, id) as LinearLayout? ?: return@run
            id = R.id.progressBar
            val progressBar = ViewLookup.findById(view, id) as ProgressBar? ?: return@run
            id = R.id.tvAgreement
            val tvAgreement = ViewLookup.findById(view, id) as TextView? ?: return@run
            id = R.id.tvErrorCode
            val tvErrorCode = ViewLookup.findById(view, id) as TextView? ?: return@run
            id = R.id.tvErrorEmail
            val tvErrorEmail = ViewLookup.findById(view, id) as TextView? ?: return@run
            id = R.id.tvErrorInvite
            val tvErrorInvite = ViewLookup.findById(view, id) as TextView? ?: return@run
            id = R.id.tvErrorPassword
            val tvErrorPassword = ViewLookup.findById(view, id) as TextView? ?: return@run
            id = R.id.tvErrorUsername
            val tvErrorUsername = ViewLookup.findById(view, id) as TextView? ?: return@run
            id = R.id.tvLogin
            val tvLogin = ViewLookup.findById(view, id) as TextView? ?: return@run
            id = R.id.tvWelcome
            val tvWelcome = ViewLookup.findById(view, id) as TextView? ?: return@run
            // The layout root must be a LinearLayout, or this cast throws ClassCastException.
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
        // Reached only when a lookup above returned null. In that case id holds the missing view's
        // id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onSheetReady() {
        // These collectors run in the view lifecycle scope, so they stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collect { showLoading(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.message.collect {
                    message -> ToastKit.show(requireContext(), message)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.fieldErrors.collect {
                    errors ->
                updateFieldErrors(errors)
                // The submit state is recomputed after each error update.
                updateSubmitEnabled()
            }
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) = with(binding) {
        // With email verification off, the code input and its send button are hidden. Their text
        // is still read in submitForm.
        if (!MineServiceLocator.get().registrationEmailVerificationEnabled) {
            codeRow.visibility = View.GONE
            etCode.visibility = View.GONE
            btnSendCode.visibility = View.GONE
        }
        // When invites are required, the hint says so.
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
        AppUtils.setLinkText(
            requireContext(),
            tvAgreement,
            getString(
                R.string.mine_register_agreement_hint,
                getString(R.string.mine_user_agreement),
                getString(R.string.mine_privacy_policy)
            ),
            getString(R.string.mine_user_agreement) to AgreementType.USER_AGREEMENT,
            getString(R.string.mine_privacy_policy) to AgreementType.PRIVACY_POLICY
        )

        btnNext.setOnClickListener(
            ClickActionListener(binding, this@ServiceProvider)
        )

        etInviteCode.addTextChangedListener(RegisterTextWatcher())
        // Sets the first enabled state before any fieldErrors value arrives.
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
        CommonUtils.clearSheetBackground(this)
    }

    /**
     * Cancels the job and drops the dialog so neither outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendingJob?.cancel()
        pendingJob = null
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showLoading(show: Boolean) {
        // Any earlier dialog is dismissed first, so at most one is held.
        loadingDialog?.dismiss()
        loadingDialog = DialogFactory.createLoading(
            requireActivity(),
            { viewModel.clearCancelLoading() },
            { if (show) viewModel.setLoading(false) },
            requireContext().getDrawable(R.drawable.common_default_loading),
        )
    }

    /**
     * A key missing from the map reads as null, which clears that field's error.
     */
    private fun updateFieldErrors(map: Map<FieldKey, String?>) = with(binding) {
        showFieldError(etUsername, tvErrorUsername, map[FieldKey.USERNAME])
        showFieldError(etEmail, tvErrorEmail, map[FieldKey.EMAIL])
        showFieldError(etCode, tvErrorCode, map[FieldKey.CODE])
        showFieldError(etPassword, tvErrorPassword, map[FieldKey.PASSWORD])
        showFieldError(etInviteCode, tvErrorInvite, map[FieldKey.INVITE])
    }

    private fun updateSubmitEnabled() = with(binding) {
        // Submit stays disabled while the progress bar is visible.
        btnNext.isEnabled = progressBar.visibility != View.VISIBLE
    }

    override val sheetMode: SheetMode = SheetMode.FULL

    companion object {
        // ── 工具 ──
        private fun InputEditText.text() = this.text?.toString()

        private fun showFieldError(input: InputEditText, label: TextView, msg: String?) {
            // Any non-null message marks the input, but the label is shown only for non-blank
            // text. For example, "" selects the input and keeps the label hidden.
            input.isSelected = msg != null
            label.text = msg
            label.visibility = if (msg.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    private fun submitForm() = with(binding) {
        // The argument order is email, username, password, code, invite. A null Editable gives a
        // null value.
        viewModel.dispatch(
            RegisterIntent(
                etEmail.text(),
                etUsername.text(),
                etPassword.text(),
                etCode.text(),
                etInviteCode.text(),
            )
        )
    }
}
