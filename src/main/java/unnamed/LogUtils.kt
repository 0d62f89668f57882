package unnamed

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's own file log (FileWriteConfig.directory, filesDir/app_logs: app_<time>.log files, which
 * the log viewer's local page lists): a time-stamped header line and the text, appended while file
 * logging is on.
 */
object LogUtils {
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    private val nameFormat = SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.US)

    /** "[time] title", the first line of a record. */
    @JvmStatic
    fun header(title: String): String = "[" + synchronized(dateFormat) { dateFormat.format(Date()) } + "] " + title

    @JvmStatic
    fun log(tag: String, message: String) = write(header(tag) + " " + message)

    /**
     * Appends [text] to the newest app_ file, to a new one (named like the api_ files) once that
     * reaches FileWriteConfig.maxFileBytes. Written at once, so that a crash's record is on disk
     * before the process ends; failures are dropped.
     */
    @JvmStatic
    fun write(text: String) {
        val dir = FileWriteConfig.directory
        if (!FileWriteConfig.enabled || dir == null) return
        runCatching {
            synchronized(this) {
                dir.mkdirs()
                val last = dir.listFiles { f -> f.name.startsWith("app_") && !f.name.startsWith("app_crash") && f.name.endsWith(".log") }
                    ?.maxByOrNull { it.name }
                val file = if (last == null || last.length() >= FileWriteConfig.maxFileBytes) {
                    File(dir, "app_" + synchronized(nameFormat) { nameFormat.format(Date()) } + ".log")
                } else last
                file.appendText(if (text.endsWith("\n")) text else text + "\n")
            }
        }
    }
}
