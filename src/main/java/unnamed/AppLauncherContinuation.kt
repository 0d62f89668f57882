package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link (a group or site URL) in the app that handles it. */
object AppLauncherContinuation {
    /** False when the URL is blank or no app takes it. */
    @JvmStatic
    fun openUrl(context: Context, url: String): Boolean {
        if (url.isBlank()) return false
        return runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }.isSuccess
    }
}
