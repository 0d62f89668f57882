package com.at.welnonix.update

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.at.welnonix.export.mine.IVersionService
import unnamed.DispatcherProvider
import unnamed.UpdateCheckResult
import unnamed.UpdateDialogFragment
import unnamed.UpdateUtils
import unnamed.VersionRepository
import java.util.Locale

class VersionServiceImpl : IVersionService {

    /**
     * Nothing needs to be set up, so init does no work.
     */
    override fun init(context: Context) = Unit

    /**
     * Calls the two-argument overload with an error handler that does nothing.
     */
    override suspend fun check(context: Context): UpdateCheckResult? = check(context) {}

    /** The check with its failure handed to [onError] (the version page's ApiFactory.checkUpdate). */
    suspend fun check(context: Context, onError: (Throwable) -> Unit): UpdateCheckResult? {
        // A null response ends the check with a null result; the application context is passed on,
        // not the caller's.
        val response = VersionRepository.checkForUpdate(context.applicationContext, onError) ?: return null

        val downloadUrl = response.downloadUrl.let { rawUrl ->
            UpdateUtils.urlHelper.let { helper ->
                if (helper.hasHttpScheme(rawUrl)) helper.replaceScheme(rawUrl, "https://") else rawUrl
            }
        }

        return UpdateCheckResult(
            response.hasUpdate, response.versionName, response.updateInfo, downloadUrl,
            response.apkHash, response.forceUpdate, response.fileSizeBytes, response.buildCode,
        )
    }

    override fun showUpdateDialog(
        host: FragmentActivity,
        info: UpdateCheckResult
    ) {
        val url = info.downloadUrl
        // Each guard returns without showing anything: a host that DispatcherProvider does not
        // report alive, a result with no update, or a null or empty URL.
        if (!DispatcherProvider.isAlive(host))
            return
        if (!info.hasUpdate)
            return
        if (url.isNullOrEmpty())
            return

        val manager = host.supportFragmentManager
        // Empty when the size is zero or negative.
        val sizeText = formatSize(info.fileSizeBytes)
        val fragment = UpdateDialogFragment()
        val bundle = Bundle()
        // Values go in under fixed string keys: the URL, then the size text, version name, notes
        // and force flag under numbered keys, and the hash under its own key.
        bundle.putString("key_data", url)
        bundle.putString("key_data_1", sizeText)
        bundle.putString("key_data_2", info.versionName)
        bundle.putString("key_data_3", info.updateInfo)
        bundle.putBoolean("key_data_4", info.forceUpdate)
        bundle.putString("apk_hash", info.apkHash)
        fragment.setArguments(bundle)
        // A null tag adds the fragment without a tag to find it by later.
        fragment.show(manager, null)
    }

    /**
     * Divides by 1,048,576 and rounds to one decimal with a US locale, so the decimal mark is
     * always a dot; for example 5,767,168 bytes gives 5.5 and "5.5 MB".
     */
    private fun formatSize(bytes: Long): String {
        if (bytes <= 0L) return ""
        val mb = bytes.toDouble() / (1024 * 1024)
        return String.format(Locale.US, "%.1f MB", mb)
    }
}
