package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import java.io.File
import java.io.FileInputStream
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
    suspend fun download(stateFile: File, apkFile: File, url: String, identity: String, listener: (Int) -> Unit) =
        coroutineScope(ApkDownloader(this, stateFile, apkFile, url, identity, listener, null, 0) as suspend CoroutineScope.() -> Unit)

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
