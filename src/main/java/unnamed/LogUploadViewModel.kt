package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The log-upload dialog's state: runs one ClientLogUploadJob (zip, create, PUT with progress,
 * complete) and turns its progress and result into [uploadState] (EventContinuation label 2).
 */
class LogUploadViewModel : ViewModel() {
    val uploadState = MutableStateFlow<LogUploadState>(LogUploadProgress(0))

    suspend fun upload(context: Context) {
        val job = ClientLogUploadJob(ArkLogUploader.instanceHolder.value, context.applicationContext) { percent ->
            uploadState.value = LogUploadProgress(percent)
        }
        val results = flow<Any?> { with(job) { execute() } }.flowOn(Dispatchers.IO)
        results.collect(EventContinuation(2, this))
    }
}
