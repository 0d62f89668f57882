package unnamed

/** Told the percentage (0-100) of a file body written so far. */
fun interface ProgressListener {
    fun onProgress(percent: Int)
}
