package unnamed

/** Outcome of one client-log upload run (ClientLogUploadJob), mapped to the dialog state. */
sealed class LogUploadResult

object UploadSucceeded : LogUploadResult()

data class UploadFailed(val message: String) : LogUploadResult()
