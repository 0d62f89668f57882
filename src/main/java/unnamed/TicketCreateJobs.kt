package unnamed

import android.content.Context
import com.at.arknetprod2.R
import com.at.welnonix.mine.entity.ticket.TicketTypeItem
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import android.content.DialogInterface

/*
 * The ticket create screen's cases of the merged files that cannot compile yet: MultiStepCoroutine
 * (submitTicket, which CoroutineDispatchAdapter runs behind ClickDispatcher 25's captcha), and
 * ConfigHolder's screenshot preview (bindFileEntries, which waits); ConfigHolder's other image
 * helpers are built.
 */
object TicketCreateJobs {

    /** The camera permission's answer (MultiCallback's onPermissionsGranted/Denied). */
    @JvmStatic
    fun onCameraPermission(activity: TicketCreateActivity, granted: Boolean) {
        if (granted) {
            activity.openCamera()
        } else {
            ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_camera_permission_denied))
        }
    }

    /**
     * Submits after the slide captcha (MultiStepCoroutine.submitTicket): creates the ticket, uploads
     * the screenshots and closes the screen; a failure re-enables the button.
     */
    suspend fun submitTicket(
        activity: TicketCreateActivity,
        ticketType: TicketTypeItem,
        description: String,
        captchaId: String,
        captchaAnswer: String,
        callback: (CaptchaResult) -> Unit,
    ) {
        val binding = activity.binding as TicketBinding
        // The flag and disabled button block a second submit while this one runs. They are
        // restored only on failure, because success finishes the activity.
        activity.isSubmitting = true
        binding.btnSubmit.isEnabled = false
        activity.dismissProgressDialog()
        val dialog = LoadingDialog(activity, activity.getString(R.string.mine_ticket_submitting))
        dialog.show()
        activity.progressDialog = dialog
        val screenshots = (activity.screenshotAdapter.data as ArrayList<*>).toList().map { it.toString() }
        val result = activity.repository.value.submitTicket(
            ticketType.type, ticketType.typeName, description, screenshots, captchaId, captchaAnswer, activity
        )
        result.onSuccess { submitResult ->
            activity.dismissProgressDialog()
            val imageError = submitResult.imageUploadError
            if (imageError != null && !imageError.isBlank()) {
                ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_submit_success_image_failed, imageError))
            } else {
                ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_submit_success))
            }
            callback(CaptchaResult.Success)
            activity.finish()
        }
        result.exceptionOrNull()?.let { error ->
            activity.dismissProgressDialog()
            activity.isSubmitting = false
            binding.btnSubmit.isEnabled = true
            val status = CommonUtils.classifyError(error)
            // RetryCaptcha gets no toast, but the callback still receives the status.
            if (status != CaptchaResult.RetryCaptcha) {
                ContinuationUtils.showToast(error.message ?: activity.getString(R.string.mine_common_error_unknown))
            }
            callback(status)
        }
    }

    /**
     * Previews the screenshots from [position] (ConfigHolder.bindFileEntries, through
     * PictureSelector's preview). Blank paths are dropped; with nothing left no preview opens.
     * Any failure while building or starting the preview is swallowed.
     */
    @JvmStatic
    fun openImagePreview(context: Context, paths: List<String>, position: Int) {
        val items = ArrayList(paths.filter { it.isNotBlank() }.map { LocalMedia.generateLocalMedia(context, it) })
        if (items.isEmpty()) return
        try {
            PictureSelector.create(context).openPreview().startActivityPreview(position.coerceIn(0, items.size - 1), false, items)
        } catch (ignored: Throwable) {
        }
    }
}

/** The delete confirmation's OK: the screenshot at [index] leaves the grid. */
class DeleteScreenshotListener(private val activity: TicketCreateActivity, private val index: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val adapter = activity.screenshotAdapter
        if (index in (adapter.data as ArrayList<*>).indices) {
            (adapter.data as ArrayList<*>).removeAt(index)
            adapter.notifyDataSetChanged()
        }
    }
}
