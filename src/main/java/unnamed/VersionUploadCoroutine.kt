/*
 * Runs the version check and the downloaded-APK step for the update screen, writing the results
 * into the activity's fields and switching its views. checkVersion either shows an error panel or
 * records the update details. downloadAndInstall verifies an existing file off the main thread,
 * then installs it or downloads it again.
 */
package unnamed

import android.view.View
import com.at.welnonix.mine.ui.settings.VersionUpdateActivity
import com.at.arknetprod2.R
import com.at.welnonix.update.VersionServiceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class VersionUploadCoroutine {
    suspend fun checkVersion(activity: VersionUpdateActivity) {
        // The callback can overwrite this on each call, so it keeps the last error the check
        // reported, which is used for the detail text.
        var lastError: Throwable? = null
        val info = VersionServiceImpl().check(activity) { lastError = it }
        if (info == null) {
            activity.checkFailed = true
            (activity.binding as ActivityVersionUpdateBinding).layoutContent.visibility = View.GONE
            (activity.binding as ActivityVersionUpdateBinding).tvError.visibility = View.VISIBLE
            // A null or blank message falls back to the generic failure string rather than filling
            // the detail format with nothing.
            val detail = lastError?.message?.takeUnless { it.isBlank() }
            (activity.binding as ActivityVersionUpdateBinding).tvError.text =
                detail?.let { activity.getString(R.string.mine_version_check_failed_detail, it) }
                    ?: activity.getString(R.string.mine_version_check_failed)
        } else {
            activity.checkFailed = false
            if (info.hasUpdate) {
                activity.versionName = info.versionName
                activity.updateInfo = info.updateInfo
                activity.downloadUrl = info.downloadUrl
                activity.apkHash = info.apkHash
                activity.buildCode = info.buildCode
                activity.fileSize = info.fileSizeBytes
                activity.isLatest = false
                activity.showUpdateFound()
            } else {
                activity.isLatest = true
                activity.showLatest()
            }
        }
    }

    suspend fun downloadAndInstall(activity: VersionUpdateActivity, file: File) {
        val ok = withContext(Dispatchers.IO) { activity.verifyApkFile(file) }
        activity.verifying = false
        // Verification ran on Dispatchers.IO. If a download has started in the meantime, the
        // result is dropped, and neither an install nor a new download begins.
        if (activity.isDownloading) return
        if (ok) {
            activity.showReadyToInstall(file)
            activity.installApk(file)
        } else {
            activity.startDownload(file)
        }
    }
}
