/*
 * Shows a dialog that the user can close only with one of its two buttons, not by back press or an
 * outside tap. The cancel button just dismisses it. The other button tries the system VPN settings
 * screen, falls back to the general settings screen, then dismisses. Every dismissal, by either
 * button, posts the "req_acc_conflict" result with dismissed=true to the parent fragment manager.
 * The binding is built and stored in createContentView, and setupViews reads it afterwards to
 * attach the click handler.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

/**
 * 冲突提示弹窗。
 *
 * - 取消：关闭弹窗
 * - 跳转：尝试打开系统 VPN 设置，失败时打开系统设置
 * - 关闭时通过 "req_acc_conflict" 回传 dismissed=true
 */
class AccConflictDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * onClick consults this first, and a click it refuses is dropped completely, including the
     * dismiss.
     */
    private val clickGuard = ClickGuard()

    /**
     * Assigned only in createContentView, so any read before the content view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogAccConflictBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding(inflater, container).also { binding = it }.root

    override fun isCancelableDialog() = false
    override fun shouldCancelOnOutsideTouch() = false
    override fun getThemeResId(): Int = R.style.CommonDialogStyle

    /**
     * The width is the screen width less 24dp on each side, with dp rounded to the nearest pixel:
     * at density 2.75 and width 1080, dp24 = (66 + 0.5).toInt() = 66, giving 1080 - 132 = 948.
     */
    override fun getDialogWidth(): Int {
        val dm = requireContext().resources.displayMetrics
        val dp24 = (24f * dm.density + 0.5f).toInt()
        return dm.widthPixels - dp24 * 2
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        binding.btnCancel.setOnClickListener(this)
        binding.btnOpenSettings.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (!clickGuard.allowClick()) return
        when (v.id) {
            R.id.btnCancel -> dismiss()
            R.id.btnOpenSettings -> {
                val intent = Intent(Settings.ACTION_VPN_SETTINGS)
                // runCatching turns a failed launch, such as ActivityNotFoundException, into
                // isSuccess == false, which triggers the fallback.
                val ok = runCatching { startActivity(intent) }.isSuccess
                // A failure of the fallback is also swallowed, and the dialog is dismissed either
                // way.
                if (!ok) runCatching { startActivity(Intent(Settings.ACTION_SETTINGS)) }
                dismiss()
            }
        }
    }

    /**
     * This runs for every dismissal path, so listeners get the same result whichever button closed
     * the dialog. runCatching keeps an IllegalStateException from parentFragmentManager, when the
     * fragment is detached, from escaping.
     */
    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        runCatching {
            parentFragmentManager.setFragmentResult(
                "req_acc_conflict",
                Bundle().apply { putBoolean("dismissed", true) }
            )
        }
    }

    /**
     * All four TextViews must be present, but only the two buttons are kept in the binding; tvHint
     * and tvTitle are only checked for existence.
     */
    fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogAccConflictBinding {
        val view = inflater.inflate(R.layout.dialog_acc_conflict, container, false)
        // Id of the first required child that is missing, for the error message
        var missingId = R.id.btnCancel
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, R.id.btnCancel)
        if (btnCancel != null) {
            missingId = R.id.btnOpenSettings
            val btnOpenSettings = ViewBindings.findChildViewById<TextView>(view, R.id.btnOpenSettings)
            if (btnOpenSettings != null) {
                missingId = R.id.tvHint
                if (ViewBindings.findChildViewById<TextView>(view, R.id.tvHint) != null) {
                    missingId = R.id.tvTitle
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle) != null) {
                        return DialogAccConflictBinding(view as ConstraintLayout, btnCancel, btnOpenSettings)
                    }
                }
            }
        }
        // Reached only when a lookup failed, and it reports the id recorded just before that
        // lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
