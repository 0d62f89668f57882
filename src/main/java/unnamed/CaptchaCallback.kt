package unnamed

import com.at.arknetprod2.R

/**
 * The captcha dialog's callbacks, switched by kind. Kind 0: the guarded request's verdict on the
 * answer (success or error closes the dialog, a refused answer gives a new puzzle). Kind 1: the
 * puzzle CoroutineActionLambda case 11 loads goes into the dialog's view ([onResult]).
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

    /** The loaded puzzle goes into the view; without one the view stops loading and keeps its refresh. */
    fun onResult(captcha: CaptchaInfo?) {
        dialog.animating = false
        val view = dialog.slideView ?: return
        if (captcha != null) view.setCaptchaData(captcha) else view.setLoadingVisible(false)
    }
}
