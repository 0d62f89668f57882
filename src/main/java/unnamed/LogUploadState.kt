package unnamed

/** What the log-upload dialog shows: the PUT's progress, then success or failure. */
sealed class LogUploadState

data class LogUploadProgress(val percent: Int) : LogUploadState()

object LogUploadSuccess : LogUploadState()

data class LogUploadFailure(val message: String) : LogUploadState()
