package unnamed

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** The update dialog's download: one download at a time, progress and the result as an effect. */
class UpdateViewModel(application: Application) : BaseViewModel<DownloadRequest, UpdateUiState>(application) {
    override fun createInitialState(): UpdateUiState = UpdateUiState()

    /** The last reported percentage (0..100), -1 when unknown. */
    @JvmField val progress = MutableStateFlow(-1)

    fun download(request: DownloadRequest) = sendAction(request)

    override fun handleAction(action: DownloadRequest) {
        val (url, directory, fileName, apkHash) = action
        // When offline, the action is dropped, not queued.
        if (!DispatcherProvider.isNetworkAvailable(application)) return

        val currentJob = syncJob
        // Only one download runs at a time. Actions arriving while it is active are ignored.
        if (currentJob == null || !currentJob.isActive) {
            progress.value = -1
            syncJob = viewModelScope.launch {
                downloadApk(this@UpdateViewModel, url, directory, fileName, apkHash)
            }
        }
    }

    fun onDownloadProgress(percent: Int) {
        progress.value = percent
    }

    suspend fun emitMessage(message: Any) = effectChannel.send(message)

    var syncJob: Job? = null
}

/** The download step of the update: ApkDownloadContinuation on IO, then the result as an effect. */
suspend fun downloadApk(
    viewModel: UpdateViewModel,
    downloadUrl: String,
    directory: String,
    fileName: String,
    checksum: String?,
) {
    try {
        val downloader = ApkFileHelper(HttpClientFactory.getClient())
        val file = File(directory, fileName)
        // The download and its checksum check run on IO. Progress is reported through the view
        // model from the downloader's thread.
        val result = withContext(Dispatchers.IO) {
            ApkDownloadContinuation(file, downloader, checksum, downloadUrl, { viewModel.onDownloadProgress(it) }, { _, _ -> })
                .downloadFile()
        }
        val doneEvent = ApkDownloadResult(true, result)
        viewModel.viewModelScope.launch { viewModel.emitMessage(doneEvent) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("UpdateVM", "APK download failed: ${e.javaClass.simpleName}: ${e.message}")
        val failEvent = ApkDownloadResult(false, null)
        viewModel.viewModelScope.launch { viewModel.emitMessage(failEvent) }
    }
}

/** What the update dialog asks to download: the URL, the target directory and name, the SHA-256. */
data class DownloadRequest(val url: String, val directory: String, val fileName: String, val apkHash: String?)

/** The end of a download: the verified file on success. */
data class ApkDownloadResult(val success: Boolean, val file: File?)
