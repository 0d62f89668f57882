/*
 * Holds two suspend helpers, one for network nodes and one for picked images. loadAdaptiveDelay
 * runs CommDomain.retryWithDelay, up to 16 at once, for each node that has a port and an address,
 * and maps each node that produced a result to that result as a Long. copyImages copies each
 * picked URI into a fresh cache directory made for that call and checks that it decodes as an
 * image. It then tries to compress the file with Luban and keeps whichever valid file remains.
 * Both run in the caller's coroutine and stop when it is cancelled; copyImages deletes its
 * directory on any failure.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import com.at.welnonix.speed.entity.NodeDto
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import top.zibin.luban.Luban

object TicketImageCopier {

    suspend fun loadAdaptiveDelay(
        nodes: List<NodeDto>,
        context: Context,
    ): Map<NodeDto, Long> {
        if (nodes.isEmpty()) return emptyMap()
        // Nodes with port 0 or a blank address are skipped; e.g. of three nodes where one has
        // testPort 0, only two are probed.
        val testableNodes = nodes.filter {
            it.testPort != 0 && !it.publicIp.isNullOrBlank()
        }
        if (testableNodes.isEmpty()) return emptyMap()
        // At most 16 probes run at the same time; the rest wait for a permit.
        val semaphore = Semaphore(16)
        // coroutineScope waits for every probe, and if one throws, the others are cancelled and
        // the exception reaches the caller. Afterwards, null results are dropped, and equal nodes
        // collapse to one key that keeps the last result.
        return coroutineScope {
            testableNodes.map { node ->
                // NodeProber is CommDomain.retryWithDelay: one node's probe with its 3 s timeout, tried twice.
                async { semaphore.withPermit { node to CommDomain.retryWithDelay(node.testPort, 3000L, context, node.publicIp!!)?.toLong() } }
            }.awaitAll()
        }.filter { it.second != null }.associate { it.first to it.second!! }
    }

    suspend fun copyImages(
        selectedSize: Int,
        sources: List<Uri>,
        context: Context,
    ): List<String> {
        // Sizes outside 1..9 throw IllegalArgumentException; an empty list returns before any
        // directory is made.
        require(selectedSize in 1..9)
        if (sources.isEmpty()) return emptyList()
        // A random subdirectory for each call keeps concurrent calls apart and lets a failure
        // delete only its own files.
        val cacheDirectory = File(context.cacheDir, "ticket_images/${UUID.randomUUID()}")
        if (!cacheDirectory.mkdirs()) {
            error("无法创建图片缓存")
        }
        return try {
            // Duplicates are removed before the limit applies, e.g. [a, b, a, c] with selectedSize
            // 2 gives [a, b], written under indexes 0 and 1.
            sources.distinct().take(selectedSize).mapIndexed { index, source ->
                coroutineContext.ensureActive()
                val tempFile = File(cacheDirectory, "source-$index.tmp")
                // A null stream from the resolver becomes an IOException, which the outer catch
                // answers by removing the directory.
                context.contentResolver.openInputStream(source)?.use { input ->
                    tempFile.outputStream().use { output -> input.copyTo(output) }
                } ?: throw IOException("无法读取选中的图片，请重新选择")
                coroutineContext.ensureActive()
                // Only the header is read, which fills in size and MIME type without allocating
                // pixels; a non-positive size means the data is not an image.
                val decoded = BitmapFactory.Options()
                decoded.inJustDecodeBounds = true
                BitmapFactory.decodeFile(tempFile.path, decoded)
                if (decoded.outWidth <= 0 || decoded.outHeight <= 0) {
                    throw IOException("选中的文件不是有效图片")
                }
                // Unknown or missing MIME types fall back to jpg, while image/png gives png.
                var extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(decoded.outMimeType)
                    ?: "jpg"
                val typed = File(cacheDirectory, "source-$index.$extension")
                if (!tempFile.renameTo(typed)) throw IllegalStateException("无法保存图片缓存")

                // 压缩失败时回退到原图
                val compressed: File? = try {
                    // ignoreBy(100) sets Luban's size threshold in KB; the first non-empty file it
                    // returns becomes the candidate.
                    val results = Luban.with(context).load(typed).ignoreBy(100).setTargetDir(cacheDirectory.path).get()
                    results.firstOrNull { it.isFile && it.length() > 0L }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }

                coroutineContext.ensureActive()
                val compressedBounds = BitmapFactory.Options()
                compressedBounds.inJustDecodeBounds = true
                // The compressed result must also decode to a positive size, or the typed original
                // is kept.
                if (compressed != null) {
                    BitmapFactory.decodeFile(compressed.path, compressedBounds)
                }
                val chosen =
                    if (compressed != null && compressedBounds.outWidth > 0 && compressedBounds.outHeight > 0) {
                        compressed
                    } else {
                        typed
                    }
                // The extension follows the compressed file's MIME type when it is known;
                // otherwise the source's extension stays.
                if (chosen != typed) {
                    MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(compressedBounds.outMimeType)
                        ?.let { extension = it }
                }
                val imageFile = File(cacheDirectory, "image-$index.$extension")
                if (!chosen.renameTo(imageFile)) throw IllegalStateException("无法保存图片缓存")
                // Only a separate compressed file leaves the typed original behind; if chosen is
                // typed, it was just renamed and is not deleted.
                if (chosen != typed) {
                    typed.delete()
                }
                imageFile.absolutePath
            }
        } catch (e: Exception) {
            // Any exception, cancellation included, removes every file of this call before it is
            // rethrown; on success the directory stays so the returned paths remain readable.
            cacheDirectory.deleteRecursively()
            throw e
        }
    }
}
