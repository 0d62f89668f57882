package unnamed

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.log.LogViewerActivity

/**
 * The log settings dialog's buttons, set when it shows: Save stores the switch, the retention
 * (1 to 90 days) and the file size (0.25 to 16 MB) for the next start; Close closes; View shows the
 * log folder and the newest file's tail.
 */
class LogConfigShowListener(
    private val dialogHolder: ValueHolder2,
    private val retentionInput: EditText,
    private val activity: LogViewerActivity,
    private val maxFileInput: EditText,
    private val enableSwitch: SwitchCompat,
) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface) {
        val dialog = dialogHolder.value as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val days = retentionInput.text.toString().trim().toIntOrNull()
            val megabytes = maxFileInput.text.toString().trim().toDoubleOrNull()
            // An empty or unreadable field keeps the stored value; numbers are held to the bounds.
            val prefs = PrefsHolder.prefs()
            prefs.putBoolean("app_log.enabled", enableSwitch.isChecked)
            if (days != null) prefs.putInt("app_log.retention_days", days.coerceIn(1, 90))
            if (megabytes != null) {
                prefs.putLong("app_log.max_file_bytes", (megabytes * 1024 * 1024).toLong().coerceIn(262144L, 16777216L))
            }
            Toast.makeText(activity, R.string.mine_app_log_config_restart_hint, Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { dialog.dismiss() }
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { LogViewerActions.showLogStatus(activity) }
    }
}
