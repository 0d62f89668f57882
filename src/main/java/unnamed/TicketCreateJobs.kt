package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.at.arknetprod2.R
import com.at.welnonix.mine.entity.ticket.TicketTypeItem
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import android.content.DialogInterface
import java.io.File
import java.util.Locale

/*
 * The ticket create screen's cases of the merged files that cannot compile yet: MultiStepCoroutine
 * (submitTicket, which CoroutineDispatchAdapter
 * runs behind ClickDispatcher 25's captcha), and ConfigHolder's image helpers.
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
     * The authority is the package name plus ".FileProvider" and has to match the declared
     * provider (ConfigHolder.fileUri).
     */
    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".FileProvider", file)

    /**
     * Grants the URI to every app that can handle image capture, so whichever camera the user
     * picks can write to it (ConfigHolder.grantCameraPermissions).
     */
    @JvmStatic
    fun grantWritePermission(activity: TicketCreateActivity, uri: Uri) {
        val packages = runCatching {
            activity.packageManager.queryIntentActivities(Intent("android.media.action.IMAGE_CAPTURE"), 0)
                .mapNotNull { it.activityInfo?.applicationInfo?.packageName }
        }.getOrDefault(emptyList()).toSet()
        for (packageName in packages) {
            try {
                activity.grantUriPermission(packageName, uri, 1 or 2)
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Turns paths into FileProvider URIs (ConfigHolder.prepareImageUris): blank paths, missing
     * files and content URIs that fail to copy are dropped; files outside the app's own folders are
     * copied into the cache's ticket_provider first.
     */
    @JvmStatic
    fun collectImages(context: Context, paths: List<String>): ArrayList<Uri> {
        val cache = context.externalCacheDir ?: context.cacheDir
        val files = paths.mapNotNull { path ->
            when {
                path.isBlank() -> null
                path.startsWith("content:") -> runCatching {
                    val dir = File(cache, "ticket_compress").apply { mkdirs() }
                    val copy = File.createTempFile("ticket_src_", "." + extensionOf(context, path), dir)
                    context.contentResolver.openInputStream(Uri.parse(path))?.use { input ->
                        copy.outputStream().use { input.copyTo(it) }
                        copy
                    }
                }.getOrNull()
                else -> File(path).takeIf { it.exists() }
            }
        }
        val appDirs = listOfNotNull(context.cacheDir, context.filesDir, context.externalCacheDir).map { it.canonicalFile }
        val uris = ArrayList<Uri>()
        for (source in files) {
            var canonical = source.canonicalFile
            // The trailing separator stops a sibling such as ".../cache2" from matching ".../cache".
            val inside = appDirs.any { canonical.path.startsWith(it.path + File.separator) }
            if (!inside) {
                val dir = File(cache, "ticket_provider").apply { mkdirs() }
                val extension = source.extension.ifBlank { "jpg" }
                canonical = File.createTempFile("ticket_", ".$extension", dir)
                source.inputStream().use { input -> canonical.outputStream().use { input.copyTo(it) } }
            }
            uris.add(getFileUri(context, canonical))
        }
        return uris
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

    private fun extensionOf(context: Context, uriString: String): String {
        val type = runCatching { context.contentResolver.getType(Uri.parse(uriString)) }.getOrNull()
        type?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }?.let { return it }
        return uriString.substringAfterLast('.', "").lowercase(Locale.ROOT).substringBefore('?').ifBlank { "jpg" }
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
