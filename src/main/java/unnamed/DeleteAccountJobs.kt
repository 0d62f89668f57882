package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.settings.DeleteAccountVerifyActivity
import kotlinx.coroutines.launch

/*
 * The delete-account code screen's parts: the cases of the merged DispatchRunnable (6),
 * DialogAction (2), VerifyCompletionListener (13), VerifyLayoutChangeListener (1),
 * ResendCountdownTimer (the delete screen's type) it uses, and the missing
 * DeleteVerifyClickListener (its delete button runs CoroutineActionLambda case 4).
 */

/**
 * Sends the deletion code to the account's address behind the slide captcha (DispatchRunnable
 * case 6 with DialogAction 2): a sent code starts the resend countdown.
 */
class DeleteCodeSendTask(private val activity: DeleteAccountVerifyActivity) : Runnable {
    override fun run() {
        activity.loadingDialog?.dismiss()
        activity.loadingDialog = DialogFactory.showSecurityVerifyDialog(
            activity,
            ScopeLauncher(activity.lifecycleScope),
            SendCodeAction(activity, activity.userEmail, "delete_account") { seconds -> startCountdown(seconds) },
            activity.getDrawable(R.drawable.common_default_loading)
        )
    }

    /** The resend button waits out the server's retryAfter (ResendCountdownTimer, the delete screen's type). */
    private fun startCountdown(seconds: Int) {
        activity.countDownTimer?.cancel()
        activity.countDownTimer = ResendCountdownTimer(seconds * 1000L, activity, 1).start()
    }
}

/** A full code (VerifyCompletionListener kind 13): kept for the delete button, which it enables. */
class DeleteCodeCompleteListener(private val activity: DeleteAccountVerifyActivity) : CompletionListener {
    override fun onComplete(code: String) {
        activity.verificationCode = code
        val binding = activity.binding as DeleteAccountVerifyBinding
        binding.tvCodeError.visibility = View.GONE
        binding.btnDelete.isEnabled = code.length == 6
    }
}

/** Lines the code's error up under the second cell once laid out (VerifyLayoutChangeListener kind 1). */
class CodeErrorAlignListener(private val activity: DeleteAccountVerifyActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        v.removeOnLayoutChangeListener(this)
        val binding = activity.binding as DeleteAccountVerifyBinding? ?: return
        binding.verifyCode.getChildAt(1)?.let { binding.tvCodeError.translationX = it.left.toFloat() }
    }
}

/** The code screen's buttons: 0 deletes the account with the code, 1 sends a new code. */
class DeleteVerifyClickListener(private val activity: DeleteAccountVerifyActivity, private val kind: Int) : View.OnClickListener {
    private val gate = ClickGuard()

    override fun onClick(v: View) {
        if (!gate.allowClick()) return
        if (kind == 0) {
            if (activity.verificationCode.length == 6) {
                activity.lifecycleScope.launch { CoroutineActionLambda(4, activity)(this) }
            }
        } else {
            DeleteCodeSendTask(activity).run()
        }
    }
}
