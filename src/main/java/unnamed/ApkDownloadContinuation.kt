/*
 * Downloads an APK into a target file inside a coroutine, making up to three attempts with growing
 * pauses between them. Partial data goes to a sibling ".download" file, and the identity stored
 * with it decides whether that data is kept or both files are reset first. An attempt returns
 * early when the existing target already matches the expected hash; otherwise ApkFileHelper does
 * the transfer and the hash is checked afterwards.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

class ApkDownloadContinuation(
    private val targetFile: File,
    private val apkFiles: ApkFileHelper,
    private val expectedHash: String?,
    private val fallbackHash: String,
    private val progressListener: (Int) -> Unit,
    private val retryListener: (Int, Exception) -> Unit,
) {
    suspend fun downloadFile(): File {
        val totalAttempts = 3
        targetFile.parentFile?.mkdirs()
        val tempFile = File(targetFile.path + ".download")
        // A null or blank expectedHash falls back to fallbackHash, so an identity can always be
        // derived.
        val version = expectedHash?.takeIf { it.isNotBlank() } ?: fallbackHash
        val identity = ApkFileHelper.hashOf(version)
        // A partial download is only reused when it was started for the same identity
        val saved = ApkFileHelper.readProperties(tempFile).getProperty("identity")
        if (saved != identity) {
            ApkFileHelper.resetFiles(apkFiles, targetFile, tempFile)
        }

        var lastException: Exception? = null

        repeat(totalAttempts) { attempt ->
            coroutineContext.ensureActive()
            try {
                if (targetFile.exists() && expectedHash != null) {
                    // A blank expectedHash skips this check, so an existing target is then
                    // downloaded again.
                    if (expectedHash!!.isNotBlank() && ApkFileHelper.verifyHash(targetFile, expectedHash!!)) {
                        progressListener.invoke(100)
                        return targetFile  // Already valid file
                    }
                }

                apkFiles.download(tempFile, targetFile, fallbackHash, identity, progressListener)

                expectedHash?.let {
                    if (it.isNotBlank() && !ApkFileHelper.verifyHash(targetFile, it)) {
                        // Clearing both files before throwing makes the next attempt start fresh
                        // instead of reusing rejected data.
                        ApkFileHelper.resetFiles(apkFiles, targetFile, tempFile)
                        throw IOException("APK hash mismatch")
                    }
                }

                progressListener.invoke(100)
                return targetFile
            } catch (e: CancellationException) {
                throw e  // Propagate cancellation
            } catch (e: Exception) {
                // If the coroutine was cancelled while the attempt failed, this throws, so no
                // retry is reported or scheduled.
                coroutineContext.ensureActive()
                lastException = e
                retryListener.invoke(attempt + 1, e)
                if (attempt < totalAttempts - 1) {
                    // Waits 2 s after the first failure and 4 s after the second; the third
                    // failure goes straight to the final throw.
                    delay(2000L * (1L shl attempt))
                }
            }
        }

        throw lastException ?: IOException("APK download failed")
    }
}
