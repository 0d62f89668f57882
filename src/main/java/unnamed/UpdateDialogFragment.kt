/*
 * Shows an in-app update prompt built from fragment arguments: a download URL, a force flag, an
 * optional APK hash, a version name and a changelog. It also drives an APK download through
 * UpdateViewModel. setupViews reads the arguments, normalizes the changelog and then calls
 * updateDownloadState. updateDownloadState renders the button text, the close icon and
 * cancelability from isDownloading, downloadProgress and forceUpdate. A click on update runs
 * startDownload, which picks a cache file and hands a DownloadRequest to the view model. Whether a
 * download is running comes from the view model's syncJob, and the percent survives recreation
 * through the saved-state bundle.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import com.at.arknetprod2.R
import java.io.File

/**
 * 应用内更新对话框，支持强制更新、下载进度显示
 */
class UpdateDialogFragment : ViewBindingFragment<UpdateDialogBinding>(), View.OnClickListener {

    /**
     * CHANGELOG_LINE_PATTERN accepts digits, then '.', '、' or '．', optional spaces and at least
     * one more character. "1. Faster start" is kept as is, while "Faster start" does not match and
     * later gets a "- " prefix.
     */
    companion object {
        /**
         * 匹配以序号开头的更新说明行，如 1. 2、 3．
         */
        @JvmField
        val CHANGELOG_LINE_PATTERN = Regex("^\\d+[.、．]\\s*.+")
    }

    val clickThrottle = ClickGuard()
    /**
     * The view model is created lazily through a factory that takes the application, so
     * requireActivity is only called on first access to viewModel.value. It is scoped to this
     * fragment.
     */
    val viewModel = lazy {
        ViewModelProvider(this, viewModelFactory { initializer { UpdateViewModel(requireActivity().application) } })[UpdateViewModel::class.java]
    }

    /**
     * downloadUrl stays empty until setupViews fills it from "key_data". startDownload derives the
     * file name from it.
     */
    var downloadUrl: String = ""
    /**
     * When forceUpdate is set, the close icon stays hidden and the dialog never becomes
     * cancelable.
     */
    var forceUpdate = false
    var apkHash: String? = null
    var changelog = ""
    var isDownloading = false
    /**
     * A value of -1 means no known percent, so the button shows the generic in-progress text
     * instead of a number.
     */
    var downloadProgress = -1
    var apkFile: File? = null

    override fun getThemeResId(): Int = R.style.CommonDialogStyle

    override fun getDialogWidth(): Int = -1

    override fun isCancelableDialog(): Boolean {
        // A missing arguments bundle counts as not forced. The dialog is cancelable only when it
        // is not forced and no download is running.
        val args = arguments
        return (args == null || !args.getBoolean("key_data_4")) && isDownloading.not()
    }

