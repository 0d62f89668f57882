package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * What the update dialog watches while its view lives: the download percentage, and the result,
 * after which a verified file goes to the installer and a failure offers a retry.
 */
class DownloadStateObserver(private val fragment: UpdateDialogFragment) {
    suspend fun observe() = coroutineScope {
        val viewModel = fragment.viewModel.value
        launch {
            viewModel.progress.collect { percent ->
                // Late progress after the result must not turn the dialog back to downloading.
                if (fragment.isDownloading) fragment.updateDownloadState(true, percent)
            }
        }
        viewModel.effects.collect { effect ->
            if (effect !is ApkDownloadResult) return@collect
            val file = effect.file
            if (effect.success && file != null) {
                fragment.updateDownloadState(false)
                fragment.apkFile = file
                ApkInstaller.install(fragment.requireContext(), file)
            } else {
                fragment.updateDownloadState(false, -1, showRetry = true)
            }
        }
    }
}
