package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import com.at.arknetprod2.R
import com.at.welnonix.mine.entity.auth.ChangePasswordRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.settings.ChangeEmailActivity
import com.at.welnonix.mine.ui.settings.ChangePasswordActivity
import com.at.welnonix.mine.ui.settings.ChangePasswordAuthActivity
import com.at.welnonix.mine.ui.settings.ChangePasswordEmailActivity
import com.at.welnonix.mine.ui.settings.DeleteAccountActivity
import com.at.welnonix.mine.ui.settings.DeleteAccountVerifyActivity
import com.at.welnonix.mine.ui.settings.SecurityQuestionActivity
import kotlinx.coroutines.CoroutineScope

/*
 * The account security screens' listeners and requests (the notes' missing listeners, and the
 * cases of the merged SuspendBlock, ClickListener and MultiCallback that these
 * screens use, written here until those files compile).
 */

private fun View.open(screen: Class<*>) {
    context.startActivity(Intent(context, screen))
}

/** Account security's e-mail row: the change e-mail screen. */
object ItemEmailClickListener : View.OnClickListener {
    override fun onClick(v: View) = v.open(ChangeEmailActivity::class.java)
}

/** Account security's password row: the choice between the two ways to change the password. */
object ItemPasswordClickListener : View.OnClickListener {
    override fun onClick(v: View) = v.open(ChangePasswordAuthActivity::class.java)
}

/** Account security's security-question row. */
object ItemSecurityQuestionClickListener : View.OnClickListener {
    override fun onClick(v: View) = v.open(SecurityQuestionActivity::class.java)
}

/** Account security's delete-account row. */
object ItemDeleteAccountClickListener : View.OnClickListener {
    override fun onClick(v: View) = v.open(DeleteAccountActivity::class.java)
}

/** Change password with a code sent to the account's e-mail. */
object EmailVerifyClickListener : View.OnClickListener {
    override fun onClick(v: View) = v.open(ChangePasswordEmailActivity::class.java)
}

/** Change password with the old password. */
object OldPasswordVerifyClickListener : View.OnClickListener {
    override fun onClick(v: View) = v.open(ChangePasswordActivity::class.java)
}

/**
 * The change-password request (SuspendBlock kind 2): on success a toast and the screen closes;
 * a refusal goes to the field its code names (ChangePasswordActivity.showServerError).
 */
class ChangePasswordBlock(
    private val oldPassword: Any?,
    private val newPassword: Any?,
    private val activity: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val screen = activity as ChangePasswordActivity
        try {
            val response = apiService().changePassword(ChangePasswordRequest(oldPassword as String, newPassword as String))
            if (response.isOk()) {
                ContinuationUtils.showToast(screen.getString(R.string.mine_change_password_success))
                screen.finish()
            } else {
                screen.showServerError(response.msg, response.code)
            }
        } catch (e: Exception) {
            screen.showServerError(e.message, null)
        }
    }
}

/**
 * The security-question screen's clicks (the screen's ClickListener(this, tag)): tag 0 saves,
 * tags 1 to 3 open the picker for question 1 to 3. There is no endpoint for the questions, so
 * saving only closes the screen.
 */
class SecurityQuestionClickListener(private val activity: SecurityQuestionActivity, private val tag: Int) : View.OnClickListener {
    private val gate = ClickGuard()

    override fun onClick(v: View) {
        if (!gate.allowClick()) return
        if (tag == 0) {
            activity.finish()
        } else {
            SecurityQuestionActivity.openQuestionPicker(activity, tag - 1)
        }
    }
}

/**
 * The picker's result on the security-question screen (ActionDispatcher kind 11, whose logic is
 * MultiCallback.onFragmentResult): the picked question fills its slot and its view.
 */
class QuestionPickResultListener(private val target: SecurityQuestionActivity) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val index = bundle.getInt("target_index", -1)
        val question = bundle.getString("question")
        // -1 marks a missing index. The result is ignored unless a question is present and the
        // index is within 0 until questions.size.
        if (question != null && index >= 0) {
            val questions = target.selectedQuestions
            if (index < questions.size) {
                questions[index] = question
                target.getQuestionView(index).setText(question)
            }
        }
    }
}

/**
 * A row of the question picker: a question another slot holds cannot be picked; any other one
 * goes back to the screen as "security_question_picker_result" and the sheet closes.
 */
class QuestionClickListener(
    private val unavailable: List<String>,
    private val title: String,
    @Suppress("unused") private val isCurrent: Boolean,
    private val sheet: SecurityQuestionPickerSheet,
    private val targetIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (title in unavailable) return
        val result = Bundle()
        result.putInt("target_index", targetIndex)
        result.putString("question", title)
        sheet.parentFragmentManager.setFragmentResult("security_question_picker_result", result)
        sheet.dismiss()
    }
}

/**
 * The delete-account screen's buttons: 0 ticks or unticks the agreement (confirm follows it),
 * 1 goes on to the code screen, 2 cancels.
 */
class DeleteAccountClickListener(private val activity: DeleteAccountActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val binding = activity.binding as DeleteAccountBinding
        when (kind) {
            0 -> {
                binding.ivCheck.isSelected = !binding.ivCheck.isSelected
                binding.btnConfirm.isEnabled = binding.ivCheck.isSelected
            }
            1 -> if (binding.ivCheck.isSelected) v.open(DeleteAccountVerifyActivity::class.java)
            else -> activity.finish()
        }
    }
}
