package unnamed

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.at.arknetprod2.R
import java.io.File

/**
 * The log settings dialog's action, here until its merged file compiles: the log status
 * (ItemClickListener case 3; the export is ClickDispatcher kind 5).
 */
object LogViewerActions {
    /** The log folder, the settings in force, the files (first 10) and the newest file's last 300 lines. */
    @JvmStatic
    fun showLogStatus(context: Context) {
        val dir = File(context.filesDir, "app_logs")
        val logFiles = (dir.listFiles(LogFileFilter.LOG_FILE_ALT) ?: emptyArray()).sortedBy { it.lastModified() }
        val head = buildString {
            append("路径: ").append(dir.absolutePath).append("\n")
            append("开关: ").append(if (FileWriteConfig.enabled) "开" else "关").append("\n")
            append("保留: ").append(FileWriteConfig.retentionDays).append(" 天\n")
            append("单档上限: ").append(FileWriteConfig.maxFileBytes / 1024L / 1024L).append(" MB\n")
            append("文件数: ").append(logFiles.size).append("\n")
            append("分类: app_ 应用 / api_ 接口 / app_crash_ 崩溃 / welnonix-box.log 内核\n")
            for (file in logFiles.take(10)) append(" - ").append(file.name).append(" (").append(file.length()).append("B)\n")
        }
        val body = if (logFiles.isEmpty()) {
            "(无日志文件) 开关开且触发过 LogUtils 调用后才会生成。"
        } else {
            runCatching { logFiles.last().readLines().takeLast(300).joinToString("\n") }
                .getOrElse { "读取失败: " + it.message }
        }
        val textView = TextView(context)
        textView.text = head + "\n" + "── 最新文件尾部 ──" + "\n" + body
        val density = context.resources.displayMetrics.density
        textView.setPadding((16 * density).toInt(), (12 * density).toInt(), (16 * density).toInt(), (12 * density).toInt())
        textView.textSize = 11f
        textView.movementMethod = ScrollingMovementMethod.getInstance()
        // Long log lines scroll sideways instead of wrapping.
        textView.setHorizontallyScrolling(true)
        AlertDialog.Builder(context)
            .setTitle(R.string.mine_app_log_view_title)
            .setView(textView)
            .setCancelable(true)
            .setMessage(R.string.mine_app_log_back)
            .setPositiveButton(R.string.mine_app_log_close, null)
            .create().show()
    }
}
