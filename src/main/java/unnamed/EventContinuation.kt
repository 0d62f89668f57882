/*
 * Routes each value collected from a flow to one of four handlers, chosen by the label passed at
 * construction. The owner is cast to the type that label expects. Label 1 renders a log-upload
 * dialog's progress, success or failure. Label 2 turns a log-upload result into the view model's
 * upload state. Label 4 fills and locks the invite-code form. Label 5 hands login events to
 * LoginEvents. Label, owner and value must match: a wrong pairing throws ClassCastException at the
 * first cast, and an unknown label does nothing.
 */
package unnamed

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.ui.login.LoginActivity
import com.at.welnonix.mine.ui.password.ForgotPasswordActivity
import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity
import com.at.welnonix.mine.ui.settings.VersionUpdateActivity
import com.at.welnonix.nav.NavCatalogStore.NavCatalog
import com.at.welnonix.nav.ui.NavBrowseActivity
import com.at.arknetprod2.R
import com.kennyc.view.MultiStateView
import unnamed.RefreshState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * label picks the branch in emit and fixes the runtime types that owner and every emitted value
 * must have; owner is typed Any? so one collector class can serve dialogs, view models and
 * activities.
 */
class EventContinuation(
    val label: Int,
    val owner: Any?
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Labels other than 1, 2, 4 and 5 match no branch, so the value is dropped silently.
        when (label) {
            1 -> {
                val state = value as LogUploadState
                val dialog = owner as LogUploadDialog
                when (state) {
                    is LogUploadProgress -> {
                        val progress = state.percent
                        val binding = dialog.binding as LogUploadBinding
                        // The same percent drives both the progress bar and the formatted text, so
                        // the two always agree.
                        binding.npbProgress.progress = progress
                        binding.tvProgress.text = dialog.getString(R.string.mine_log_upload_progress_format, progress)
                    }

                    LogUploadSuccess -> {
                        ContinuationUtils.showToast(dialog.getString(R.string.mine_log_upload_success))
                        dialog.dismiss()
                        // The safe cast yields null for any other host or a detached dialog, so
                        // the follow-up coroutine only starts when the dialog sits on
                        // VersionUpdateActivity.
                        val host = dialog.activity as? VersionUpdateActivity
                        if (host != null) {
                            // The block runs in the activity's lifecycleScope, so it outlives the
                            // dismissed dialog and is cancelled only when the activity is
                            // destroyed.
                            host.lifecycleScope.launch(block = ActivityUpdateLambda(host, null, 3) as suspend CoroutineScope.() -> Unit)
                        }
                    }

                    is LogUploadFailure -> {
                        ContinuationUtils.showToast(state.message)
                        dialog.dismiss()
                    }
                }
            }

            2 -> {
                val result = value as LogUploadResult
                val viewModel = owner as LogUploadViewModel
                when (result) {
                    // Assigning the state value replaces the previous upload state; a failure
                    // keeps its message.
                    UploadSucceeded -> viewModel.uploadState.value = LogUploadSuccess
                    is UploadFailed -> viewModel.uploadState.value = LogUploadFailure(result.message)
                }
            }

            4 -> {
                val code = value as String
                val activity = owner as FriendInviteCodeActivity
                // A blank code leaves the form editable. A non-blank code is shown, input is
                // disabled and the confirm button is disabled and drawn at 40% opacity.
                if (!code.isBlank()) {
                    val binding = activity.binding as InviteCodeBinding
                    binding.etInviteCode.setText(code)
                    binding.etInviteCode.isEnabled = false
                    binding.btnConfirm.isEnabled = false
                    binding.btnConfirm.alpha = 0.4f
                    binding.tvTip.setText(R.string.mine_invite_code_bound_tip)
                }
            }

            5 -> {
                LoginEvents.handle(owner as LoginActivity, value as LoginEvent)
            }
        }
    }
}