    override fun shouldCancelOnOutsideTouch(): Boolean = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UpdateDialogBinding {
        val view = inflater.inflate(R.layout.update_dialog, container, false)
        // missingId always holds the ID being checked, so the exception below names the first view
        // that is absent. changelogContainer and updateCard are only checked for presence and are
        // not passed to the binding.
        var missingId = R.id.btn_update
        val btnUpdate = ViewBindings.findChildViewById<View>(view, R.id.btn_update) as AppCompatTextView?
        if (btnUpdate != null) {
            missingId = R.id.changelogContainer
            if (ViewBindings.findChildViewById<View>(view, R.id.changelogContainer) as FrameLayout? != null) {
                missingId = R.id.changelogScroll
                val changelogScroll = ViewBindings.findChildViewById<View>(view, R.id.changelogScroll) as ScrollView?
                if (changelogScroll != null) {
                    missingId = R.id.iv_close
                    val ivClose = ViewBindings.findChildViewById<View>(view, R.id.iv_close) as AppCompatImageButton?
                    if (ivClose != null) {
                        missingId = R.id.tv_title
                        val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tv_title) as TextView?
                        if (tvTitle != null) {
                            missingId = R.id.tv_update_info
                            val tvUpdateInfo = ViewBindings.findChildViewById<View>(view, R.id.tv_update_info) as TextView?
                            if (tvUpdateInfo != null) {
                                missingId = R.id.updateCard
                                if (ViewBindings.findChildViewById<View>(view, R.id.updateCard) as FrameLayout? != null) {
                                    return UpdateDialogBinding(
                                        view as ConstraintLayout, btnUpdate, changelogScroll, ivClose, tvTitle, tvUpdateInfo
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached when any one of the seven lookups returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // "key_data", "key_data_2" and "key_data_3" must be present, or the !! throws. "apk_hash"
        // is optional.
        downloadUrl = args.getString("key_data")!!
        forceUpdate = args.getBoolean("key_data_4")
        apkHash = args.getString("apk_hash") // 可能为 null
        val versionName = args.getString("key_data_2")!!
        val changelog = args.getString("key_data_3")!!

        // For " v1.2.3 ": trimming gives "v1.2.3", stripping gives "1.2.3", and the result is
        // "V1.2.3". A blank name becomes "-" and stays unprefixed.
        val display = versionName.trim().removePrefix("V").removePrefix("v").ifBlank { "-" }
            .let { if (it != "-") "V$it" else it }
        val versionText = getString(R.string.xupdate_dialog_version, display)

        // The local changelog shadows the property, so the property is named explicitly. For " 1.
        // Faster\n\nbug fixes" the result is "1. Faster\n- bug fixes".
        this@UpdateDialogFragment.changelog =
            changelog.lineSequence().map(String::trim).filter(String::isNotEmpty)
                .map { line -> line.takeIf(CHANGELOG_LINE_PATTERN::matches) ?: ("- $line") }
                .joinToString("\n")
        // Reading the view model's job lets a recreated dialog show a download that is still
        // running.
        isDownloading = viewModel.value.syncJob?.isActive == true
        // The percent is restored from onSaveInstanceState. It is -1 on a fresh start.
        downloadProgress = savedInstanceState?.getInt("download_progress", -1) ?: -1

        val binding = binding!!

        binding.ivClose.setOnClickListener(this)
        binding.tvTitle.text = SpannableString(versionText).apply {
            // Only the first occurrence of the display text inside the formatted title gets the
            // version color.
            val startIndex = versionText.indexOf(display)
            setSpan(ForegroundColorSpan(requireActivity().getColor(R.color.xupdate_dialog_version)), startIndex, startIndex + display.length, 33)
        }
        binding.tvUpdateInfo.text = this@UpdateDialogFragment.changelog
        // On every relayout of the changelog scroll, the window is reset to full width and wrapped
        // height, so the dialog's height follows its content.
        binding.changelogScroll.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> dialog?.window?.setLayout(-1, -2) }
        binding.btnUpdate.setOnClickListener(this)
        updateDownloadState(isDownloading, downloadProgress)
    }

    override fun onClick(v: View) {
        // Clicks that ClickGuard rejects are dropped before any action.
        if (clickThrottle.allowClick().not()) return
        when (v.id) {
            R.id.iv_close -> {
                // This mirrors the hidden close icon, so a forced or running update cannot be
                // dismissed by this path.
                if (forceUpdate.not() && isDownloading.not()) dismiss()
            }
            R.id.btn_update -> {
                if (isDownloading.not()) startDownload()
            }
        }
    }

    private fun startDownload() {
        val fileName = downloadUrl.substringAfterLast('/', downloadUrl).ifEmpty { "update.apk" }
        // When the external cache directory is unavailable, the internal cache directory is used
        // instead.
        val cacheDir = requireActivity().getExternalCacheDir() ?: requireActivity().cacheDir
        apkFile = File(cacheDir, fileName)
        // The UI switches to downloading with progress -1 before the request is sent. This
        // disables the button immediately and shows the generic in-progress text.
        updateDownloadState(true)
        viewModel.value.download(DownloadRequest(downloadUrl, cacheDir.getAbsolutePath(), fileName, apkHash))
    }

    /**
     * This is the single place where the state fields and the widgets are synced. It needs a live
     * binding because of the !!. With downloading true and progress 42, the button shows the
     * percent string. With false and showRetry true, it shows the retry label, and the failure
     * message replaces the changelog.
     */
    fun updateDownloadState(downloading: Boolean, progress: Int = -1, showRetry: Boolean = false) {
        isDownloading = downloading
        downloadProgress = progress
        // Cancelability is recomputed on every state change, so finishing a download re-enables
        // cancel unless the update is forced.
        setCancelable(forceUpdate.not() && downloading.not())
        dialog?.setCanceledOnTouchOutside(false)
        val binding = binding!!
        val updateTv = binding.btnUpdate
        binding.ivClose.visibility = if (forceUpdate || downloading) View.GONE else View.VISIBLE
        updateTv.isEnabled = !downloading
        updateTv.text = when {
            downloading && progress >= 0 -> getString(R.string.xupdate_downloading_percent, progress)
            downloading -> getString(R.string.xupdate_download_in_progress)
            showRetry -> getString(R.string.xupdate_download_retry)
            else -> getString(R.string.xupdate_lab_update)
        }
        val displayText = if (showRetry) getString(R.string.xupdate_dialog_download_failed) else changelog
        binding.tvUpdateInfo.text = displayText
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This bundle value is what setupViews reads back as downloadProgress.
        outState.putInt("download_progress", downloadProgress)
        super.onSaveInstanceState(outState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The dismissal is posted with an empty bundle. runCatching swallows the
        // IllegalStateException that parentFragmentManager throws once the fragment is no longer
        // attached to a manager.
        runCatching { parentFragmentManager.setFragmentResult("update_result_dismissed", Bundle.EMPTY) }
    }

    /**
     * The window settings are applied here because the dialog's window exists by onStart: a
     * transparent background, a 0.2 dim, full width and wrapped height.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { dlg ->
            dlg.setCanceledOnTouchOutside(false)
            dlg.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.2f)
                setLayout(-1, -2)
            }
        }
    }

    override fun onDialogReady() {
        // The observer runs in the view lifecycle scope, so it is cancelled when the dialog's view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { DownloadStateObserver(this@UpdateDialogFragment).observe() }
    }
}
