@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.at.welnonix.mine.ui.settings

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityUpdateLambda
import unnamed.ActivityVersionUpdateBinding
import unnamed.ApkDownloadResult
import unnamed.ApkFileHelper
import unnamed.ApkInstaller
import unnamed.BaseActivity2
import unnamed.ContinuationUtils
import unnamed.DownloadRequest
import unnamed.UpdateViewModel
import unnamed.VersionUpdateContinuation
import unnamed.VersionUploadCoroutine
import androidx.viewbinding.ViewBinding
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The settings' version page ("/mine/settings/version_update"): the installed version, then the
 * version check (VersionUploadCoroutine.checkVersion). A newer build shows its notes and an update
 * button that downloads it in the page (UpdateViewModel, resumable, hash checked), then hands it
 * to the installer; a file kept from an earlier download is verified first
 * (VersionUploadCoroutine.downloadAndInstall).
 */
class VersionUpdateActivity : BaseActivity2() {
    companion object {
        const val FLAG_NONE = 0

        /**
         * The install hand-off's outcome, read when the page comes back from the installer
         * (ActivityUpdateLambda kind 0) and after a log upload (kind 3): an installed build at or
         * past the offered one shows the page as up to date, else a kept download is offered for
         * install again. Compiled form of a suspend function: [continuation] is the caller's, or a
         * [VersionUpdateContinuation] coming back (sign bit set) with the installed build code.
         */
        @JvmStatic
        fun observeInstallStatus(activity: VersionUpdateActivity, continuation: Continuation<*>): Any? {
            val resumed = continuation as? VersionUpdateContinuation
            val installed: Any?
            if (resumed != null && resumed.resultFlags and Int.MIN_VALUE != 0) {
                resumed.resultFlags = resumed.resultFlags and Int.MAX_VALUE
                installed = Result<Any?>(resumed.result).getOrThrow()
            } else {
                @Suppress("UNCHECKED_CAST")
                val step = VersionUpdateContinuation(activity, continuation as Continuation<Any?>)
                val read: suspend () -> Any? = { withContext(Dispatchers.IO) { activity.installedBuildCode() } }
                installed = read.startCoroutineUninterceptedOrReturn(step)
                if (installed === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            activity.onInstallStatus(installed as Long)
            return Unit
        }
    }

    @JvmField var checkFailed = false
    @JvmField var isLatest = false
    @JvmField var versionName = ""
    @JvmField var updateInfo: String? = null
    @JvmField var downloadUrl = ""
    @JvmField var apkHash: String? = null
    @JvmField var buildCode = 0
    @JvmField var fileSize = 0L
    /** A kept file is being verified (downloadAndInstall); the button waits. */
    @JvmField var verifying = false
    @JvmField var isDownloading = false
    /** The verified APK, once downloaded. */
    @JvmField var downloadedFile: File? = null
    /** The APK went to the installer: the page reads the install's outcome when it resumes. */
    @JvmField var installHandedOff = false

    // DispatchingLambda's default case: a null versionName or a failed lookup both give "".
    val currentVersion by lazy {
        runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull().orEmpty()
    }

    private val views get() = binding as ActivityVersionUpdateBinding?

    override fun inflateBinding(): ViewBinding = ActivityVersionUpdateBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<*> = UpdateViewModel::class.java

    override fun initData(savedInstanceState: Bundle?) {
        titleBar.setTitle(getString(R.string.mine_settings_version))
        titleBar.addBackButton()
        val views = views!!
        views.tvVersion.text = getString(R.string.mine_version_current, currentVersion)
        views.btnUpdate.setOnClickListener { onUpdateClick() }
    }

    override fun setupViews() {
        // ActivityUpdateLambda kinds 1 and 2: the view model's state and its download events.
        lifecycleScope.launch(block = ActivityUpdateLambda(this, null, 1) as suspend CoroutineScope.() -> Unit)
        lifecycleScope.launch(block = ActivityUpdateLambda(this, null, 2) as suspend CoroutineScope.() -> Unit)
    }

    override fun loadData() {
        lifecycleScope.launch { VersionUploadCoroutine().checkVersion(this@VersionUpdateActivity) }
    }

    override fun onResume() {
        super.onResume()
        if (installHandedOff) {
            installHandedOff = false
            lifecycleScope.launch(block = ActivityUpdateLambda(this, null, 0) as suspend CoroutineScope.() -> Unit)
        }
    }

    fun showUpdateFound() {
        val views = views ?: return
        views.layoutContent.visibility = View.VISIBLE
        views.tvError.visibility = View.GONE
        views.tvStatus.text = getString(R.string.mine_version_found, versionName)
        val size = if (fileSize > 0) "\n" + getString(R.string.mine_version_size, Formatter.formatShortFileSize(this, fileSize)) else ""
        views.tvUpdateInfo.text = updateInfo.orEmpty() + size
        views.tvUpdateInfo.visibility = View.VISIBLE
        resetDownloadUi()
    }

    fun showLatest() {
        val views = views ?: return
        views.layoutContent.visibility = View.VISIBLE
        views.tvError.visibility = View.GONE
        views.tvStatus.setText(R.string.mine_version_latest)
        views.tvUpdateInfo.visibility = View.GONE
        views.progressBar.visibility = View.GONE
        views.tvProgress.visibility = View.GONE
        views.btnUpdate.visibility = View.GONE
    }

    /** The update button: install a verified download, verify a kept file, or download. */
    fun onUpdateClick() {
        if (isDownloading || verifying) return
        val kept = downloadedFile
        if (kept != null && kept.exists()) {
            installApk(kept)
            return
        }
        // The name comes from the URL's last path segment, as the update dialog names it.
        val fileName = downloadUrl.substringAfterLast('/', downloadUrl).ifEmpty { "update.apk" }
        val file = File(externalCacheDir ?: cacheDir, fileName)
        if (file.exists()) {
            verifying = true
            lifecycleScope.launch { VersionUploadCoroutine().downloadAndInstall(this@VersionUpdateActivity, file) }
        } else {
            startDownload(file)
        }
    }

    /** The file is whole and, when the version gives a hash, its SHA-256 matches. */
    fun verifyApkFile(file: File): Boolean {
        if (!file.isFile || file.length() == 0L) return false
        val hash = apkHash
        return hash.isNullOrBlank() || ApkFileHelper.verifyHash(file, hash)
    }

    /** Downloads (or resumes) the APK into [file] through the page's UpdateViewModel. */
    fun startDownload(file: File) {
        isDownloading = true
        downloadedFile = null
        val views = views ?: return
        views.btnUpdate.isEnabled = false
        views.progressBar.progress = 0
        views.progressBar.visibility = View.VISIBLE
        views.tvProgress.text = getString(R.string.mine_version_downloading_format, 0)
        views.tvProgress.visibility = View.VISIBLE
        (getViewModel() as UpdateViewModel).download(DownloadRequest(downloadUrl, file.parent!!, file.name, apkHash))
    }

    /** EventContinuation label 14's events: DownloadProgress from the progress, DownloadFinished as ApkDownloadResult. */
    suspend fun collectDownloadEvents(vm: UpdateViewModel) = coroutineScope {
        launch {
            // Progress after the end must not turn the page back to downloading.
            vm.progress.collect { if (isDownloading) onDownloadProgress(it) }
        }
        vm.effects.collect { if (it is ApkDownloadResult) onDownloadFinished(it) }
    }

    fun onDownloadProgress(progress: Int) {
        val views = views ?: return
        // A negative percent leaves the bar as it was, but the text still shows the value.
        if (progress >= 0) views.progressBar.progress = progress
        views.tvProgress.text = getString(R.string.mine_version_downloading_format, progress)
    }

    fun onDownloadFinished(event: ApkDownloadResult) {
        // Cleared on both outcomes, so a new download can start after a failure.
        isDownloading = false
        val r = event.file
        // A missing or deleted file counts as failure and clears the pending update and file
        // before the UI is reset.
        if (!event.success || r == null || !r.exists()) {
            updateInfo = null
            downloadedFile = null
            ContinuationUtils.showToast(getString(R.string.mine_version_download_failed))
            resetDownloadUi()
        } else {
            // onDownloadComplete and startInstall: the file is verified by the download itself.
            showReadyToInstall(r)
            installApk(r)
        }
    }

    /** The download ended or failed: the button offers the update again. */
    fun resetDownloadUi() {
        val views = views ?: return
        views.progressBar.visibility = View.GONE
        views.tvProgress.visibility = View.GONE
        views.btnUpdate.setText(R.string.xupdate_lab_update)
        views.btnUpdate.isEnabled = true
        views.btnUpdate.visibility = if (isLatest) View.GONE else View.VISIBLE
    }

    fun showReadyToInstall(file: File) {
        downloadedFile = file
        val views = views ?: return
        views.progressBar.progress = 100
        views.progressBar.visibility = View.VISIBLE
        views.tvProgress.setText(R.string.mine_version_ready_install)
        views.tvProgress.visibility = View.VISIBLE
        views.btnUpdate.setText(R.string.mine_version_install)
        views.btnUpdate.isEnabled = true
        views.btnUpdate.visibility = View.VISIBLE
    }

    /** Hands the APK to the system installer; the outcome is read when the page resumes. */
    fun installApk(file: File) {
        try {
            ApkInstaller.install(this, file)
            installHandedOff = true
        } catch (e: Exception) {
            ContinuationUtils.showToast(getString(R.string.mine_version_install_failed))
        }
    }

    fun installedBuildCode(): Long =
        PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))

    fun onInstallStatus(installed: Long) {
        if (buildCode > 0 && installed >= buildCode) {
            isLatest = true
            showLatest()
            return
        }
        downloadedFile?.takeIf { it.exists() }?.let { showReadyToInstall(it) }
    }
}
