/*
 * Shows a non-cancelable dialog with the app icon and a progress bar while a log upload runs.
 * setupViews resets the progress to 0 and starts the upload in the view model's scope.
 * onDialogReady then collects state into the views while they are started, so the upload and the
 * collection have different lifetimes. createBinding supplies the views that both steps write to.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.at.welnonix.update.widget.NumberProgressBar
import com.at.arknetprod2.R
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch

class LogUploadDialog : ViewBindingFragment<LogUploadBinding>() {

    /**
     * Created on first access through SwitchTask; setupViews casts the value to
     * LogUploadViewModel, so the cast throws if it is any other type.
     */
    val viewModel = lazy(SwitchTask(9, this))

    override fun isCancelableDialog(): Boolean = false

    override fun getThemeResId(): Int = R.style.CommonDialogStyle

    /**
     * The width comes from a dimension resource, so it follows the device density rather than the
     * screen width.
     */
    override fun getDialogWidth(): Int =
        requireContext().resources.getDimensionPixelSize(R.dimen.dp_343)

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        try {
            val pm = requireContext().packageManager
            // A failure to load the icon is ignored, and ivLogo keeps its layout image.
            binding!!.ivLogo.setImageDrawable(pm.getApplicationIcon(requireContext().packageName))
        } catch (ignored: Throwable) {
        }

        // The label and bar start at 0 before any state arrives from the upload.
        binding!!.tvProgress.text = getString(R.string.mine_log_upload_progress_format, 0)
        binding!!.npbProgress.progress = 0

        val value = viewModel.value as LogUploadViewModel
        val context = requireContext()
        // The upload runs in the view model's scope, so it is tied to the view model's lifetime
        // and not to this view.
        // CoroutineDispatch kind 7
        value.viewModelScope.launch { value.upload(context) }
    }

    override fun onDialogReady() {
        // Collection runs in the view lifecycle scope and is cancelled when the dialog's view is
        // destroyed.
        // FlowCollectCoroutine kind 1: the state is collected while the view is started.
        viewLifecycleOwner.lifecycleScope.launch {
            FlowCollectCoroutine(this@LogUploadDialog).collectStarted()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LogUploadBinding {
        val root = inflater.inflate(R.layout.dialog_client_log_upload, container, false)
        // 记录当前查找的 id，缺失时用于报错
        var missingId = R.id.ivLogo
        val ivLogo = ViewBindings.findChildViewById<ImageView>(root, R.id.ivLogo)
        if (ivLogo != null) {
            missingId = R.id.npbProgress
            val npbProgress = ViewBindings.findChildViewById<NumberProgressBar>(root, R.id.npbProgress)
            if (npbProgress != null) {
                missingId = R.id.tvProgress
                val tvProgress = ViewBindings.findChildViewById<TextView>(root, R.id.tvProgress)
                if (tvProgress != null) {
                    missingId = R.id.tvTip
                    // tvTip must be present but is not kept in the binding.
                    if (ViewBindings.findChildViewById<TextView>(root, R.id.tvTip) != null) {
                        return LogUploadBinding(
                            root as LinearLayout,
                            ivLogo,
                            npbProgress,
                            tvProgress,
                        )
                    }
                }
            }
        }
        // missingId names the first view whose lookup failed, in the order ivLogo, npbProgress,
        // tvProgress, tvTip.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
}
