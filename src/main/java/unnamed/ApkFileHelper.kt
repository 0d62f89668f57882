package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.Properties

/**
 * The APK file side of the update: one resumable download over [client] (the body of
 * ApkDownloader mode 0), the resume state in a Properties file, SHA-256 checks.
 */
class ApkFileHelper(@JvmField val client: OkHttpClient) {

    /**
     * Downloads or resumes [url] into [apkFile]; [stateFile] keeps identity, total and validator.
     * Reports percentages (capped at 99, -1 when the length is unknown) to [listener].
     */
    suspend fun download(stateFile: File, apkFile: File, url: String, identity: String, listener: (Int) -> Unit) {
        val properties = readProperties(stateFile)
        // The resume offset is the current file length. For example, a 1048576-byte file asks
        // for "bytes=1048576-".
        var downloaded = if (apkFile.exists()) apkFile.length() else 0L
        val validator = properties.getProperty("validator")
        val request = Request.Builder().url(url)
            // Range offsets count raw body bytes, so compression is refused here and any other
            // Content-Encoding is rejected below.
            .header("Accept-Encoding", "identity")
        if (downloaded > 0) {
            request.header("Range", "bytes=$downloaded-")
            // With a validator, a server that honours If-Range sends the whole file as 200 if the
            // resource changed, and the 200 branch then restarts from zero.
            if (!validator.isNullOrBlank()) request.header("If-Range", validator)
        }
        val call = client.newCall(request.build())
        val context = currentCoroutineContext()
        // Cancelling the coroutine cancels the call.
        val handle = context[kotlinx.coroutines.Job]?.invokeOnCompletion { if (it != null) call.cancel() }
        try {
            call.execute().use { response ->
                val code = response.code
                // 416 means the stored offset is no longer valid. Local bytes and state are
                // reset before throwing, so the next attempt starts at zero.
                if (code == 416) {
                    resetFiles(this, apkFile, stateFile)
                    throw IOException("APK range rejected; restart from zero")
                }
                if (code != 200 && code != 206) throw IOException("APK download HTTP $code")
                val body = response.body ?: throw IOException("APK response body missing")
                val encoding = response.header("Content-Encoding")
                if (encoding != null && !encoding.equals("identity", ignoreCase = true)) {
                    throw IOException("APK response uses unsupported encoding")
                }
                val contentLength = body.contentLength()
                val partial = code == 206
                // first is the start, second the inclusive end and third the total.
                val range = if (partial) parseContentRange(response.header("Content-Range")) else null
                // Weak ETags cannot be used as a resume validator; fall back to Last-Modified.
                val etag = response.header("ETag")?.takeUnless { it.startsWith("W/") }
                    ?: response.header("Last-Modified")
                if (partial) {
                    // A 206 is accepted only if the start equals the local length, the body
                    // length equals end - start + 1 (unless unknown), the validators match when
                    // both are known and the stored total equals the new total.
                    val matches = range != null && range.first == downloaded &&
                        (contentLength < 0 || contentLength == range.second - range.first + 1) &&
                        (validator.isNullOrBlank() || etag == null || validator == etag) &&
                        (properties.getProperty("total")?.toLongOrNull()?.let { it == range.third } ?: true)
                    if (!matches) {
                        resetFiles(this, apkFile, stateFile)
                        throw IOException("APK Content-Range or validator mismatch; restart from zero")
                    }
                } else {
                    // A 200 carries the whole file even if Range was sent.
                    downloaded = 0
                }
                val total = range?.third ?: contentLength
                // The state file is replaced before any body bytes are written.
                val newProperties = Properties()
                newProperties.setProperty("identity", identity)
                if (total >= 0) newProperties.setProperty("total", total.toString())
                if (etag != null) newProperties.setProperty("validator", etag)
                RandomAccessFile(apkFile, "rw").use { output ->
                    if (!partial) output.setLength(0L)
                    output.seek(downloaded)
                    FileOutputStream(stateFile).use { newProperties.store(it, null) }
                    val buffer = ByteArray(8192)
                    var progress = downloaded
                    // -2 can never equal a computed percent, so the first chunk always reports.
                    var lastPercent = -2
                    body.byteStream().use { input ->
                        while (true) {
                            context.ensureActive()
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            progress += read
                            // Capped at 99, so completion is never reported from here.
                            val percent = if (total > 0) ((progress * 100) / total).toInt().coerceIn(0, 99) else -1
                            if (percent != lastPercent) {
                                listener(percent)
                                lastPercent = percent
                            }
                        }
                    }
                    // The written bytes stay in place for the next resume attempt.
                    if (progress == 0L || (total >= 0 && progress != total)) {
                        throw IOException("APK incomplete: received $progress of $total bytes")
                    }
                }
            }
        } finally {
            handle?.dispose()
        }
    }

    /** "bytes start-end/total" as (start, end, total); null when it does not parse. */
    fun parseContentRange(header: String?): Triple<Long, Long, Long>? {
        val match = header?.let { Regex("""bytes\s+(\d+)-(\d+)/(\d+)""").matchEntire(it.trim()) } ?: return null
        val (start, end, total) = match.destructured
        return Triple(start.toLong(), end.toLong(), total.toLong())
    }

    companion object {
        /** The stored resume state; empty when the file is missing or unreadable. */
        @JvmStatic
        fun readProperties(file: File): Properties {
            val properties = Properties()
            if (file.exists()) runCatching { FileInputStream(file).use { properties.load(it) } }
            return properties
        }

        /** Drops the partial APK and its state so the next attempt starts at zero. */
        @JvmStatic
        fun resetFiles(helper: ApkFileHelper, apkFile: File, stateFile: File) {
            apkFile.delete()
            stateFile.delete()
        }

        /** SHA-256 of a text, in lower-case hex. */
        @JvmStatic
        fun hashOf(text: String): String = hex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()))

        /** Whether the file's SHA-256 equals [expected] (hex, any case). */
        @JvmStatic
        fun verifyHash(file: File, expected: String): Boolean {
            val digest = MessageDigest.getInstance("SHA-256")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            return hex(digest.digest()).equals(expected.trim(), ignoreCase = true)
        }

        private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
    }
}
