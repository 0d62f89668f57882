package unnamed

/** Log levels from the most verbose; [NONE] shows nothing. */
enum class LogLevel(val priority: Int) {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), NONE(8)
}

/** The level a kernel line names ("trace", "debug", "info", "warn", "error", "fatal", "panic"). */
fun String.toLevel(): LogLevel = when (lowercase().trim('[', ']', ' ')) {
    "debug" -> LogLevel.DEBUG
    "info" -> LogLevel.INFO
    "warn", "warning" -> LogLevel.WARN
    "error", "fatal", "panic" -> LogLevel.ERROR
    else -> LogLevel.VERBOSE
}

/** One kernel log line of the realtime buffer: its number, time, level name and text. */
data class LogEntry(val sequence: Long, val timestampMillis: Long, val level: String, val message: String)

/** One row of a log list: a stable key, the text and its level (null: no level, e.g. a file header). */
data class LogRow(val key: String, val text: String, val level: LogLevel?)

/** The local log files read: their rows and how many files they came from. */
data class LogCollectionResult(val rows: List<LogRow>, val fileCount: Int)
