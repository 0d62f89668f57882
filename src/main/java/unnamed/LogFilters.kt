package unnamed

import java.io.File

/** Where a local log file comes from, with the label its header row shows. */
enum class LogSource(val label: String) {
    APPLICATION("应用日志"), API("接口日志"), CRASH("崩溃日志"), PROXY("内核日志")
}

/** A local log file and its source. */
class LogFileEntry(@JvmField val file: File, @JvmField val source: LogSource)

/** How the local logs are found and read: file names by source, ANSI colour codes, level markers. */
object LogFilters {
    /** ANSI colour codes of the kernel's log lines, removed before a line is shown. */
    @JvmField
    val prefixPattern = Regex("\u001B\\[[;\\d]*m")

    @JvmField val errorMarkers = listOf(" ERROR ", "[ERROR]", " E/", " FATAL ", " PANIC ")
    @JvmField val warnMarkers = listOf(" WARN ", "[WARN]", " W/", " WARNING ")
    @JvmField val infoMarkers = listOf(" INFO ", "[INFO]", " I/")
    @JvmField val debugMarkers = listOf(" DEBUG ", "[DEBUG]", " D/")
    @JvmField val verboseMarkers = listOf(" TRACE ", "[TRACE]", " V/", " VERBOSE ")

    /**
     * The files of one source in [dir]: the app's own logs (app_, api_ and app_crash names in
     * app_logs), the kernel's (welnonix*.log and stderr.log in the files folder).
     */
    @JvmStatic
    fun listLogFiles(source: LogSource, dir: File): List<LogFileEntry> {
        val files = dir.listFiles() ?: return emptyList()
        return files.filter { file ->
            val name = file.name
            file.isFile && when (source) {
                LogSource.CRASH -> name.startsWith("app_crash") && name.endsWith(".log")
                LogSource.APPLICATION -> name.startsWith("app_") && !name.startsWith("app_crash") && name.endsWith(".log")
                LogSource.API -> name.startsWith("api_") && name.endsWith(".log")
                LogSource.PROXY -> (name.startsWith("welnonix") && name.endsWith(".log")) || name == "stderr.log"
            }
        }.map { LogFileEntry(it, source) }
    }
}
