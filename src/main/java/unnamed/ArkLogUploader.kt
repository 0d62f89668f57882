package unnamed

import android.content.Context
import com.at.welnonix.mine.entity.clientlog.ClientLogUploadTarget
import com.at.welnonix.mine.http.ApiService
import com.at.welnonix.mine.http.isOk
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Client log upload: zips the local logs, uploads the archive to a signed target
 * and computes its SHA-256.
 */
class ArkLogUploader {

    // AppDependencyProvider cases 10 and 11: the app's ApiService, and a plain client on the app
    // client's dispatcher and connection pool for the signed PUT.
    val apiService = lazy { com.at.welnonix.mine.http.apiService() }
    val httpClient = lazy { HttpClientFactory.getClient().let { OkHttpClient.Builder().dispatcher(it.dispatcher).connectionPool(it.connectionPool).build() } }

    val uploadRunning = AtomicBoolean(false)

    companion object {
        private const val ZIP_FILE_NAME = "welnonix-logs-upload.zip"
        // 50 * 1024 * 1024 = 52,428,800 bytes, the limit on total uncompressed bytes copied into
        // the archive.
        private const val MAX_UPLOAD_BYTES = 50L * 1024 * 1024

        val instanceHolder = lazy { ArkLogUploader() }

        /**
         * Zip app_logs + welnonix-box.log into cache dir, up to MAX_UPLOAD_BYTES in total.
         */
        @Throws(IOException::class)
        fun zipLogs(uploader: ArkLogUploader, context: Context): File {
            val cacheDir = context.cacheDir
            val zipFile = File(cacheDir, ZIP_FILE_NAME)
            if (zipFile.exists()) zipFile.delete()

            // An archive without entries still has a header; it is dropped below, so the caller
            // sees a zero length and reports that there are no logs.
            var entries = 0
            ZipOutputStream(BufferedOutputStream(zipFile.outputStream(), 8192)).use { zos ->
                val logFiles = mutableListOf<File>()

                val appLogsDir = File(context.filesDir, "app_logs")
                // listFiles returns null when the directory is missing or unreadable. The archive
                // then holds only welnonix-box.log, if it exists.
                val appLogFiles = appLogsDir.listFiles(LogFileFilter.LOG_FILE_EXTRA)
                    ?.sortedWith(KindComparator(4))
                appLogFiles?.let { logFiles.addAll(it) }

                val boxLog = File(context.filesDir, "welnonix-box.log").takeIf { it.exists() }
                boxLog?.let { logFiles.add(it) }

                var totalBytes = 0L
                for (file in logFiles) {
                    // The loop stops at the first file that does not fit. With 30 MiB written, a
                    // 25 MiB file ends it, and smaller later files are not tried.
                    if (totalBytes + file.length() > MAX_UPLOAD_BYTES) {
                        // Only a first file that alone exceeds the limit is kept, as its tail. An
                        // oversized file that comes after others is dropped.
                        if (totalBytes == 0L && file.length() > MAX_UPLOAD_BYTES) {
                            writeTruncatedEntry(zos, file)
                            entries++
                        }
                        break
                    }

                    zos.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(zos) }
                    zos.closeEntry()
                    totalBytes += file.length()
                    entries++
                }
            }
            if (entries == 0) zipFile.delete()
            return zipFile
        }

        /**
         * Writes the last MAX_UPLOAD_BYTES of an oversized log as a "_truncated.log" entry.
         */
        @Throws(IOException::class)
        fun writeTruncatedEntry(zos: ZipOutputStream, file: File) {
            val baseName = file.name.let {
                val dotIndex = it.lastIndexOf(".")
                // "app.2.log" becomes "app.2_truncated.log"; a name without a dot is kept whole.
                if (dotIndex != -1) it.substring(0, dotIndex) else it
            }
            zos.putNextEntry(ZipEntry("${baseName}_truncated.log"))
            file.inputStream().use { input ->
                val skipBytes = file.length() - MAX_UPLOAD_BYTES
                if (skipBytes > 0) input.skip(skipBytes)
                var written = 0L
                val buffer = ByteArray(65536)
                while (written < MAX_UPLOAD_BYTES) {
                    val toRead = minOf(buffer.size.toLong(), MAX_UPLOAD_BYTES - written).toInt()
                    val bytesRead = input.read(buffer, 0, toRead)
                    if (bytesRead <= 0) break
                    zos.write(buffer, 0, bytesRead)
                    written += bytesRead
                }
            }
            zos.closeEntry()
        }

        /**
         * Upload the log zip to the given target.
         * On a non-2xx response the target is resigned and the upload retried (up to 3 total attempts).
         */
        suspend fun uploadLogs(
            uploader: ArkLogUploader,
            target: ClientLogUploadTarget,
            zipFile: File,
            onProgress: ProgressListener
        ): ClientLogUploadTarget {
            val maxUploadAttempts = 3
            var currentTarget = target

            for (attempt in 0 until maxUploadAttempts) {
                val uploadUrl = currentTarget.uploadUrl
                val mimeType = currentTarget.headers["Content-Type"] ?: "application/zip"

                val body = MimeBody(zipFile, mimeType.toMediaTypeOrNull(), onProgress)
                val request = Request.Builder()
                    .url(uploadUrl)
                    .put(body)
                    .apply {
                        currentTarget.headers.forEach { (key, value) ->
                            addHeader(key, value)
                        }
                    }
                    .build()

                // execute() blocks the calling thread. Network exceptions propagate at once and
                // are not retried.
                val response = (uploader.httpClient.value as OkHttpClient).newCall(request).execute()
                val statusCode = response.code
                response.close()

                // The returned target is the one that succeeded, which may be a resigned one.
                if (statusCode in 200..299) return currentTarget

                // The last attempt throws instead of resigning, so at most two resigns happen.
                if (attempt == maxUploadAttempts - 1) {
                    throw Exception("上传日志失败：HTTP $statusCode")
                }

                val resignResponse = (uploader.apiService.value as ApiService).resignClientLogUpload(currentTarget.upload.id)
                if (!resignResponse.isOk()) throw resignResponse.exception("重新签发上传地址失败")
                currentTarget = resignResponse.data?.target ?: throw Exception("重新签发上传地址返回为空")
            }

            throw IllegalStateException("unreachable")
        }

        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun sha256Hex(uploader: ArkLogUploader, file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            file.inputStream().use { input ->
                val buffer = ByteArray(65536)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } > 0) {
                    digest.update(buffer, 0, bytesRead)
                }
            }
            // 32 digest bytes give 64 lowercase hex characters. %02x prints a negative byte as its
            // unsigned value, so -1 becomes "ff".
            return digest.digest().joinToString("") { "%02x".format(it) }
        }
    }
}
