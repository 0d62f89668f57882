package unnamed

import android.content.Context
import android.view.View
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The local log page's load (CoroutineBlock kind 14) and the file reading it runs
 * (LogCollectionTask case 0), here until those merged files compile.
 */
object LocalLogJobs {
    /** CoroutineBlock kind 14: reads the files off the main thread and shows the rows. */
    suspend fun load(fragment: LocalLogFragment, context: Context) {
        val result = withContext(Dispatchers.IO) { collect(context) }
        val b = fragment.binding ?: return
        b.progressBar.visibility = View.GONE
        b.actionButton.isEnabled = true
        fragment.adapter.submitList(result.rows)
        b.emptyView.visibility = if (result.rows.isEmpty()) View.VISIBLE else View.GONE
        fragment.pendingRefresh = false
    }

    /**
     * LogCollectionTask case 0: the newest 12 log files, the last 256 KiB of each, 5000 lines shared
     * among them, one header row per file, each line's level from its markers.
     */
    @JvmStatic
    fun collect(context: Context): LogCollectionResult {
        // waits at most two seconds for the writes queued before; their failures are ignored
        runCatching { FileWriteConfig.executor.submit {}.get(2, TimeUnit.SECONDS) }
        val dir = File(context.filesDir, "app_logs")
        val files = LogFilters.listLogFiles(LogSource.APPLICATION, dir) + LogFilters.listLogFiles(LogSource.API, dir) +
            LogFilters.listLogFiles(LogSource.CRASH, dir) + LogFilters.listLogFiles(LogSource.PROXY, context.filesDir)
        // At most 12 files are kept, the newest first.
        val top12 = files.sortedByDescending { it.file.lastModified() }.take(12)
        // Returning here also keeps the per-file division below from dividing by zero.
        if (top12.isEmpty()) return LogCollectionResult(emptyList(), 0)
        // 5000 lines are shared among the files, less one header row each: 12 files get 415 lines.
        val n = ((5000 - top12.size) / top12.size).coerceAtLeast(1)
        val rows = ArrayList<LogRow>()
        for (entry in top12) {
            val logFile = entry.file
            rows.add(LogRow("${logFile.absolutePath}:header:${logFile.lastModified()}", "—— ${entry.source.label} / ${logFile.name} ——", null))
            val lines = runCatching {
                RandomAccessFile(logFile, "r").use { raf ->
                    val length = raf.length()
                    // Reads at most the last 262144 bytes (256 KiB), or the whole file if shorter.
                    val start = (length - 262144).coerceAtLeast(0)
                    val bytes = ByteArray((length - start).toInt())
                    raf.seek(start)
                    raf.readFully(bytes)
                    val all = String(bytes, Charsets.UTF_8).lineSequence()
                    // a tail cut from a longer file starts mid-line, so its first line is dropped
                    (if (start > 0) all.drop(1) else all).filter { it.isNotBlank() }.take(n).toList()
                }
            }.getOrDefault(emptyList())
            lines.forEachIndexed { i, line ->
                val text = LogFilters.prefixPattern.replace(line, "")
                val padded = " " + text.uppercase(Locale.ROOT) + " "
                // Checked from the most severe, so a line with error and warn markers is ERROR.
                val level = when {
                    LogFilters.errorMarkers.any { padded.contains(it) } -> LogLevel.ERROR
                    LogFilters.warnMarkers.any { padded.contains(it) } -> LogLevel.WARN
                    LogFilters.infoMarkers.any { padded.contains(it) } -> LogLevel.INFO
                    LogFilters.debugMarkers.any { padded.contains(it) } -> LogLevel.DEBUG
                    LogFilters.verboseMarkers.any { padded.contains(it) } -> LogLevel.VERBOSE
                    else -> null
                }
                rows.add(LogRow("${logFile.absolutePath}:${logFile.lastModified()}:$i", text, level))
            }
        }
        // The count is the number of files read, not the number of rows.
        return LogCollectionResult(rows, top12.size)
    }
}
