package unnamed

import com.at.arknetprod2.R
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk

/**
 * The captcha dialog's callbacks, switched by kind. Kind 0: the guarded request's verdict on the
 * answer (success or error closes the dialog, a refused answer gives a new puzzle). Kind 1: loads
 * a puzzle into the dialog's view (CoroutineActionLambda case 11, here until that file compiles).
 */
class CaptchaCallback(private val dialog: CaptchaDialog, private val kind: Int) : (CaptchaResult) -> Unit {

    override fun invoke(result: CaptchaResult) {
        val dialog = this.dialog
        dialog.verifying = false
        when (result) {
            CaptchaResult.RetryCaptcha -> {
                // The controls come back and a new puzzle replaces the one that was refused.
                dialog.setCancelable(true)
                dialog.closeIcon?.isEnabled = true
                dialog.refreshIcon?.isEnabled = true
                dialog.slideView?.isEnabled = true
                dialog.slideView?.verifying = false
                ContinuationUtils.showToast(dialog.context.getString(R.string.mine_captcha_retry))
                dialog.resetCaptcha()
            }
            else -> if (dialog.isShowing) dialog.dismiss()
        }
    }

    /** CoroutineActionLambda case 11. */
    suspend fun load() {
        val callback = this
        try {
            val s = apiService().getCaptcha()
            // The result is null when the status is not ok or the data is null. An ok
            // status with null data yields null without a toast.
            val captcha = if (s.isOk() && s.data != null) {
                s.data!!.toCaptcha()
            } else null
            callback.onResult(captcha)
            if (!s.isOk()) ContinuationUtils.showToast(s.msg ?: "获取验证码失败")
        } catch (e: Exception) {
            // On an exception the callback gets null and the message, or the fixed
            // fallback, is shown.
            callback.onResult(null)
            ContinuationUtils.showToast(e.message ?: "获取验证码失败")
        }
    }

    /** The loaded puzzle goes into the view; without one the view stops loading and keeps its refresh. */
    fun onResult(captcha: CaptchaInfo?) {
        dialog.animating = false
        val view = dialog.slideView ?: return
        if (captcha != null) view.setCaptchaData(captcha) else view.setLoadingVisible(false)
    }
}
