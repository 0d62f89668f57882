/*
 * Non-cancelable dialog telling the user that the server cannot be reached. It shows a channel
 * website address and offers to copy it, open a Telegram group or close. getWebsiteUrl is read
 * once to fill the view and again at copy time, so if the address changes in between, the newer
 * one is copied. Every button passes through clickGuard first, and closing the dialog posts a
 * fragment result to the parent fragment manager.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

/**
 * Dialog explaining that the server is unavailable
 * and guiding the user to the channel website or Telegram group.
 */
class ServerUnavailableDialog : ViewBindingFragment<DialogServerUnavailableBinding>(), View.OnClickListener {

    /**
     * Shared by all three buttons, and a click it refuses does nothing.
     */
    val clickGuard = ClickGuard()

    companion object {
        @JvmStatic
        fun getWebsiteUrl(): String {
            val config = MineServiceLocator.getService().channelWebsiteUrl.value ?: ""
            if (!config.isBlank()) {
                return config
            }

            val cached = InitializationCache.channelWebsiteUrlFlow.value as String? ?: ""
            if (!cached.isBlank()) {
                return cached
            }

            return ""
        }
    }

    override fun getDialogWidth(): Int
        {
            val displayMetrics = requireContext().resources.displayMetrics
            // The 24dp margin is rounded to pixels: at density 3.0, 72.5 becomes 72 px, so a 1080
            // px screen gives a 936 px wide dialog.
            val margin = (displayMetrics.density * 24.0f + 0.5f).toInt()
            return displayMetrics.widthPixels - margin * 2
        }

    override fun getThemeResId(): Int = R.style.CommonDialogStyle

    // Neither cancelable nor closed by an outside touch (the base class once tested for this class).
    override fun isCancelableDialog(): Boolean = false

    override fun shouldCancelOnOutsideTouch(): Boolean = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            // The parent listens under this key. The try swallows any throwable, such as
            // parentFragmentManager throwing when the fragment is no longer tied to a manager.
            parentFragmentManager.setFragmentResult("req_server_unavailable", Bundle().apply {
                putBoolean("dismissed", true)
            })
        } catch (e: Throwable) {
        }
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        // !! fails at once if setupViews runs without a binding.
        val binding = binding!!
        val websiteUrl = getWebsiteUrl()
        // A blank address shows placeholder text and hides the copy button, so copying is offered
        // only for a real address.
        binding.tvWebsiteUrl.text = websiteUrl.ifBlank { getString(R.string.server_unavailable_no_website) }
        binding.btnCopyWebsite.visibility = if (websiteUrl.isBlank()) View.GONE else View.VISIBLE
        binding.btnCopyWebsite.setOnClickListener(this)
        binding.btnContactUs.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (!clickGuard.allowClick()) return
        when (v.id) {
            R.id.btnCopyWebsite -> {
                handleCopyWebsite(getWebsiteUrl())
            }
            R.id.btnContactUs -> {
                // Only an exact true enables the group. A null or false flag skips the content and
                // shows the no-group toast.
                val isEnabled = InitializationCache.telegramEnabledFlow.value == true
                val raw = if (isEnabled) InitializationCache.telegramContentFlow.value as String? else null
                val tgUrl = raw.orEmpty().ifBlank { "" }
                if (tgUrl.isBlank()) {
                    snToast(R.string.server_unavailable_no_tg_group)
                    return
                }
                // openUrl reports failure by returning false, which shows the open-failure toast.
                if (!AppLauncherContinuation.openUrl(requireContext(), tgUrl)) {
                    snToast(R.string.server_unavailable_open_fail)
                }
            }
            R.id.btnConfirm -> {
                dismiss()
            }
        }
    }

    private fun handleCopyWebsite(url: String) {
        // runCatching covers the clipboard service lookup, the copy and the success toast. Any
        // failure among them shows the open-failure toast instead.
        val task = runCatching {
            val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("website", url))
            snToast(R.string.server_unavailable_copied)
        }
        task.onFailure {
            snToast(R.string.server_unavailable_open_fail)
        }
    }

    // ---- ViewBinding ----
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogServerUnavailableBinding {
        val view = inflater.inflate(R.layout.dialog_server_unavailable, container, false)
        var id = R.id.btnConfirm
        val btnConfirm = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnConfirm != null) {
            id = R.id.btnContactUs
            val btnContactUs = ViewBindings.findChildViewById<TextView>(view, id)
            if (btnContactUs != null) {
                id = R.id.btnCopyWebsite
                val btnCopyWebsite = ViewBindings.findChildViewById<TextView>(view, id)
                if (btnCopyWebsite != null) {
                    id = R.id.cardHint
                    // These views are only checked for presence. The binding keeps just the root,
                    // the three buttons and the address text.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                        id = R.id.cardWebsite
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                            id = R.id.tvHint1
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.tvHint2
                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                    id = R.id.tvTitle
                                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                        id = R.id.tvUrlHint
                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                            id = R.id.tvWebsiteUrl
                                            val tvWebsiteUrl = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (tvWebsiteUrl != null) {
                                                // The root must be a ConstraintLayout, or the cast
                                                // throws.
                                                return DialogServerUnavailableBinding(
                                                    view as ConstraintLayout,
                                                    btnConfirm,
                                                    btnContactUs,
                                                    btnCopyWebsite,
                                                    tvWebsiteUrl,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    private fun snToast(resId: Int) {
        Toast.makeText(requireContext(), getString(resId), Toast.LENGTH_SHORT).show()
    }
}
