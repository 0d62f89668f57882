package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File

/**
 * Request body that streams a file and reports the written percentage to the listener, each time
 * it grows by at least one point.
 */
class MimeBody(
    private val file: File,
    private val mediaType: MediaType?,
    private val listener: ProgressListener,
) : RequestBody() {
    override fun contentType(): MediaType? = mediaType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        var written = 0L
        var lastPercent = -1
        val buffer = ByteArray(8192)
        file.inputStream().use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                sink.write(buffer, 0, read)
                written += read
                val percent = if (total <= 0L) 100 else (written * 100 / total).toInt()
                if (percent != lastPercent) {
                    lastPercent = percent
                    listener.onProgress(percent)
                }
            }
        }
    }
}
